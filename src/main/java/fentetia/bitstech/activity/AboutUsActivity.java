/*
 * Shows the app name and the about text as a TextPageActivity page, then adds a version line under
 * the text.
 */
package fentetia.bitstech.activity;

import android.os.Bundle;

import fentetia.bitstech.R;

/**
 * About: the app's name and its version.
 */
public class AboutUsActivity extends TextPageActivity {

    public AboutUsActivity() {
        super(R.string.app_name, R.string.about_text);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate because tvText is assigned there, and append keeps the
        // about text above the version.
        tvText.append("\n\n" + getString(R.string.version) + " - (1.6)");
    }
}
