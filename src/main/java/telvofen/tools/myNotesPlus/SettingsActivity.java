/*
 * Shows and saves the app's settings in the private preferences file "MyNotesPlusSettings":
 * password, font size, mail, whether the password is used, sort order and skin. onCreate first
 * builds the screen through applySkin, then copies the stored values into the views, picks the
 * matching sort and skin radio buttons and sets up the font seek bar. manageFontSeeker keeps the
 * font size label in step with the bar. onClick reads the same views back and writes them under
 * the same keys, so the keys in both methods must stay identical.
 */
package telvofen.tools.myNotesPlus;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

public class SettingsActivity extends Activity {

	/**
	 * Log tag for the debug lines that trace the sort comparison in onCreate.
	 */
	private static final String TAG = "Notes!!";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any findViewById below, because applySkin is what calls setContentView
		// and creates the views.
		applySkin();
		// Absent keys fall back to defaults: font size "20", empty password and mail, no password
		// use, and the first sort and skin strings.
		SharedPreferences settings = getSharedPreferences(
				"MyNotesPlusSettings", Context.MODE_PRIVATE);
		String password = settings.getString("Password", "");
		String fontSize = settings.getString("FontSize", "20");
		String mail = settings.getString("Mail", "");
		Boolean usePassword = settings.getBoolean("UsePassword", false);
		String sort = settings.getString("Sort", getString(R.string.sort1));
		String skin = settings.getString("Skin", getString(R.string.skin1));
		// Starting with the first buttons means a stored value that matches none of the strings
		// still leaves one button checked.
		RadioButton rdpSort = (RadioButton) findViewById(R.id.radSort1);
		RadioButton rdpSkin = (RadioButton) findViewById(R.id.radSkin1);
		// onClick stores the checked button's label, so a saved choice is restored only if that
		// label equals one of the sort strings, ignoring case.
		if (sort.toLowerCase().equals(getString(R.string.sort1).toLowerCase()))
			rdpSort = (RadioButton) findViewById(R.id.radSort1);
		if (sort.toLowerCase().equals(getString(R.string.sort2).toLowerCase()))
			rdpSort = (RadioButton) findViewById(R.id.radSort2);
		if (sort.toLowerCase().equals(getString(R.string.sort3).toLowerCase()))
			rdpSort = (RadioButton) findViewById(R.id.radSort3);
		if (sort.toLowerCase().equals(getString(R.string.sort4).toLowerCase()))
			rdpSort = (RadioButton) findViewById(R.id.radSort4);
		// These logs print the stored sort and each candidate with its comparison result, to check
		// in logcat why a button was or wasn't picked.
		Log.d(TAG, sort.toLowerCase());
		Log.d(TAG, getString(R.string.sort1).toLowerCase());
		Log.d(TAG, getString(R.string.sort2).toLowerCase());
		Log.d(TAG, getString(R.string.sort3).toLowerCase());
		Log.d(TAG, getString(R.string.sort4).toLowerCase());
		Log.d(TAG, sort.toLowerCase().equals(getString(R.string.sort1).toLowerCase()) + "");
		Log.d(TAG, sort.toLowerCase().equals(getString(R.string.sort2).toLowerCase()) + "");
		Log.d(TAG, sort.toLowerCase().equals(getString(R.string.sort3).toLowerCase()) + "");
		Log.d(TAG, sort.toLowerCase().equals(getString(R.string.sort4).toLowerCase()) + "");
		rdpSort.setChecked(true);
		if (skin.toLowerCase().equals(getString(R.string.skin1).toLowerCase()))
			rdpSkin = (RadioButton) findViewById(R.id.radSkin1);
		if (skin.toLowerCase().equals(getString(R.string.skin2).toLowerCase()))
			rdpSkin = (RadioButton) findViewById(R.id.radSkin2);
		if (skin.toLowerCase().equals(getString(R.string.skin3).toLowerCase()))
			rdpSkin = (RadioButton) findViewById(R.id.radSkin3);
		rdpSkin.setChecked(true);

