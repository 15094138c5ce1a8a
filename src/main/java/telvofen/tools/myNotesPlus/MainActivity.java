/*
 * Shows the saved notes as a sortable, searchable list and opens AddActivity for adding or
 * editing. readXml parses notes.xml, the file AddActivity writes, into allNotes. displayNotes is
 * either allNotes itself or a title-filtered subset from search. refreshList sorts whichever list
 * it gets in place according to the "Sort" preference before binding it to customAdapter. onResume
 * rereads the file and reapplies the current search, so edits and settings changes show up on
 * return.
 */
package telvofen.tools.myNotesPlus;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class MainActivity extends Activity {

	/**
	 * Case-insensitive title order, so "apple" sorts before "Banana".
	 */
	public static Comparator<note> noteTitleAscComparator = new Comparator<note>() {

		public int compare(note note1, note note2) {
			String title1 = note1.getTitle();
			String title2 = note2.getTitle();

			return title1.compareToIgnoreCase(title2);
		}
	};

	/**
	 * Same comparison with the arguments swapped, giving reverse title order.
	 */
	public static Comparator<note> noteTitleDescComparator = new Comparator<note>() {

		public int compare(note note1, note note2) {
			String title1 = note1.getTitle();
			String title2 = note2.getTitle();

			return title2.compareToIgnoreCase(title1);
		}
	};
	public static Comparator<note> noteDateAscComparator = new Comparator<note>() {

		public int compare(note note1, note note2) {
			String dateString1 = note1.getDate();
			String dateString2 = note2.getDate();
			Date date1 = null, date2 = null;
			try {
				// Dates must be a full English month name, day and four-digit year.
				date1 = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH).parse(dateString1);
				date2 = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH).parse(dateString2);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			return date1.compareTo(date2);
		}
	};

	public static Comparator<note> noteDateDescComparator = new Comparator<note>() {

		public int compare(note note1, note note2) {
			String dateString1 = note1.getDate();
			String dateString2 = note2.getDate();

			Date date1 = null, date2 = null;
			try {
				date1 = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH).parse(dateString1);
				date2 = new SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH).parse(dateString2);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			// Arguments swapped relative to the ascending date comparator, giving newest first.
			return date2.compareTo(date1);
		}
	};

	/**
	 * Full parsed list; it is what AddActivity receives and edits, so indexes sent with it refer
	 * to this list.
	 */
	public ArrayList<note> allNotes = new ArrayList<note>();
	/**
	 * Rows currently shown; list positions from the ListView index into this list.
	 */
	public ArrayList<note> displayNotes = new ArrayList<note>();
	/**
	 * Never changed here, so the add button always passes -1 and AddActivity starts a new note.
	 */
	public int noteID = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.applySkin();

		// Ad loading......
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		int fontSize = getFontSize();
		setFontSize(fontSize);
		// Must load the notes before refreshList counts and binds them.
		readXml();
		refreshList(MainActivity.this.allNotes, fontSize);
		showSearchPanel(View.INVISIBLE);

		ListView lst = (ListView) findViewById(R.id.lstNotes);
		lst.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MainActivity.this, AddActivity.class);
				intent.putExtra("notes", allNotes);
				// Maps the clicked row back to its place in allNotes, since a search can filter
				// the shown rows and change their order.
				intent.putExtra("nodeID", allNotes.indexOf(displayNotes.get(position)));
				startActivity(intent);

			}

		});

		// Add search text listener
		EditText txtSearch = (EditText) findViewById(R.id.txtSearch);
		txtSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Filters on every keystroke.
				search();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	@SuppressLint("ResourceAsColor")
	private void applySkin() {

		this.setTheme(R.style.styleSkin1);

		this.setContentView(R.layout.activity_main);

		RelativeLayout mainL = (RelativeLayout) findViewById(R.id.mainActivityLayout);
		mainL.setBackgroundColor(this.getResources().getColor(R.color.skin1));

	}

	private void setFontSize(int fontSize) {

		EditText txtSearch = (EditText) findViewById(R.id.txtSearch);
		TextView txtNotesCounter = (TextView) findViewById(R.id.txtNotesCounter);

		txtSearch.setTextSize(fontSize);
		txtNotesCounter.setTextSize(fontSize);

	}

	private void search() {
		EditText txtSearch = (EditText) findViewById(R.id.txtSearch);

		int fontSize = getFontSize();
		// Empty search text restores the full list.
		if (txtSearch.getText().length() >= 1) {
			this.displayNotes = getNotesByText(txtSearch.getText().toString());
			refreshList(this.displayNotes, fontSize);
		} else {
			this.displayNotes = this.allNotes;
			refreshList(MainActivity.this.allNotes, fontSize);
		}

	}

	private ArrayList<note> getNotesByText(String desc) {
		ArrayList<note> newNotes = new ArrayList<note>();
		for (note myNote : this.allNotes) {
			// Case-sensitive substring on the title only: "hop" matches "Shopping", but "Shop"
			// does not match "shopping".
			if (myNote.getTitle().contains(desc))
				newNotes.add(myNote);
		}
		return newNotes;
	}

	@Override
	protected void onResume() {

		// Order matters: readXml replaces both lists, then search reapplies the current filter to
		// the fresh data before the final refresh. Any error is logged and leaves the screen as it
		// was.
		int fontSize = getFontSize();
		try {
			this.setFontSize(fontSize);
			this.readXml();
			this.search();
			refreshList(this.displayNotes, fontSize);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private int getFontSize() {
		SharedPreferences settings = getSharedPreferences("MyNotesPlusSettings", Context.MODE_PRIVATE);
		String fontSize = settings.getString("FontSize", "10");
		return Integer.parseInt(fontSize);
	}

	private void readXml() {
		FileInputStream is = null;
		try {
			String root = Environment.getExternalStorageDirectory().getAbsolutePath();
			File myDir = new File(root + File.separator + "myNotesPlus");
			// Creating the directory and an empty file lets the first run reach the parser without
			// a missing-file error.
			myDir.mkdirs();
			File file = new File(root + File.separator + "myNotesPlus", "notes.xml");
			// Every read also requests a fresh ad into the banner.
			AdView adView = (AdView) this.findViewById(R.id.adView);
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
			file.createNewFile();
			is = new FileInputStream(file);
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// The notes file lives on shared storage, so external entities are not resolved.
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				e.printStackTrace();
			}

			noteXmlHandler myXMLHandler = new noteXmlHandler();
			xr.setContentHandler(myXMLHandler);
			InputSource inStream = new InputSource(is);

			xr.parse(inStream);

			// Any failure before this point is caught below and leaves both lists as they were.
			this.allNotes = myXMLHandler.getNotes();
			displayNotes = myXMLHandler.getNotes();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void refreshList(ArrayList<note> notesList, int fontSize) {
		ListView lstNotes = (ListView) findViewById(R.id.lstNotes);

		// Sorting is in place, so the caller's list, often allNotes itself, is reordered too.
		sortList(notesList);

		lstNotes.setAdapter(new customAdapter(MainActivity.this, notesList, fontSize));

		TextView txtCounter = (TextView) findViewById(R.id.txtNotesCounter);
		// Three rows give a counter such as "(3) " followed by the notes string.
		txtCounter.setText("(" + notesList.size() + ") " + getString(R.string.notes));

	}

	private void sortList(ArrayList<note> notesList) {
		SharedPreferences settings = getSharedPreferences("MyNotesPlusSettings", Context.MODE_PRIVATE);
		// Matching ignores case; a stored value that matches none of the four sort strings leaves
		// the list in its current order.
		String sort = settings.getString("Sort", getString(R.string.sort1));
		System.out.println("sort " + sort);
		if (sort.toLowerCase().equals(getString(R.string.sort1).toLowerCase()))
			Collections.sort(notesList, noteTitleAscComparator);

		if (sort.toLowerCase().equals(getString(R.string.sort2).toLowerCase()))
			Collections.sort(notesList, noteTitleDescComparator);

		if (sort.toLowerCase().equals(getString(R.string.sort3).toLowerCase()))
			Collections.sort(notesList, noteDateAscComparator);

		if (sort.toLowerCase().equals(getString(R.string.sort4).toLowerCase()))
			Collections.sort(notesList, noteDateDescComparator);

	}

	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btnAdd:
			Intent intent = new Intent(MainActivity.this, AddActivity.class);
			intent.putExtra("notes", this.allNotes);
			intent.putExtra("nodeID", noteID);
			startActivity(intent);
			break;
		case R.id.btnCloseSearch:
			showSearchPanel(View.INVISIBLE);
			break;
		case R.id.btnSearch:
			showSearchPanel(View.VISIBLE);
			break;
		case R.id.btnSettings:
			intent = new Intent(MainActivity.this, SettingsActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Takes a View visibility constant such as VISIBLE or INVISIBLE.
	 */
	private void showSearchPanel(int visible) {
		LinearLayout pnlSearch = (LinearLayout) findViewById(R.id.pnlSearch);
		pnlSearch.setVisibility(visible);
	}
}
