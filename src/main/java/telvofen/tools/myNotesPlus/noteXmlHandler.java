package telvofen.tools.myNotesPlus;

import android.util.Log;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds notes from SAX events: "notes" starts the list, each "note" starts a new entry, and
 * title, date and description fill the current one. Tag names match ignoring case.
 */
public class noteXmlHandler extends DefaultHandler {

	boolean currentElement = false;
	String currentValue = "";
	note myNote;
	private ArrayList<note> myNotes;

	/**
	 * Stays null until a "notes" element has started.
	 */
	public ArrayList<note> getNotes() {
		return myNotes;
	}

	/*
	 * This will be called when the tags of the XML starts.
	 */
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		currentElement = true;
		if (qName.equalsIgnoreCase("notes"))
			this.myNotes = new ArrayList<note>();
		else if (qName.equalsIgnoreCase("note"))
			myNote = new note();
	}

	/*
	 * This will be called when the tags of the XML end.
	 */

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		currentElement = false;

		/** set value */
		if (qName.equalsIgnoreCase("description"))
			myNote.setDescription(currentValue.trim());
		else if (qName.equalsIgnoreCase("date"))
			myNote.setDate(currentValue.trim());
		else if (qName.equalsIgnoreCase("title"))
			myNote.setTitle(currentValue.trim());
		else if (qName.equalsIgnoreCase("note"))
			myNotes.add(myNote);
		// Cleared at every end tag, so text from one element does not carry into the next.
		currentValue = "";
		Log.d("handler", "Read XML Tag " + qName);

	}

	/*
	 * This is called to get the tags value
	 */
	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		if (currentElement) {

			// characters may deliver one element's text in several chunks, so they are appended.
			// Whitespace after a parent's start tag also lands here; the trim in endElement
			// removes it.
			currentValue = currentValue + new String(ch, start, length);
		}

	}

}
