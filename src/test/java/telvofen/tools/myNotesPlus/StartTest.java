/*
 * Checks that with nothing stored in the settings, LoginActivity goes straight to MainActivity,
 * and that with no notes written in this test, the list opens with a counter of zero.
 */
package telvofen.tools.myNotesPlus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void withoutPasswordLoginOpensMainWithEmptyCounter() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		// MainActivity is built from the intent that login started, as the app itself would open
		// it.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertEquals("(0) Notes", ((TextView) main.findViewById(R.id.txtNotesCounter)).getText().toString());
	}
}
