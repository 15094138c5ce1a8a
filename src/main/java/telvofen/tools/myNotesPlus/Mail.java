/*
 * Builds and sends one plain-text mail. The setters fill the fields. send then turns the non-blank
 * addresses in to into recipients, builds a session from a copy of the system properties, and
 * hands the message to Transport with the constructor's login. No check links the calls, so a
 * field that was never set reaches the message as null.
 */
package telvofen.tools.myNotesPlus;

import java.util.ArrayList;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends a plain-text message over SMTP, logging in with the user and password given to the
 * constructor. The server is a setting: JavaMail's system properties (mail.smtp.host,
 * mail.smtp.port, ...) reach the mail session.
 */
public class Mail {

	private String user;
	private String password;
	/**
	 * An empty array by default, so send with no setTo call returns false before any connection is
	 * made.
	 */
	private String[] to = {};
	private String from;
	private String subject;
	private String body;

	public Mail(String user, String password) {
		this.user = user;
		this.password = password;
	}

	public void setTo(String[] to) {
		this.to = to;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * Returns false when there is no recipient address to send to, true once the message is sent.
	 * Transport errors are thrown to the caller.
	 */
	public boolean send() throws MessagingException {
		ArrayList<InternetAddress> recipients = new ArrayList<InternetAddress>();
		for (String address : to) {
			// Null and blank entries are skipped and the rest are trimmed, so { " a@x ", "", null
			// } gives the single recipient a@x.
			if (address != null && address.trim().length() > 0)
				recipients.add(new InternetAddress(address.trim()));
		}
		if (recipients.isEmpty())
			return false;

		// This works on a copy, so the auth default added next never changes the JVM's own
		// properties, and a mail.smtp.auth already set there keeps its value.
		Properties props = (Properties) System.getProperties().clone();
		props.putIfAbsent("mail.smtp.auth", "true");
		MimeMessage message = new MimeMessage(Session.getInstance(props));
		message.setFrom(new InternetAddress(from));
		message.setRecipients(Message.RecipientType.TO, recipients.toArray(new InternetAddress[0]));
		message.setSubject(subject);
		message.setText(body);
		// The static Transport.send connects with the user and password given here rather than any
		// login held by the session.
		Transport.send(message, user, password);
		return true;
	}
}
