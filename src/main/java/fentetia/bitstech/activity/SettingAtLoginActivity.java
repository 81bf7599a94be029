/*
 * Offers the same language switch as SettingActivity but lets the user edit the server address.
 * initComponent inflates the shared setting XML and opens the default SharedPreferences and an
 * editor. It then fills the address summary, the edit hint and the language choice from
 * Utility.web_ip and Utility.lang. The address listener stores the entry under
 * Utility.keyIPAddress and reloads Utility.web_ip from it. The language listener stores the choice
 * under lang, updates the configuration and recreates the activity.
 */
package fentetia.bitstech.activity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.MenuItem;

import java.util.Locale;

import fentetia.bitstech.R;
import fentetia.bitstech.utility.Utility;

public class SettingAtLoginActivity extends AppCompatPreferenceActivity {
    EditTextPreference webIpAddress;
    ListPreference lpChangeLanguage;
    SharedPreferences.Editor editor;
    SharedPreferences sp;
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initComponent();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webIpAddress.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // An empty entry keeps the current address
                String editIpAddress;
                if (TextUtils.isEmpty(newValue.toString())) {
                    editIpAddress = Utility.web_ip;
                } else {
                    editIpAddress = newValue.toString();
                }
                // Example: with an empty entry, the address already in Utility.web_ip is written
                // back unchanged. An entry made only of spaces is not empty to TextUtils, so it is
                // stored as is, while the summary below is not updated.
                editor.putString(Utility.keyIPAddress, editIpAddress);
                editor.commit();
                // Reading the value back from preferences keeps Utility.web_ip equal to what was
                // committed.
                Utility.web_ip = sp.getString(Utility.keyIPAddress, "");
                if(newValue.toString().trim().length()>0){
                    webIpAddress.setSummary(newValue.toString());
                    // The hint shows the saved address the next time the edit dialog opens.
                    webIpAddress.getEditText().setHint(""+Utility.web_ip);
                }
                return true;
            }
        });
        lpChangeLanguage.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object value) {
                if (preference == lpChangeLanguage) {
                    // 0, 1 and 2 map to en_US, my and my with region MM. Other numbers save the
                    // value without changing the locale.
                    int langIndex = Integer.valueOf((String) value);
                    Configuration config = getResources().getConfiguration();
                    if (langIndex == 0) {
                        Locale locale = new Locale("en", "US");
                        config.setLocale(locale);
                        lpChangeLanguage.setSummary("" + getString(R.string.st_lang_eng));
                    } else if (langIndex == 1) {
                        Locale locale = new Locale("my");
                        config.setLocale(locale);
                        lpChangeLanguage.setSummary("" + getString(R.string.st_lang_myan));
                    } else if (langIndex == 2) {
                        Locale locale = new Locale("my","MM");
                        config.setLocale(locale);
                        lpChangeLanguage.setSummary("" + getString(R.string.st_lang_unicode));
                    }
                    // Saved under lang, the same key SettingActivity uses, so both screens and
                    // Utility.lang stay in step.
                    editor.putString("lang",value.toString());
                    editor.commit();
                    Utility.lang = sp.getString("lang", "0");
                    getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                    // Recreating the activity applies the new locale to every string, and
                    // initComponent reselects the list entry from Utility.lang.
                    recreate();
                }
                // Returning false keeps the ListPreference from saving the value under its own
                // key.
                return false;
            }
        });
    }
    public void initComponent(){
        addPreferencesFromResource(R.xml.setting);
        sp= PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        this.webIpAddress = (EditTextPreference) findPreference("webIp");
        // Unlike SettingActivity, this screen lets the user edit the address.
        webIpAddress.setEnabled(true);
        webIpAddress.setSummary(Utility.web_ip);
        // No hint is set while no address is known, so the edit field keeps the layout's default.
        if(!TextUtils.isEmpty(Utility.web_ip)){
            webIpAddress.getEditText().setHint(""+Utility.web_ip);
        }

        this.lpChangeLanguage = (ListPreference) findPreference("changeLangPref");
        // Values other than 0 or 1 select the third entry.
        if (Utility.lang.equals("0")) {
            lpChangeLanguage.setValueIndex(0);
            lpChangeLanguage.setSummary(getString(R.string.st_lang_eng));
        } else if (Utility.lang.equals("1")) {
            lpChangeLanguage.setValueIndex(1);
            lpChangeLanguage.setSummary(getString(R.string.st_lang_myan));
        } else {
            lpChangeLanguage.setValueIndex(2);
            lpChangeLanguage.setSummary(getString(R.string.st_lang_unicode));
        }
    }
}
