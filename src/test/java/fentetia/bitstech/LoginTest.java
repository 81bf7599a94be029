/*
 * Covers signing in: the server address dialog, the login field checks and the server's answers,
 * the first-login password change, and auto login from stored credentials. typeLogin and signIn
 * are shared with the other test classes. typeLogin only fills in the fields and presses Login,
 * while signIn also saves the address, waits for the login screen to finish and returns the
 * MainActivity it started. The assertions read Utility.TempUser and the default preferences to see
 * what a login stored.
 */
package fentetia.bitstech;

import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import fentetia.bitstech.activity.AutoLoginActivity;
import fentetia.bitstech.activity.LoginActivity;
import fentetia.bitstech.activity.PasswardResetActivity;
import fentetia.bitstech.main.MainActivity;
import fentetia.bitstech.utility.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server address, login, auto login and the first-login password change. */
public class LoginTest extends AppTest {

    /** Types the login and presses Login; the started activity is left to the caller. */
    static LoginActivity typeLogin(String name, String password) {
        // Each call builds a new LoginActivity, so every login starts from a freshly created
        // screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextInputLayout) login.findViewById(R.id.usernameWrapper)).getEditText().setText(name);
        ((TextInputLayout) login.findViewById(R.id.passwordWrapper)).getEditText().setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /** Signs in as the given user the way a user does, and returns the main screen. */
    static MainActivity signIn(String name, String password) throws Exception {
        // The address must be saved before the login; without it the login is refused with
        // warning_003, as loginChecksFieldsInOrderThenAsksTheServer shows.
        saveAddress();
        LoginActivity login = typeLogin(name, password);
        // The login screen finishes only after the server accepts the login, so waiting for that
        // keeps next() from looking before the main screen has been started.
        waitFor(login::isFinishing);
        return next(login, MainActivity.class);
    }

    @Test
    public void addressDialogRefusesEmptyAndSavesEntry() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Dialog dialog = latestDialog();
        EditText entry = dialog.findViewById(R.id.editIpAddress);
        // Saving an empty entry sets an error on the field and leaves the dialog open.
        dialog.findViewById(R.id.btnSave).performClick();
        assertEquals(login.getString(R.string.enter_ip_address), entry.getError().toString());
        assertTrue(dialog.isShowing());

        entry.setText(address);
        dialog.findViewById(R.id.btnSave).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(address, PreferenceManager.getDefaultSharedPreferences(login).getString(Utility.keyIPAddress, ""));
        typeLogin("both", "both123");
        // TempUser's sid becomes 1 once the server's answer for the both user is stored, which
        // shows the login used the address just saved.
        waitFor(() -> Utility.TempUser.getSid() == 1);
    }

    @Test
    public void loginChecksFieldsInOrderThenAsksTheServer() throws Exception {
        // The checks run name, then password, then address; each step fixes one field and presses
        // Login again.
        LoginActivity login = typeLogin("", "");
        TextInputLayout name = login.findViewById(R.id.usernameWrapper);
        assertEquals(login.getString(R.string.lg_et_oo1_error), name.getError().toString());

        name.getEditText().setText("both");
        login.findViewById(R.id.btnLogin).performClick();
        TextInputLayout password = login.findViewById(R.id.passwordWrapper);
        assertEquals(login.getString(R.string.lg_et_oo2_error), password.getError().toString());

        password.getEditText().setText("both123");
        login.findViewById(R.id.btnLogin).performClick();
        // Both fields are filled but no address is saved, so the login is refused before any
        // request is sent.
        assertEquals(login.getString(R.string.warning_003), dialogMessage());

        saveAddress();
        login = typeLogin("both", "wrong");
        LoginActivity shown = login;
        // The wrong password reaches the server, and its message is shown as it stands while the
        // screen stays open.
        waitFor(() -> dialogMessage().equals("Wrong login name or password"));
        assertFalse(shown.isFinishing());
    }

