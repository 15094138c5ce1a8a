/*
 * Holds one note as three plain strings behind getters and setters; the date stays text and is
 * never parsed here.
 */
package telvofen.tools.myNotesPlus;

import java.io.Serializable;

/**
 * One note of the list: its title, description and date, as stored in notes.xml.
 */
public class note implements Serializable {

	/**
	 * A fixed serialization version, so serialized notes stay readable while the fields keep their
	 * names and types.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String description;
	private String date;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
