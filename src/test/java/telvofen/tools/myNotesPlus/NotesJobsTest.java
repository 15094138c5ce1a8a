/*
 * Drives MainActivity, AddActivity and SettingsActivity through Robolectric against a notes.xml
 * that writeNotes puts in external storage before each test. The file holds Beta, alpha and Gamma
 * in that order, dated November, June and January 2024. Helpers read the list back by building
 * adapter rows, follow the intent an activity started into the AddActivity it names, and store
 * settings in MyNotesPlusSettings. Most tests open fresh activities, or pause and resume one so
 * that the list reloads, then compare rows, counter and file text.
 */
package telvofen.tools.myNotesPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The notes jobs, run through the activities as the app joins them, on a notes.xml of three notes. */
@RunWith(RobolectricTestRunner.class)
public class NotesJobsTest {

	private File notesFile;

	@Before
	public void writeNotes() throws Exception {
		// The file goes under the external storage directory that Robolectric provides, in the
		// myNotesPlus folder, so parent directories are made first.
		notesFile = new File(Environment.getExternalStorageDirectory(), "myNotesPlus/notes.xml");
		notesFile.getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(notesFile)) {
			// The file order Beta, alpha, Gamma matches no sort order, so each sorted result below
			// proves a real reordering.
			out.write("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?><notes>"
					+ note("Beta", "b text", date(2024, 10, 20)) + note("alpha", "a text", date(2024, 5, 3))
					+ note("Gamma", "g text", date(2024, 0, 9)) + "</notes>");
		}
	}

	private static String note(String title, String description, String date) {
		return "<note><Description>" + description + "</Description><Date>" + date + "</Date><Title>" + title
				+ "</Title></note>";
	}

	/** A date as AddActivity writes it. */
	private static String date(int year, int month, int day) {
		// The month is zero-based, so date(2024, 5, 3) is 3 June 2024 at 9:30. The date uses the
		// English default date-time style, which is what the list is expected to show back.
		return DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.ENGLISH).format(new GregorianCalendar(year, month, day, 9, 30).getTime());
	}

	private static void setting(String key, String value) {
		RuntimeEnvironment.getApplication().getSharedPreferences("MyNotesPlusSettings", Context.MODE_PRIVATE).edit()
				.putString(key, value).commit();
	}

	private static TextView cell(MainActivity main, int row, int column) {
		ListView list = (ListView) main.findViewById(R.id.lstNotes);
		// A null convertView makes the adapter build a fresh row on each call, so rows past the
		// visible area can be read too.
		return (TextView) list.getAdapter().getView(row, null, list).findViewById(column);
	}

	private static List<String> rows(MainActivity main, int column) {
		List<String> texts = new ArrayList<String>();
		// The count is read again on each pass, so the loop always matches the adapter's current
		// filtered contents.
		for (int i = 0; i < ((ListView) main.findViewById(R.id.lstNotes)).getAdapter().getCount(); i++)
			texts.add(cell(main, i, column).getText().toString());
		return texts;
	}

	private static String counter(MainActivity main) {
		return ((TextView) main.findViewById(R.id.txtNotesCounter)).getText().toString();
	}

	private static ActivityController<AddActivity> follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails right away if the click started any activity other than AddActivity.
		assertEquals(AddActivity.class.getName(), next.getComponent().getClassName());
		// The activity is built from the started intent, so whatever extras the list put in it
		// reach AddActivity.
		return Robolectric.buildActivity(AddActivity.class, next).setup();
	}

	private static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	private String file() throws Exception {
		return new String(Files.readAllBytes(notesFile.toPath()), "UTF-8");
	}

	@Test
	public void listShowsTitlesAndDatesAtFontSizeWithCounter() {
		setting("FontSize", "16");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals("(3) Notes", counter(main));
		// With no Sort setting, titles come out A-Z without regard to case: alpha before Beta even
		// though 'B' sorts before 'a' in plain string order.
		assertEquals(List.of("alpha", "Beta", "Gamma"), rows(main, R.id.txtlstTitle));
		assertEquals(date(2024, 5, 3), rows(main, R.id.txtlstDate).get(0));
		assertEquals(16f, cell(main, 0, R.id.txtlstTitle).getTextSize(), 0.01f);
		// At font size 16 the title is 16 and the date is 14.
		assertEquals(14f, cell(main, 0, R.id.txtlstDate).getTextSize(), 0.01f);
	}

	@Test
	public void sortSettingOrdersByTitleAndDate() {
		// Traced against the dates Gamma Jan, alpha Jun and Beta Nov: sort1 is title A-Z, sort2 is
		// title Z-A, sort3 is oldest first and sort4 is newest first.
		String[][] expected = { { "alpha", "Beta", "Gamma" }, { "Gamma", "Beta", "alpha" },
				{ "Gamma", "alpha", "Beta" }, { "Beta", "alpha", "Gamma" } };
		int[] sorts = { R.string.sort1, R.string.sort2, R.string.sort3, R.string.sort4 };
		for (int i = 0; i < sorts.length; i++) {
			// Sort is stored as the resource text of the option, not as an index.
			setting("Sort", RuntimeEnvironment.getApplication().getString(sorts[i]));
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			assertEquals(List.of(expected[i]), rows(main, R.id.txtlstTitle));
		}
	}

	@Test
	@Config(qualifiers = "de-rDE")
	public void dateSortTakesANoteAddedUnderAnotherLanguage() {
		setting("Sort", RuntimeEnvironment.getApplication().getString(R.string.sort3));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnAdd).performClick();
		follow(main).get().findViewById(R.id.btnSave).performClick();

		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// New Note is dated today, later than every 2024 note, so oldest first puts it last even
		// though its date text has another format.
		assertEquals(List.of("Gamma", "alpha", "Beta", "New Note"), rows(main, R.id.txtlstTitle));
	}

	@Test
	public void searchListsMatchingTitlesAndCloses() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View panel = main.findViewById(R.id.pnlSearch);
		assertEquals(View.INVISIBLE, panel.getVisibility());

		main.findViewById(R.id.btnSearch).performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The list filters as the text changes, and only Gamma contains "mm".
		type(main, R.id.txtSearch, "mm");
		assertEquals(List.of("Gamma"), rows(main, R.id.txtlstTitle));
		assertEquals("(1) Notes", counter(main));
		type(main, R.id.txtSearch, "");
		assertEquals(3, rows(main, R.id.txtlstTitle).size());

		main.findViewById(R.id.btnCloseSearch).performClick();
		assertEquals(View.INVISIBLE, panel.getVisibility());
	}

	@Test
	public void addSavesNewNoteBesideTheOthers() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.btnAdd).performClick();
		AddActivity add = follow(controller.get()).get();

		assertEquals("New Note", ((TextView) add.findViewById(R.id.txtTitle)).getText().toString());
		String today = ((TextView) add.findViewById(R.id.txtDate)).getText().toString();
		// Only the date part is checked, so the time part is free.
		assertTrue(today, today.startsWith(DateFormat.getDateInstance().format(new Date())));
		add.findViewById(R.id.btnSave).performClick();
		type(add, R.id.txtDescription, "d text");
		add.findViewById(R.id.btnSave).performClick();
		// The first Save, pressed before any description was typed, and this second one together
		// leave exactly one new note, as the counter of 4 below shows.
		assertEquals("Note Saved Successfully", ShadowToast.getTextOfLatestToast());

		// Pausing and resuming makes MainActivity reload the file, so the new note shows without
		// building a new activity.
		controller.pause().resume();
		assertEquals("(4) Notes", counter(controller.get()));
		assertEquals(List.of("alpha", "Beta", "Gamma", "New Note"), rows(controller.get(), R.id.txtlstTitle));
		assertTrue(file().contains("<Description>d text</Description><Date>" + today + "</Date>"));
	}

	@Test
	public void editOfASearchedNoteKeepsTheOthers() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnSearch).performClick();
		// "Ga" leaves only Gamma, so filtered row 0 is the third note in the file. Editing it must
		// map the row back to that note and leave the other two untouched.
		type(main, R.id.txtSearch, "Ga");
		shadowOf((ListView) main.findViewById(R.id.lstNotes)).performItemClick(0);
		AddActivity add = follow(main).get();

		assertEquals("Gamma", ((TextView) add.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("g text", ((TextView) add.findViewById(R.id.txtDescription)).getText().toString());
		type(add, R.id.txtTitle, "Delta");
		// The date is typed as free text and is expected in the file exactly as typed.
		type(add, R.id.txtDate, "March 4, 2026");
		type(add, R.id.txtDescription, "changed");
		add.findViewById(R.id.btnSave).performClick();

		String saved = file();
		// The edited note is expected with exactly the element order the helper writes:
		// Description, Date, Title.
		assertTrue(saved, saved.contains(note("Delta", "changed", "March 4, 2026")));
		assertTrue(saved.contains("<Title>alpha</Title>") && saved.contains("<Title>Beta</Title>"));
		assertFalse(saved.contains("Gamma"));
	}

	@Test
	public void deleteRemovesTheNoteAndGoesBack() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnAdd).performClick();
		AddActivity unsaved = follow(main).get();
		unsaved.findViewById(R.id.btnDelete).performClick();
		assertTrue(unsaved.isFinishing());
		// Splitting on <note> gives one piece more than the number of notes, so 3 notes give 4
		// pieces. Deleting an unsaved note leaves the file as it was.
		assertEquals(3, file().split("<note>").length - 1);

		// Row 1 of the default A-Z list is Beta.
		shadowOf((ListView) main.findViewById(R.id.lstNotes)).performItemClick(1);
		AddActivity add = follow(main).get();

		add.findViewById(R.id.btnDelete).performClick();
		assertTrue(add.isFinishing());
		String saved = file();
		assertFalse(saved.contains("Beta"));
		assertTrue(saved.contains("alpha") && saved.contains("Gamma"));
	}

	@Test
	public void settingsShowAndSaveValuesThatTheListFollows() {
		setting("FontSize", "14");
		setting("Sort", "Title Z-A");
		setting("Mail", "me@mail.example");
		setting("Password", "old");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.btnSettings).performClick();
		Intent next = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), next.getComponent().getClassName());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, next).setup().get();

		assertEquals("14", ((TextView) settings.findViewById(R.id.txtFontSize)).getText().toString());
		SeekBar seekBar = (SeekBar) settings.findViewById(R.id.seekBar1);
		// The seek bar sits 10 below the font size: size 14 gives progress 4, and progress 20
		// gives 30.
		assertEquals(4, seekBar.getProgress());
		assertTrue(((RadioButton) settings.findViewById(R.id.radSort2)).isChecked());
		// No Skin setting is stored, yet radSkin1 is checked, and saving stores Sand for it.
		assertTrue(((RadioButton) settings.findViewById(R.id.radSkin1)).isChecked());
		assertEquals("me@mail.example", ((TextView) settings.findViewById(R.id.txtMail)).getText().toString());
		assertEquals("old", ((TextView) settings.findViewById(R.id.txtPassword)).getText().toString());
		// UsePassword is not stored, so the box starts unchecked even though a password exists.
		assertFalse(((CheckBox) settings.findViewById(R.id.chkPassword)).isChecked());

		seekBar.setProgress(20);
		assertEquals("30", ((TextView) settings.findViewById(R.id.txtFontSize)).getText().toString());
		settings.findViewById(R.id.radSort4).performClick();
		settings.findViewById(R.id.chkPassword).performClick();
		type(settings, R.id.txtPassword, "secret");
		settings.findViewById(R.id.btnSaveSettings).performClick();
		assertEquals("Setting Saved Successfully", ShadowToast.getTextOfLatestToast());
		SharedPreferences stored = settings.getSharedPreferences("MyNotesPlusSettings", Context.MODE_PRIVATE);
		assertEquals("30", stored.getString("FontSize", null));
		assertEquals("secret", stored.getString("Password", null));
		assertEquals("Sand", stored.getString("Skin", null));
		assertTrue(stored.getBoolean("UsePassword", false));

		controller.pause().resume();
		// After saving, the list follows sort4, newest first: Beta Nov, alpha Jun, Gamma Jan,
		// shown at the new size of 30.
		assertEquals(List.of("Beta", "alpha", "Gamma"), rows(controller.get(), R.id.txtlstTitle));
		assertEquals(30f, cell(controller.get(), 0, R.id.txtlstTitle).getTextSize(), 0.01f);
	}

	@Test
	public void noteOpensSettings() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.btnAdd).performClick();
		AddActivity add = follow(main).get();
		add.findViewById(R.id.btnOpenSettings).performClick();
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(add).getNextStartedActivity().getComponent().getClassName());
	}
}
