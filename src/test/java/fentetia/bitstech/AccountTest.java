/*
 * Drives the settings reached from the login screen and the registration form through Robolectric,
 * against the server that AppTest starts. The settings test calls the preference listeners
 * directly, then reads Utility.web_ip and the default preferences to see what was stored. The
 * register test goes through field validation, the phone-state permission, an unreachable server
 * and a successful submit, then signs in as the new user.
 */
package fentetia.bitstech;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.support.design.widget.TextInputLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import fentetia.bitstech.activity.LoginActivity;
import fentetia.bitstech.activity.PasswardResetActivity;
import fentetia.bitstech.activity.RegisterActivity;
import fentetia.bitstech.activity.SettingAtLoginActivity;
import fentetia.bitstech.activity.UserInfoActivity;
import fentetia.bitstech.utility.Utility;

import static fentetia.bitstech.LoginTest.typeLogin;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The settings reached from the login screen, and registering. */
public class AccountTest extends AppTest {

    @Test
    public void settingsAtLoginEditTheAddressAndStoreTheLanguage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // A freshly built LoginActivity opens a dialog on start, the address dialog in LoginTest,
        // so it is dismissed before the menu item can be clicked.
        latestDialog().dismiss();
        shadowOf(login).clickMenuItem(R.id.action_setting);
        SettingAtLoginActivity settings = next(login, SettingAtLoginActivity.class);
        EditTextPreference webIp = (EditTextPreference) settings.findPreference("webIp");
        // The listener is called directly, not through the preference UI, and is expected both to
        // set Utility.web_ip and to show the value as the summary.
        webIp.getOnPreferenceChangeListener().onPreferenceChange(webIp, address);
        assertEquals(address, Utility.web_ip);
        assertEquals(address, webIp.getSummary().toString());
        ListPreference language = (ListPreference) settings.findPreference("changeLangPref");
        // Option "2" is stored under the key "lang", and the login that follows is expected to
        // apply it as the my_MM locale.
        language.getOnPreferenceChangeListener().onPreferenceChange(language, "2");
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(settings).getString("lang", ""));

        // typeLogin builds a new LoginActivity, so the locale assertion reads a screen created
        // after the language was stored.
        LoginActivity again = typeLogin("mix", "mix123");
        assertEquals(new Locale("my", "MM"), again.getResources().getConfiguration().locale);
        waitFor(again::isFinishing);
    }

    @Test
    public void registerChecksFieldsThenShowsTheNewUser() throws Exception {
        saveAddress();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        // With every field empty, validation stops at the first one, the user name, and shows its
        // hint as the error.
        register.findViewById(R.id.btnSubmit).performClick();
        assertEquals(register.getString(R.string.rg_et_01_hint),
                ((TextInputLayout) register.findViewById(R.id.tilUserName)).getError().toString());
        ((TextInputLayout) register.findViewById(R.id.tilUserName)).getEditText().setText("Hla Hla");
        ((TextInputLayout) register.findViewById(R.id.tilphone)).getEditText().setText("09-555-555");
        // With the name and phone filled in, the address is the next missing field reported.
        register.findViewById(R.id.btnSubmit).performClick();
        assertEquals(register.getString(R.string.rg_et_03_hint),
                ((TextInputLayout) register.findViewById(R.id.tilAddress)).getError().toString());
        ((TextInputLayout) register.findViewById(R.id.tilAddress)).getEditText().setText("Pyay");
        // Without the phone state permission the form is not sent, only the permission asked for.
        register.findViewById(R.id.btnSubmit).performClick();
        assertEquals(null, latestDialog());

        // Granted through its request dialog: an unreachable server is reported, and the next
        // submit sends the form with the device id.
        Utility.web_ip = "127.0.0.1:1";
        // Clearing the started activities lets the peek after the failed submit show that it
        // started nothing.
        shadowOf(register).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((android.telephony.TelephonyManager) register.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
        // Called directly, as the system would call it once the user allows the request; the grant
        // above makes later permission checks pass as well.
        register.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        register.findViewById(R.id.btnSubmit).performClick();
        // Port 1 on the local machine refuses the connection, so the app is expected to show
        // alert_fail and start no activity.
        waitFor(() -> register.getString(R.string.alert_fail).equals(dialogMessage()));
        assertEquals(null, shadowOf(register).peekNextStartedActivity());
        Utility.web_ip = address;
        register.findViewById(R.id.btnSubmit).performClick();
        // The component check skips any started intent that has no component, and waits for the
        // one that opens the user info screen.
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null
                && shadowOf(register).peekNextStartedActivity().getComponent() != null);
        UserInfoActivity info = next(register, UserInfoActivity.class);
        assertEquals("Hla Hla", text(info, R.id.userName));
        // The login name and agent are not typed in the form; they come from the server's answer
        // to the registration.
        assertEquals("user5", text(info, R.id.loginName));
        assertEquals("Ko Zaw", text(info, R.id.agentName));
        info.findViewById(R.id.gotohome).performClick();
        next(info, LoginActivity.class);

        // The new user's first login uses the phone number as the password and is expected to lead
        // to the password change screen, as a first login does in LoginTest.
        LoginActivity first = typeLogin("user5", "09-555-555");
        waitFor(first::isFinishing);
        next(first, PasswardResetActivity.class);
    }
}
