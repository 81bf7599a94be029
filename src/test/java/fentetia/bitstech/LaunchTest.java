/*
 * Checks where the launcher's entry activity sends the user: to login on a first start, with the
 * address dialog showing, or to auto login once the stored logout flag is false.
 */
package fentetia.bitstech;

import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import fentetia.bitstech.activity.AutoLoginActivity;
import fentetia.bitstech.activity.LoginActivity;
import fentetia.bitstech.activity.StartUpActivity;
import fentetia.bitstech.utility.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher's start-up routing. */
public class LaunchTest extends AppTest {

    static StartUpActivity launch() {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launch intent is resolved from the manifest, so this also checks that
        // StartUpActivity is the declared launcher.
        assertEquals(StartUpActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(StartUpActivity.class, launcher).setup().get();
    }

    @Test
    public void firstStartOpensLogin() throws Exception {
        LoginActivity login = next(launch(), LoginActivity.class);
        // The address dialog can appear after the screen starts, so the test waits until it is
        // showing.
        waitFor(() -> latestDialog() != null && latestDialog().isShowing());
        assertTrue(latestDialog().findViewById(R.id.editIpAddress) != null);
        screenshot(login, "launch");
    }

    @Test
    public void startAfterCloseOpensAutoLogin() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(Utility.key_is_logout, false).commit();
        next(launch(), AutoLoginActivity.class);
    }
}
