/*
 * Feeds a list of notes to a list view, giving one row per note with its title and date. Each row
 * is inflated from the notes_list_item layout, and its text sizes come from the font size passed
 * to the constructor.
 */
package telvofen.tools.myNotesPlus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class customAdapter extends BaseAdapter {

	Context context;
	List<note> myNotes;
	int lstFontSize;
	/**
	 * Static, so it is shared by all instances; each new adapter replaces it with one from its own
	 * context.
	 */
	private static LayoutInflater inflater = null;

	public customAdapter(MainActivity mainActivity, List<note> myNotes,
			int lstFontSize) {
		context = mainActivity;
		this.myNotes = myNotes;
		this.lstFontSize = lstFontSize;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return myNotes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the note; callers must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		TextView title;
		TextView date;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		View rowView;
		// A fresh row is inflated on every call; convertView is not reused and the Holder is not
		// kept.
		rowView = inflater.inflate(R.layout.notes_list_item, null);
		holder.title = (TextView) rowView.findViewById(R.id.txtlstTitle);
		holder.date = (TextView) rowView.findViewById(R.id.txtlstDate);

		holder.title.setText(myNotes.get(position).getTitle().toString());
		holder.date.setText(myNotes.get(position).getDate().toString());
		holder.title.setTextSize(lstFontSize);
		// The date is two points smaller than the title, for example 18 when the list font size is
		// 20.
		holder.date.setTextSize(lstFontSize - 2);
		return rowView;
	}

}