    @Test
    public void rightLoginOpensMainWithTheUser() throws Exception {
        MainActivity main = signIn("both", "both123");
        assertEquals("Aung Aung", Utility.TempUser.getUser_name());
        // A delta of 0 requires the balance to be exactly 50000, the same number the toolbar shows
        // after the avail_balance label.
        assertEquals(50000, Utility.TempUser.getMain_Unit(), 0);
        assertEquals("both", Utility.TempUser.getCan_play());
        assertEquals("Ko Zaw", Utility.TempUser.getAgent_name());
        assertEquals(main.getString(R.string.avail_balance) + 50000, text(main, R.id.tv_tool_avail_balance));
    }

    @Test
    public void offlineLoginIsRefused() {
        saveAddress();
        // With no active network, the login is expected to be refused at once with error_001,
        // without waiting.
        shadowOf(((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE))).setActiveNetworkInfo(null);
        LoginActivity login = typeLogin("both", "both123");
        assertEquals(login.getString(R.string.error_001), dialogMessage());
    }

    @Test
    public void firstLoginChangesPasswordThenTheNewOneWorks() throws Exception {
        saveAddress();
        // newbie's first login is expected to open the password change screen instead of the main
        // screen.
        LoginActivity login = typeLogin("newbie", "first123");
        waitFor(login::isFinishing);
        PasswardResetActivity reset = next(login, PasswardResetActivity.class);

        // On an empty form, the current password is checked first.
        reset.findViewById(R.id.btn_change).performClick();
        assertEquals(reset.getString(R.string.enter_password),
                ((TextInputLayout) reset.findViewById(R.id.currentPassWrapper)).getError().toString());
        ((EditText) reset.findViewById(R.id.current_pass)).setText("first123");
        ((EditText) reset.findViewById(R.id.password)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.frmPassword)).setText("newpass2");
        reset.findViewById(R.id.btn_change).performClick();
        assertEquals(reset.getString(R.string.not_match),
                ((TextInputLayout) reset.findViewById(R.id.frmPasswordWrapper)).getError().toString());
        // The mismatch puts the not_match error on the confirmation field and also clears the new
        // password field.
        assertEquals("", text(reset, R.id.password));

        ((EditText) reset.findViewById(R.id.password)).setText("newpass1");
        ((EditText) reset.findViewById(R.id.frmPassword)).setText("newpass1");
        // Matching passwords are sent, and the screen is expected to finish and open the main
        // screen.
        reset.findViewById(R.id.btn_change).performClick();
        waitFor(reset::isFinishing);
        next(reset, MainActivity.class);

        // Only the new password is used here, so the server must have stored the change.
        login = typeLogin("newbie", "newpass1");
        waitFor(login::isFinishing);
        next(login, MainActivity.class);
    }

    @Test
    public void autoLoginUsesTheSavedLogin() throws Exception {
        saveAddress();
        // Auto login reads the saved name under the key "user" and the password under
        // key_user_password; the hdp user's can_play is checked afterwards.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user", "hdp").putString(Utility.key_user_password, "hdp123").commit();
        AutoLoginActivity auto = Robolectric.buildActivity(AutoLoginActivity.class).setup().get();
        // peek, not get, leaves the started intent in place for next() to take.
        waitFor(() -> shadowOf(auto).peekNextStartedActivity() != null);
        next(auto, MainActivity.class);
        assertEquals("hdp", Utility.TempUser.getCan_play());
    }

    @Test
    public void refusedAutoLoginAlertLeadsToLogin() throws Exception {
        saveAddress();
        // The saved password no longer matches, so the server refuses the auto login.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("user", "hdp").putString(Utility.key_user_password, "changed").commit();
        AutoLoginActivity auto = Robolectric.buildActivity(AutoLoginActivity.class).setup().get();
        waitFor(() -> latestDialog() instanceof AlertDialog);
        AlertDialog alert = (AlertDialog) latestDialog();
        assertEquals("Wrong login name or password", dialogMessage());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the OK click before the checks that
        // follow.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(alert.isShowing());
        next(auto, LoginActivity.class);
        // The refusal is expected to store the logout flag that StartUpActivity reads when
        // choosing between login and auto login.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(auto).getBoolean(Utility.key_is_logout, false));
    }
}
