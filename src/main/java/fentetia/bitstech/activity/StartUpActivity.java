/*
 * Acts as a launch screen with no layout of its own. It first makes sure the local database file
 * is in place, then loads saved flags and the language choice from default shared preferences into
 * static fields on Utility. Next it applies the chosen locale, and finally opens either
 * LoginActivity or AutoLoginActivity and finishes itself. The steps run in that order because
 * setLanguage reads Utility.lang, which must already be loaded, and the database must exist before
 * the next screen uses it.
 */
package fentetia.bitstech.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.Locale;

import fentetia.bitstech.database.BaseDAO;
import fentetia.bitstech.utility.Utility;

public class StartUpActivity extends Activity {

    SharedPreferences sp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The copy runs only when checkDatabase reports false, so an existing database file is
        // left as it is on later launches.
        if (!BaseDAO.checkDatabase()) {
            BaseDAO.copyDatabase(this);
        }
        loadAllPreferenceValue();
    }

    private void loadAllPreferenceValue() {
        sp = PreferenceManager.getDefaultSharedPreferences(StartUpActivity.this);
        // These defaults apply when a key has never been saved: status false, logoutPref true,
        // lang "0" (English in setLanguage).
        Utility.status = sp.getBoolean("status", false);
        Utility.logoutPref = sp.getBoolean("logoutPref", true);
        Utility.lang = sp.getString("lang", "0");
        setLanguage();

        // This defaults to true when the key is absent, so a first launch always goes to
        // LoginActivity.
        boolean isLogout = sp.getBoolean(Utility.key_is_logout, true);
        if (isLogout) {
            Intent intent = new Intent(this, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK starts a fresh task without this screen, so pressing back
            // from the next screen does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, AutoLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    private void setLanguage() {
        Locale locale = null;
        Configuration config = new Configuration(getResources().getConfiguration()) ;
        // "0" selects English. The next branch uses endsWith, so any value ending in "1" selects
        // "my". Only the exact value "2" selects "my" with country "MM". Any other value leaves
        // the current locale unchanged.
        if(Utility.lang.equalsIgnoreCase("0")){
            locale = new Locale("en");
            config.locale = locale;
            // The change is applied to this activity's Resources before the next activity is
            // started; a null DisplayMetrics argument keeps the current metrics.
            getResources().updateConfiguration(config, null);
        }else if(Utility.lang.endsWith("1")) {
            locale = new Locale("my");
            config.locale = locale;
            getResources().updateConfiguration(config, null);
        }else if(Utility.lang.equals("2")){
            locale = new Locale("my", "MM");
            config.locale = locale;
            getResources().updateConfiguration(config, null);
        }

    }


}
