/*
 * Lays out a toolbar, a title and a body text from two string resources that each subclass passes
 * to this constructor, and closes the page when the toolbar's up arrow is tapped. Subclasses may
 * change tvText once super.onCreate has run.
 */
package fentetia.bitstech.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import fentetia.bitstech.R;

/**
 * A plain page with a title and a text under the toolbar: the about screen and the user manual's
 * pages.
 */
public abstract class TextPageActivity extends AppCompatActivity {

    /**
     * String resource ids fixed at construction; onCreate uses pageTitle for both the toolbar and
     * the title view.
     */
    private final int pageTitle, pageText;
    /**
     * Package-visible so subclasses such as AboutUsActivity can extend the body text. It is null
     * until onCreate runs.
     */
    TextView tvText;

    public TextPageActivity(int pageTitle, int pageText) {
        this.pageTitle = pageTitle;
        this.pageText = pageText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_page);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(pageTitle);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.tv_title)).setText(pageTitle);
        tvText = (TextView) findViewById(R.id.tv_text);
        tvText.setText(pageText);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate reports android.R.id.home, and finishing returns to the
        // previous screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
