/*
 * Shows a menu of help topics made of eight LinearLayout rows, each opening its own UM-prefixed
 * activity. The activity itself is the one click listener for every row, and onClick dispatches on
 * the clicked view's id. The action-bar up arrow finishes the screen and returns to whatever
 * opened it.
 */
package fentetia.bitstech.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import fentetia.bitstech.R;

public class UserManualActivity extends AppCompatActivity implements View.OnClickListener{
    LinearLayout rvLoginOut,rvRegister,rvAboutApp,rvSetting,rvAppHome,rvTodayBet,rvEarlyBet,rvBetStatement;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes this screen. super is still called, and its return value is passed
        // back unchanged.
        if (android.R.id.home == item.getItemId()) {
               finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usermanual);
        // This requires a theme that provides an action bar; without one, getSupportActionBar
        // returns null and this line throws.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rvLoginOut = (LinearLayout)findViewById(R.id.rv_login_out);
        rvRegister = (LinearLayout)findViewById(R.id.rv_register);
        rvAboutApp = (LinearLayout)findViewById(R.id.rv_about_app);
        rvSetting = (LinearLayout)findViewById(R.id.rv_setting);
        rvAppHome = (LinearLayout)findViewById(R.id.rv_app_home);
        rvTodayBet = (LinearLayout)findViewById(R.id.rv_today_bet);
        rvEarlyBet = (LinearLayout)findViewById(R.id.rv_early_bet);
        rvBetStatement = (LinearLayout)findViewById(R.id.rv_bet_statement);

        // All eight rows share this single listener, so a new row needs both a setOnClickListener
        // call here and a matching case in onClick.
        rvLoginOut.setOnClickListener(this);
        rvRegister.setOnClickListener(this);
        rvAboutApp.setOnClickListener(this);
        rvSetting.setOnClickListener(this);
        rvAppHome.setOnClickListener(this);
        rvTodayBet.setOnClickListener(this);
        rvEarlyBet.setOnClickListener(this);
        rvBetStatement.setOnClickListener(this);


    }

    @Override
    public void onClick(View view) {
        // Each case starts its topic screen without finishing this one, so back returns to the
        // menu. Any id not listed falls to default and does nothing.
        switch (view.getId()){
            case R.id.rv_login_out:
                Intent intent = new Intent(this,UMLoginOutActivity.class);
                startActivity(intent);
                break;
            case R.id.rv_register:
                Intent intent2 = new Intent(this, UMRegisterActivity.class);
                startActivity(intent2);
                break;
            case R.id.rv_about_app:
                Intent intent3 = new Intent(this, UMAboutAppActivity.class);
                startActivity(intent3);
                break;
            case R.id.rv_app_home:
                Intent intent5 = new Intent(this, UMAppHomeActivity.class);
                startActivity(intent5);
                break;
            case R.id.rv_setting:
                Intent intent4 = new Intent(this, UMSettingActivity.class);
                startActivity(intent4);
                break;
            case R.id.rv_today_bet:
                Intent intent6 = new Intent(this, UMTodayBetActivity.class);
                startActivity(intent6);
                break;
            case R.id.rv_early_bet:
                Intent intent7 = new Intent(this, UMEarlyBetActivity.class);
                startActivity(intent7);
                break;
            case R.id.rv_bet_statement:
                Intent intent8 = new Intent(this, UMBetStatementActivity.class);
                startActivity(intent8);
                break;

            // Only the eight row ids above are ever registered with this listener, so this branch
            // handles nothing in practice.
            default:
                break;
        }

    }
}
