/*
 * Gate shown before the notes list. When the "UsePassword" preference is off it forwards straight
 * to MainActivity; otherwise it compares the typed text with the stored "Password" preference. The
 * forgot-password button starts a background thread that mails the stored password to the "Mail"
 * address through Mail. Result toasts are posted back through a Handler created on the UI thread
 * at click time. onRestart ends the process when no password is used, so coming back here from the
 * notes list closes the app.
 */
package telvofen.tools.myNotesPlus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

public class LoginActivity extends Activity {
	/**
	 * Created in onClick on the UI thread before the worker thread starts, so sendRecoveryMail can
	 * post toasts through it.
	 */
	Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.applySkin();
		Boolean usePassword = this.getSharedPreferences("MyNotesPlusSettings", Context.MODE_PRIVATE).getBoolean("UsePassword", false);
		if (!usePassword)
			moveToMainActivity();
	}

	private void moveToMainActivity() {
		Intent intent = new Intent(LoginActivity.this, MainActivity.class);
		startActivity(intent);

	}
	
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.btnLogin:
			// "SamplePass" applies only when no password was ever stored.
			String password = this.getSharedPreferences("MyNotesPlusSettings", Context.MODE_PRIVATE).getString("Password", "SamplePass");

			EditText txtPassword = (EditText) findViewById(R.id.txtLoginPassword);
			// Exact, case-sensitive match against the stored value.
			if (txtPassword.getText().toString().equals(password)) {
				moveToMainActivity();

			} else
				Toast.makeText(this, "Invalid Password !!", Toast.LENGTH_SHORT).show();

			break;
		case R.id.btnForgetPassword:
			handler = new Handler();
			// Sending mail involves network work, so it runs off the UI thread.
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						sendRecoveryMail();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			thread.start();

			break;
		}
	}

	private void sendRecoveryMail() {
		SharedPreferences settings = this.getSharedPreferences("MyNotesPlusSettings", Context.MODE_PRIVATE);
		// Empty when no recovery address was stored.
		String mail = settings.getString("Mail", "");
		String password = settings.getString("Password", "");
		Mail m = new Mail("notes@mail.example", "<MAIL_PASSWORD>");

		String[] toArr = { mail };
		m.setTo(toArr);
		m.setFrom("notes@mail.example");
		m.setSubject("My Notes+ recovery");
		m.setBody("Your My Notes+ password is:" + password);

		try {
			// A false return and an exception both end in the same failure toast.
			if (m.send()) {
				handler.post(new Runnable() {
					public void run() {
						Toast.makeText(getBaseContext(), "Message was sent successfully to your recovery mail box.", Toast.LENGTH_LONG).show();
					}
				});

			} else {
				handler.post(new Runnable() {
					public void run() {
						Toast.makeText(getBaseContext(), "Email was not sent.", Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
			handler.post(new Runnable() {
				public void run() {
					Toast.makeText(getBaseContext(), "Email was not sent.", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	private void applySkin() {
		this.setTheme(R.style.styleSkin1);
		this.setContentView(R.layout.activity_login);

		RelativeLayout mainL = (RelativeLayout) findViewById(R.id.loginActivityLayout);
		mainL.setBackgroundColor(this.getResources().getColor(R.color.skin1));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Same preference check as onCreate, repeated because returning to this screen does not
		// run onCreate again.
		Boolean usePassword = this.getSharedPreferences("MyNotesPlusSettings", Context.MODE_PRIVATE).getBoolean("UsePassword", false);
		if (!usePassword) {
			finish();
			System.exit(0);
		}
	}

}
