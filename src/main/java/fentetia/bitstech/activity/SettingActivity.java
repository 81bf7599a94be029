/*
 * Shows the settings screen built from the setting preference XML, with the server address
 * read-only and a switch for the interface language. initComponent must run first: it inflates the
 * preferences, opens the default SharedPreferences and an editor, and selects the language entry
 * from Utility.lang. The change listeners write through that shared editor and copy the stored
 * values back into Utility.web_ip and Utility.lang. A language change rebuilds the activity so the
 * new locale takes effect.
 */
package fentetia.bitstech.activity;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import java.util.Locale;

import fentetia.bitstech.R;
import fentetia.bitstech.utility.Utility;

public class SettingActivity extends AppCompatPreferenceActivity {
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
                // The address is stored under webIp and read back, so Utility.web_ip matches what
                // was committed. A blank entry is still stored but keeps the old summary.
                editor.putString("webIp",newValue.toString());
                editor.commit();
                Utility.web_ip=sp.getString("webIp", "");
                if(newValue.toString().trim().length()>0){
                    webIpAddress.setSummary(newValue.toString());
                }
                return true;
            }
        });
        lpChangeLanguage.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object value) {
                if (preference == lpChangeLanguage) {
                    // List values are index strings: 0 selects en_US, 1 selects my, and 2 selects
                    // my with region MM. Any other number leaves the locale unchanged but is still
                    // saved.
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
                    // The language is saved under lang rather than the list's own key, and
                    // Utility.lang falls back to 0 if that key is missing.
                    editor.putString("lang",value.toString());
                    editor.commit();
                    Utility.lang = sp.getString("lang", "0");
                    getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                    // Recreating the activity reloads strings in the new locale, and initComponent
                    // then reselects the entry from Utility.lang.
                    recreate();
                }
                // Returning false stops the ListPreference from persisting the value itself,
                // because the choice is already stored under lang.
                return false;
            }
        });
    }
    public void initComponent(){
        addPreferencesFromResource(R.xml.setting);
        sp= PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();
        this.webIpAddress = (EditTextPreference) findPreference("webIp");
        // The address is only displayed here, and its editor can't be opened.
        webIpAddress.setEnabled(false);
        webIpAddress.setSummary(Utility.web_ip);
        this.lpChangeLanguage = (ListPreference) findPreference("changeLangPref");
        // Any value other than 0 or 1, including an unknown one, selects the third entry.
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
