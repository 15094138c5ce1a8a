/*
 * Tests LoginActivity against a GreenMail SMTP server started for each test on a free port. Setup
 * points JavaMail at that server through system properties, stores a password in the app's
 * settings and opens the login screen; teardown clears the properties again. The tests check that
 * only the stored password starts MainActivity. They also check that the forgot-password button
 * mails the password to the stored recovery address, and that it reports failure and sends nothing
 * when there is no address.
 */
package telvofen.tools.myNotesPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import javax.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit4.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

/** Login with a password and recovery of it by mail, through an SMTP server on this machine. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * The server does not check logins, so whatever user and password the app authenticates with
	 * are accepted.
	 */
	@Rule
	public final GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort())
			.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());

	private LoginActivity login;

	@Before
	public void startWithPassword() {
		System.setProperty("mail.smtp.host", "localhost");
		// The port is dynamic, so it is read from the running server and must be set before any
		// click that sends mail.
		System.setProperty("mail.smtp.port", String.valueOf(greenMail.getSmtp().getPort()));
		// commit writes synchronously, so the LoginActivity built on the next line already sees
		// UsePassword and the password pw1.
		RuntimeEnvironment.getApplication().getSharedPreferences("MyNotesPlusSettings", Context.MODE_PRIVATE).edit()
				.putBoolean("UsePassword", true).putString("Password", "pw1").commit();
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@After
	public void clearMailServer() {
		System.clearProperty("mail.smtp.host");
		System.clearProperty("mail.smtp.port");
	}

	private void clickLogin(String password) {
		((TextView) login.findViewById(R.id.txtLoginPassword)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
	}

	/** Waits for the mail thread's toast, running the main looper that its Handler posts to. */
	private String awaitToast() throws InterruptedException {
		// Polls at most 200 times, 50 ms apart, which is about 10 seconds. Each pass idles the
		// main looper so that a toast posted from the mail thread gets shown. On timeout it
		// returns null and the caller's assertEquals fails.
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void onlyTheStoredPasswordOpensTheNotes() {
		// With UsePassword on, nothing starts until a correct password is clicked.
		assertNull(shadowOf(login).getNextStartedActivity());
		clickLogin("wrong");
		assertEquals("Invalid Password !!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(login).getNextStartedActivity());

		clickLogin("pw1");
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgotPasswordMailsItToTheRecoveryAddress() throws Exception {
		// The address is stored after the activity was built, so this passes only if the address
		// is read when the button is clicked.
		login.getSharedPreferences("MyNotesPlusSettings", Context.MODE_PRIVATE).edit().putString("Mail", "me@mail.example").commit();
		login.findViewById(R.id.btnForgetPassword).performClick();

		assertEquals("Message was sent successfully to your recovery mail box.", awaitToast());
		MimeMessage[] received = greenMail.getReceivedMessages();
		assertEquals(1, received.length);
		assertEquals("me@mail.example", received[0].getAllRecipients()[0].toString());
		// The sender address is not set anywhere in this test; it comes from the app.
		assertEquals("notes@mail.example", received[0].getFrom()[0].toString());
		assertEquals("My Notes+ recovery", received[0].getSubject());
		assertTrue(((String) received[0].getContent()).contains("pw1"));
	}

	@Test
	public void forgotPasswordWithoutRecoveryAddressSendsNothing() throws Exception {
		// No Mail setting is stored here, so there is no recovery address.
		login.findViewById(R.id.btnForgetPassword).performClick();

		assertEquals("Email was not sent.", awaitToast());
		assertEquals(0, greenMail.getReceivedMessages().length);
	}
}
