/*
 * Edits one note inside a list handed over by the launching screen and writes the whole list back
 * to an XML file on external storage. onCreate builds the skinned layout, applies the saved font
 * size, then reads the "notes" list and the "nodeID" index from the intent extras. An index above
 * -1 fills the fields from that note; otherwise a fresh title and the current date are shown. The
 * save and delete buttons change the in-memory list and then call saveToXml, which rewrites
 * notes.xml from scratch from that list.
 */
package telvofen.tools.myNotesPlus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.xmlpull.v1.XmlSerializer;

public class AddActivity extends Activity {
	private static final String TAG = "Notes!!";
	/**
	 * Set only when the intent carries extras; save and delete change it in place and then persist
	 * all of it.
	 */
	private ArrayList<note> myNotes;
	/**
	 * -1 means the fields belong to a note not yet in the list. After the first save of a new note
	 * it becomes the index of the appended entry, so later saves update that entry instead of
	 * appending it again.
	 */
	public int noteID = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must run before any findViewById call, because it is what sets the content view.
		this.applySkin();

		Log.d(TAG, "Start Add Activity");

		// Ad loading......
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
		TextView txtDescription = (TextView) findViewById(R.id.txtDescription);
		TextView txtDate = (TextView) findViewById(R.id.txtDate);

		int fontSize = getFontSize();
		this.setFontSize(fontSize);

		Log.d(TAG, "End initialization process");

		// Initialize UI by notes position.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			myNotes = (ArrayList<note>) getIntent().getSerializableExtra("notes");
			// The key must match the one MainActivity puts; the boxed value is unboxed to an int
			// here.
			noteID = (Integer) getIntent().getSerializableExtra("nodeID");
			if (noteID > -1) {
				txtTitle.setText(this.myNotes.get(noteID).getTitle());
				txtDescription.setText(this.myNotes.get(noteID).getDescription());
				txtDate.setText(this.myNotes.get(noteID).getDate());
			} else {
				txtTitle.setText(R.string.newNote);

				// The current date and time in the English default style become the initial date
				// text, which is later saved exactly as shown.
				String mydate = DateFormat.getDateTimeInstance(DateFormat.DEFAULT, DateFormat.DEFAULT, Locale.ENGLISH).format(Calendar.getInstance().getTime());
				txtDate.setText(mydate);
			}

		}

		Log.d(TAG, "End onCreate");
	}

	private void applySkin() {

		this.setTheme(R.style.styleSkin1);

		this.setContentView(R.layout.activity_add);

		RelativeLayout mainL = (RelativeLayout) findViewById(R.id.addActivityLayout);
		mainL.setBackgroundColor(this.getResources().getColor(R.color.skin1));

		mainL.requestFocus();

	}

	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btnSave:
			TextView txtTitle = (TextView) findViewById(R.id.txtTitle);
			TextView txtDescription = (TextView) findViewById(R.id.txtDescription);
			TextView txtDate = (TextView) findViewById(R.id.txtDate);

			// An existing note is updated in place, so its position in the list does not change.
			if (noteID > -1) {
				this.myNotes.get(noteID).setDate(txtDate.getText().toString());
				this.myNotes.get(noteID).setDescription(txtDescription.getText().toString());
				this.myNotes.get(noteID).setTitle(txtTitle.getText().toString());
			} else {
				note newNote = new note();
				newNote.setTitle(txtTitle.getText().toString());
				newNote.setDate(txtDate.getText().toString());
				newNote.setDescription(txtDescription.getText().toString());
				this.myNotes.add(newNote);
				// With three notes already in the list, the new one lands at index 3 and noteID
				// becomes 3.
				noteID = this.myNotes.size() - 1;
			}

			saveToXml();

			break;
		case R.id.btnOpenSettings:
			Intent intent = new Intent(AddActivity.this, SettingsActivity.class);
			startActivity(intent);
			break;
		case R.id.btnDelete:
			// Only an existing note is removed, but the list is written either way before
			// returning to the previous screen.
			if (noteID > -1)
				this.myNotes.remove(noteID);
			saveToXml();
			this.onBackPressed();
			break;
		}
	}

	protected void saveToXml() {
		FileOutputStream fileos = null;
		try {
			String root = Environment.getExternalStorageDirectory().toString();

			// Same directory and file name that MainActivity.readXml parses; mkdirs does nothing
			// when the directory already exists.
			File myDir = new File(root + "/myNotesPlus");
			myDir.mkdirs();
			File file = new File(myDir, "notes.xml");
			// false truncates the file, so notes removed from the list also disappear from the
			// file.
			fileos = new FileOutputStream(file, false);

			XmlSerializer xmlSerializer = Xml.newSerializer();

			xmlSerializer.setOutput(fileos, "UTF-8");

			xmlSerializer.startDocument(null, Boolean.valueOf(true));

			xmlSerializer.startTag(null, "notes");

			// Each note becomes a note element with Description, Date and Title children, in that
			// order, inside the notes root.
			for (int i = 0; i < myNotes.size(); i++) {
				xmlSerializer.startTag(null, "note");

				xmlSerializer.startTag(null, "Description");
				xmlSerializer.text(myNotes.get(i).getDescription().toString());
				xmlSerializer.endTag(null, "Description");

				xmlSerializer.startTag(null, "Date");
				xmlSerializer.text(myNotes.get(i).getDate().toString());
				xmlSerializer.endTag(null, "Date");

				xmlSerializer.startTag(null, "Title");
				xmlSerializer.text(myNotes.get(i).getTitle().toString());
				xmlSerializer.endTag(null, "Title");

				xmlSerializer.endTag(null, "note");
			}
			xmlSerializer.endTag(null, "notes");

			xmlSerializer.endDocument();

			// Completed and closing the data stream.
			xmlSerializer.flush();
			fileos.close();

			Toast.makeText(getBaseContext(), "Note Saved Successfully", Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			Log.e("Exception", String.valueOf(e.getMessage()));
			e.printStackTrace();
			Toast.makeText(getBaseContext(), "Note was not saved.", Toast.LENGTH_LONG).show();
		}
		try {
			fileos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private int getFontSize() {
		// The font size is stored as a string under "FontSize", with "10" used when it was never
		// set; a non-numeric value makes parseInt throw.
		SharedPreferences settings = getSharedPreferences("MyNotesPlusSettings", Context.MODE_PRIVATE);
		String fontSize = settings.getString("FontSize", "10");
		return Integer.parseInt(fontSize);
	}

	/**
	 * Title and description are cast to EditText, so the layout must declare them as editable
	 * fields.
	 */
	private void setFontSize(int fontSize) {

		EditText txtTitle = (EditText) findViewById(R.id.txtTitle);
		EditText txtDescription = (EditText) findViewById(R.id.txtDescription);
		TextView txtDate = (TextView) findViewById(R.id.txtDate);

		txtTitle.setTextSize(fontSize);
		txtDescription.setTextSize(fontSize);
		txtDate.setTextSize(fontSize);

	}

}