		EditText txtPassword = (EditText) findViewById(R.id.txtPassword);
		TextView txtFontSize = (TextView) findViewById(R.id.txtFontSize);
		EditText txtMail = (EditText) findViewById(R.id.txtMail);
		CheckBox chkPassword = (CheckBox) findViewById(R.id.chkPassword);

		txtPassword.setText(password);
		txtFontSize.setText(fontSize);
		txtMail.setText(mail);
		chkPassword.setChecked(usePassword);

		// parseInt needs the stored font size to be digits; with the default "20" the seek bar
		// starts at progress 10.
		manageFontSeeker(Integer.parseInt(fontSize));
	}

	private void applySkin() {
		// The theme is set before setContentView so the views it inflates take the style.
		setTheme(R.style.styleSkin1);
		setContentView(R.layout.activity_settings);
		RelativeLayout mainL = (RelativeLayout) findViewById(R.id.settingsActivityLayout);
		mainL.setBackgroundColor(getResources().getColor(R.color.skin1));
		// Gives focus to the layout itself, so no input field starts focused.
		mainL.requestFocus();
	}

	/**
	 * Acts only for the save button; clicks from any other view are ignored.
	 */
	public void onClick(View view) {
		if (view.getId() == R.id.btnSaveSettings) {
			EditText txtPassword = (EditText) findViewById(R.id.txtPassword);
			TextView txtFontSize = (TextView) findViewById(R.id.txtFontSize);
			EditText txtMail = (EditText) findViewById(R.id.txtMail);
			RadioGroup radSort = (RadioGroup) findViewById(R.id.radSort);
			RadioGroup radSkin = (RadioGroup) findViewById(R.id.radSkin);
			CheckBox chkPassword = (CheckBox) findViewById(R.id.chkPassword);

			// The checked ids are turned back into buttons because their label text, not the id,
			// is what gets stored.
			int selectedSortId = radSort.getCheckedRadioButtonId();
			int selectedSkinId = radSkin.getCheckedRadioButtonId();
			// find the radiobutton by returned id
			RadioButton radioSortButton = (RadioButton) findViewById(selectedSortId);
			RadioButton radioSkinButton = (RadioButton) findViewById(selectedSkinId);

			SharedPreferences settings = getSharedPreferences(
					"MyNotesPlusSettings", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putString("Password", txtPassword.getText().toString());
			editor.putString("FontSize", txtFontSize.getText().toString());
			editor.putString("Mail", txtMail.getText().toString());
			editor.putString("Sort", radioSortButton.getText().toString());
			editor.putString("Skin", radioSkinButton.getText().toString());
			editor.putBoolean("UsePassword", chkPassword.isChecked());

			System.out.println(" Sort " + radioSortButton.getText().toString());
			// commit writes synchronously, so the values are on disk before the toast appears.
			editor.commit();
			Toast.makeText(getBaseContext(), "Setting Saved Successfully",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The bar covers font sizes 10 to 30 with an offset of 10: size 20 gives progress 10, progress
	 * 0 means 10 and progress 20 means 30.
	 */
	private void manageFontSeeker(int defaultValue) {
		SeekBar seekbarFontSize = (SeekBar) findViewById(R.id.seekBar1);
		seekbarFontSize.setMax(20);
		seekbarFontSize.setProgress(defaultValue - 10);
		// The listener is attached after setProgress, so the starting position does not fire it;
		// the label's text size changes only once the bar moves.
		seekbarFontSize
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						TextView txtFontSize = (TextView) findViewById(R.id.txtFontSize);
						// This label text is what onClick saves as FontSize, so a bar-chosen value
						// always stays within 10 to 30.
						txtFontSize.setText((progress + 10) + "");
						txtFontSize.setTextSize(progress + 10);
					}
				});
	}
}
