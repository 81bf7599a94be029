/*
 * Runs the login screen: it makes sure a server address is stored, asks for the phone-state
 * permission to fill Utility.imei, checks the entered username and password, and then sends them
 * to the server from a background task. onCreate sets up the shared preferences and views before
 * onStart reads the saved address, and frmValidation must store username and password before
 * LoadUsersFromServer reads them. A successful reply fills Utility.TempUser, saves the login in
 * preferences and opens either the password reset screen or MainActivity. The chosen language is
 * applied on creation and again, with a full recreate, whenever the activity restarts.
 */
package fentetia.bitstech.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fentetia.bitstech.R;
import fentetia.bitstech.database.LogDAO;
import fentetia.bitstech.database.UserDAO;
import fentetia.bitstech.main.MainActivity;
import fentetia.bitstech.model.User;
import fentetia.bitstech.utility.Utility;
import fentetia.bitstech.utility.ViewUtility;

public class LoginActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    Toolbar toolbar;
    private TextInputLayout usernameWrapper;
    private TextInputLayout passwordWrapper;
    private View mLayout;
    Button btnLogin;
    Button btnRegister;
    TextView tvRegister;
    /**
     * Set by frmValidation only when every check passes, then read by LoadUsersFromServer on its
     * worker thread.
     */
    public String username, password;
    TextView tvVersionName;
    public UserDAO userDAO;
    public LogDAO logDAO;
    /**
     * Assigned in onCreate; onStart and the background task both read it, so they depend on
     * onCreate having run first.
     */
    private SharedPreferences sp;
    SharedPreferences.Editor editor;
    /**
     * Kept as a field so onStop can dismiss the address dialog if it is still on screen when the
     * activity stops.
     */
    private android.support.v7.app.AlertDialog dialog;

    @Override
    protected void onStart() {
        super.onStart();
        // An empty saved value means no address has been stored yet, so the user is prompted;
        // otherwise the stored one becomes the address used by the rest of the app.
        String ipAddress = sp.getString(Utility.keyIPAddress,"");
        if(TextUtils.isEmpty(ipAddress)){
            requestServerIpAddress();
        }else{
            Utility.web_ip = ipAddress;
        }
    }

    /**
     * Shows a dialog that cannot be cancelled or closed by touching outside it, so the only way to
     * dismiss it is to save a non-blank address.
     */
    private void requestServerIpAddress() {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.api_enter_dialog, null,false);
        Button btnSave = (Button) view.findViewById(R.id.btnSave);
        final EditText editIpAddress = (EditText) view.findViewById(R.id.editIpAddress);
        builder.setView(view);
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so an entry of only spaces counts as empty and gets the error
                // instead of being saved.
                String ipAddress = editIpAddress.getText().toString().trim();
                if(TextUtils.isEmpty(ipAddress)){
                    editIpAddress.setError(getString(R.string.enter_ip_address));
                }else{
                    dialog.dismiss();
                    Utility.web_ip = ipAddress;
                    // Saved under the same key onStart reads, so on later starts the dialog is
                    // skipped.
                    editor.putString(Utility.keyIPAddress,ipAddress);
                    editor.commit();
                }
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
        // If the dialog is dismissed here before an address is saved, the preference stays empty
        // and onStart shows it again the next time the activity starts.
        if(dialog!=null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is set before the layout is inflated so the views load strings in the
        // chosen locale.
        setCurrentLanguage();
        setContentView(R.layout.activity_login);
        mLayout = findViewById(R.id.login_layout);
        tvVersionName = (TextView) findViewById(R.id.tvVersionName);
        String version = "1.6";
        if (version != null) {
            tvVersionName.setText(getString(R.string.version) + " - (" + version + ")");
        }

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        editor = sp.edit();

        // Written with commit, which writes synchronously, each time the activity is created.
        editor.putBoolean("status", true);
        editor.commit();

        initUIComponent();
        initVariable();
        getDeviceIdPreview();

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request only starts when every validation step passes; a failed step has
                // already shown its own error.
                if (frmValidation()) {
                    new LoadUsersFromServer().execute();
                }
            }
        });

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive sid in the user held in Utility.TempUser makes the link clear its own
                // text instead of opening registration.
                int user = Utility.TempUser.getSid();
                if(user>0){
                    tvRegister.setText("");
                } else {
                    Intent i = new Intent(LoginActivity.this,RegisterActivity.class);
                    startActivity(i);
                }

            }
        });

    }
    /**
     * Request code that onRequestPermissionsResult matches to recognise the phone-state permission
     * reply.
     */
    private static final int PERMISSION_REQUEST_PHONE_STATE = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_PHONE_STATE) {
            // The device ID is only read when exactly one result comes back and it is granted; any
            // other outcome just shows a snackbar.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Utility.imei = Utility.getSecureId(this);
            } else {
                Snackbar.make(mLayout, "Phone State permission request was denied.", Snackbar.LENGTH_SHORT).show();
            }

        }
    }

    private void getDeviceIdPreview() {

        // When the permission is already held the ID is read at once; otherwise the request flow
        // runs and the ID is filled in later by onRequestPermissionsResult.
        int permissionState = ActivityCompat.checkSelfPermission(this,Manifest.permission.READ_PHONE_STATE);

        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            Snackbar.make(mLayout, "Phone State permission is available." + "App is Loading...", Snackbar.LENGTH_SHORT).show();
            Utility.imei = Utility.getSecureId(this);
        } else {
            requestDeviceIdPermission();
        }
    }

    private void requestDeviceIdPermission() {

        // When the system says a rationale should be shown, the request waits until the user taps
        // OK on an indefinite snackbar; otherwise it is made straight away.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
            Snackbar.make(mLayout, "Phone state access is required to display the camera preview.",
                    Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE},
                            PERMISSION_REQUEST_PHONE_STATE);
                }
            }).show();

        } else {
            Snackbar.make(mLayout,"Permission is not available. Requesting phone state permission.",Snackbar.LENGTH_SHORT).show();
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_PHONE_STATE);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        setCurrentLanguage();
        // Recreating rebuilds every view with the language just applied, for example after a
        // change made in the settings screen opened from the menu.
        this.recreate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;

        int id = item.getItemId();

        // The settings screen is started for a result, but onActivityResult below only passes the
        // call to the superclass.
        if (id == R.id.action_setting) {
            Intent intent = new Intent(LoginActivity.this, SettingAtLoginActivity.class);
            startActivityForResult(intent,0);
            ret = true ;
        } else {
            ret = super.onOptionsItemSelected(item);
        }


        return ret;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void initUIComponent() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(" ");
        setSupportActionBar(toolbar);
        usernameWrapper = (TextInputLayout) findViewById(R.id.usernameWrapper);
        passwordWrapper = (TextInputLayout) findViewById(R.id.passwordWrapper);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        tvRegister = (TextView) findViewById(R.id.tv_register);
        // Name stored by a previous successful login; when present it is pre-filled and focus
        // moves to the password so the user only has to type that.
        String prvUser = sp.getString("user", "");
        if (!prvUser.isEmpty()) {
            usernameWrapper.getEditText().setText(prvUser);
            usernameWrapper.getEditText().setSelectAllOnFocus(true);
            passwordWrapper.getEditText().requestFocus();
            passwordWrapper.getEditText().setSelectAllOnFocus(true);
        }
    }

    private void initVariable() {
        userDAO = new UserDAO(this);
        logDAO = new LogDAO(this);
    }

    /**
     * Checks run in a fixed order and stop at the first failure: empty username, empty password,
     * blank server address, then no connection. Each failure shows its own message and leaves the
     * result false.
     */
    private boolean frmValidation() {
        boolean check = false;
        if (usernameWrapper.getEditText().getText().toString().length() <= 0) {
            usernameWrapper.setError(getResources().getString(R.string.lg_et_oo1_error));
        } else if (passwordWrapper.getEditText().getText().toString().length() <= 0) {
            passwordWrapper.setError(getResources().getString(R.string.lg_et_oo2_error));
        } else if (Utility.web_ip.trim().length() <= 0) {
            ViewUtility.showAlertDialog(this, getResources().getString(R.string.warning_003));
        } else if (!Utility.isOnline(LoginActivity.this)) {
            ViewUtility.showAlertDialog(LoginActivity.this, getResources().getString(R.string.error_001));
        } else {
            // The raw field text is stored without trimming, so spaces around either value are
            // sent as typed.
            username = usernameWrapper.getEditText().getText().toString();
            password = passwordWrapper.getEditText().getText().toString();
            check = true;
        }
        return check;
    }

    protected void setCurrentLanguage() {
        Configuration configuration = new Configuration(getResources()
                .getConfiguration());
        // "0" selects English and "2" selects Burmese for Myanmar, while any value ending in "1"
        // selects plain Burmese; any other value leaves the configuration unchanged.
        if (Utility.lang.equalsIgnoreCase("0")) {
            Locale localeEng = new Locale("en");
            Locale.setDefault(localeEng);
            configuration.locale = localeEng;
            getResources().updateConfiguration(configuration, null);
        } else if (Utility.lang.endsWith("1")) {
            Locale localeMyan = new Locale("my");
            Locale.setDefault(localeMyan);
            configuration.locale = localeMyan;
            getResources().updateConfiguration(configuration, null);
        } else if (Utility.lang.equals("2")) {
            Locale localeMM = new Locale("my", "MM");
            Locale.setDefault(localeMM);
            configuration.locale = localeMM;
            getResources().updateConfiguration(configuration, null);
        }
    }

    /**
     * Runs the login request off the main thread; isSuccess and errorMessage carry the outcome
     * from doInBackground to onPostExecute.
     */
    public class LoadUsersFromServer extends AsyncTask<Void, Void, Void> {
        ProgressDialog pgd = new ProgressDialog(LoginActivity.this);
        boolean isSuccess;
        String errorMessage;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pgd.setCanceledOnTouchOutside(false);
            pgd.setTitle(getString(R.string.account_login));
            pgd.setMessage(getString(R.string.account_login_message));
            pgd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            UserAction userAction = new UserAction();
            User user = new User();
            // The reply is expected to hold a "status" object with a code and a message and a
            // "data" array of user records.
            JSONObject jsonObject = userAction.doLogin(username, password);
            try {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                JSONObject keyObject = (JSONObject)jsonObject.get("status");
                int key = keyObject.getInt("code");
                // The message is read before the code is checked, so a reply with a code other
                // than 200 leaves isSuccess false and this message is what onPostExecute shows.
                errorMessage = keyObject.getString("message");
                if (key == 200){
                    if (jsonArray.length() > 0) {
                        // Every entry writes into the same User object, so with several entries
                        // the values of the last one remain.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = (JSONObject) jsonArray.get(i);
                            user.setSid(obj.getInt("id"));
                            user.setUser_name(obj.getString("name"));
                            user.setLogin_name(obj.getString("login_name"));
                            user.setUser_type_id(obj.getInt("user_type_id"));
                            user.setCredit_unit(obj.getDouble("credit"));
                            user.setEmail(obj.getString("email"));
                            user.setPhone(obj.getString("phone"));
                            user.setAddress(obj.getString("address"));
                            user.setBody_discount(obj.getDouble("body_discount"));
                            user.setGp_discount(obj.getDouble("gp_discount"));
                            user.setMpl_discount(obj.getDouble("mpl_discount"));
                            user.setMin_bet_credit(obj.getDouble("min_bet_credit"));
                            user.setMax_bet_credit(obj.getDouble("max_bet_credit"));
                            user.setMax_bet_per_match(obj.getDouble("max_bet_per_match"));
                            user.setMain_Unit(obj.getDouble("available_balance"));
                            // Agent details come from a nested object; if it or any other required
                            // key is missing, a JSONException ends parsing and the login fails.
                            JSONObject agent = obj.getJSONObject("agent");
                            user.setAgent_name(agent.getString("name"));
                            user.setAgent_email(agent.getString("email"));
                            user.setAgent_phone(agent.getString("phone"));
                            user.setAgent_address(agent.getString("address"));
                            user.setIs_first_time_login(obj.getInt("is_first_time_login") > 0);
                            user.setMin_mpl_bet_count(obj.getInt("min_mpl_bet_count"));
                            user.setMax_mpl_bet_count(obj.getInt("max_mpl_bet_count"));
                            user.setAds_message(obj.getString("ads_message"));
                            user.setCan_play(obj.getString("can_play"));
                        }
                    }
                    // Reached for any 200 reply, even with an empty data array; in that case
                    // TempUser becomes a User with none of its fields set from the reply.
                    Utility.TempUser = user;
                    isSuccess = true;
                    SharedPreferences.Editor editor = sp.edit();
                    // Stores the username that initUIComponent pre-fills on the next visit,
                    // together with the password under Utility.key_user_password.
                    editor.putString("user", username);
                    editor.putString(Utility.key_user_password, password);
                    editor.commit();
                }
            } catch (JSONException e) {
                // After a parse error errorMessage holds the server message only if it was read
                // before the failure; otherwise it is still null when the dialog is shown.
                e.printStackTrace();
                isSuccess = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pgd.dismiss();
            if (isSuccess){
                // A first-time login goes to the password reset screen with the task cleared, so
                // back does not return to this screen; otherwise MainActivity opens in the same
                // way.
                if (Utility.TempUser.is_first_time_login()){
                    Intent intent = new Intent(LoginActivity.this, PasswardResetActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }else {
                    Intent i = new Intent(LoginActivity.this, MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                }
                // Finishing makes sure this activity is gone once the next screen is open.
                finish();
            }else{
                ViewUtility.showAlertDialog(LoginActivity.this, errorMessage);
            }
        }
    }
}
