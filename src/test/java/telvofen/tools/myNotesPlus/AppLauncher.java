/*
 * Runs the app's start path under Robolectric and prints what it finds. It builds LoginActivity
 * and checks whether that activity started another one. If not, it reports that a password is
 * asked. If so, it builds the started activity from that same intent, then prints its notes
 * counter and each list row's title and date.
 */
package telvofen.tools.myNotesPlus;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android's launcher would, with Robolectric as the host: LoginActivity, then the
 * activity that it starts, and prints what that screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent next = shadowOf(login).getNextStartedActivity();
		// A null intent means login stayed on its own screen, and that is taken to mean a password
		// is required.
		if (next == null) {
			System.out.println("LoginActivity asks for the password.");
			return;
		}
		// The class comes from the intent's component name, so whichever activity login chose gets
		// built, as long as it is an Activity subclass.
		Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, next).setup().get();
		System.out.println(screen.getSimpleName() + ": "
				+ ((TextView) activity.findViewById(R.id.txtNotesCounter)).getText());
		ListView list = (ListView) activity.findViewById(R.id.lstNotes);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built straight from the adapter with no recycled view, so every note
			// prints whatever the ListView has drawn.
			View row = adapter.getView(i, null, list);
			System.out.println("  " + ((TextView) row.findViewById(R.id.txtlstTitle)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.txtlstDate)).getText());
		}
	}
}
