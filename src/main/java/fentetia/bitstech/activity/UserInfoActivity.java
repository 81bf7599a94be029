/*
 * Displays the user profile held in Utility.TempUser: name, login, phone, address and agent
 * contact details. It also offers a button that opens LoginActivity. onCreate binds the views
 * through initUIComponent before filling them, and Utility.TempUser must already be set when this
 * screen opens. The values are read once, so later changes to TempUser only show after the
 * activity is recreated.
 */
package fentetia.bitstech.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fentetia.bitstech.R;
import fentetia.bitstech.utility.Utility;

public class UserInfoActivity extends AppCompatActivity {

    TextView tvUserName,tvLoginName,tvPhone,tvAddress,tvAgentName,tvAgentPhone,tvAgentEmail;
    Button btnGoToHome;
    Toolbar toolbar;
    private  String tag ="UserInfoActivity" ;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // This must come before the setText calls below, because the TextView fields stay null
        // until it binds them.
        initUIComponent();
        tvUserName.setText(Utility.TempUser.getUser_name());
        tvLoginName.setText(Utility.TempUser.getLogin_name());
        tvPhone.setText(Utility.TempUser.getPhone());
        tvAddress.setText(Utility.TempUser.getAddress());
        tvAgentName.setText(Utility.TempUser.getAgent_name());
        tvAgentEmail.setText(Utility.TempUser.getAgent_email());
        tvAgentPhone.setText(Utility.TempUser.getAgent_phone());

        btnGoToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // LoginActivity starts with no flags, and this activity is not finished, so it
                // stays on the back stack beneath the login screen.
                Intent i = new Intent(UserInfoActivity.this, LoginActivity.class);
                startActivity(i);


            }
        });



    }

    private void initUIComponent() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is set on the Toolbar before it becomes the support action bar.
        toolbar.setTitle(getResources().getString(R.string.usif_toolbar_title));
        setSupportActionBar(toolbar);
        // Shows the up arrow; this class adds no onOptionsItemSelected handler of its own.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvUserName = (TextView) findViewById(R.id.userName);
        tvLoginName = (TextView) findViewById(R.id.loginName);
        tvPhone = (TextView) findViewById(R.id.phoneno);
        tvAddress = (TextView) findViewById(R.id.address);
        tvAgentEmail = (TextView) findViewById(R.id.agentEmail);
        tvAgentName = (TextView) findViewById(R.id.agentName);
        tvAgentPhone = (TextView) findViewById(R.id.agentPhone);
        btnGoToHome = (Button) findViewById(R.id.gotohome);



    }
}
