/*
 * Collects a name, phone and address, reads a device id through the READ_PHONE_STATE permission
 * flow, and posts the details to a server through UserAction. onCreate wires the views, resets the
 * string fields and tries to read the id. The submit button copies the id into Utility.Key, runs
 * frmValidation, checks connectivity and starts RegisterToServer. That task fills Utility.TempUser
 * from the server reply, saves a user entry in the default SharedPreferences and opens
 * UserInfoActivity. The id is shared through Utility.imei and copied into the imei field only by
 * getDeviceIdPreview.
 */
package fentetia.bitstech.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import fentetia.bitstech.R;
import fentetia.bitstech.utility.Utility;
import fentetia.bitstech.utility.ViewUtility;

public class RegisterActivity extends AppCompatActivity{
    /**
     * These are the form values sent to the server. initVariable resets them all to empty strings,
     * and this class later fills only username, phone, address, imei and geolocation.
     */
    String username,phone,address,email,password,retypePassword,imei,geolocation;
    EditText etUserName,etPhone,etAddress;
    Toolbar toolbar;
    Button btnSubmit;
    SharedPreferences sp;
    TextInputLayout tilUserName,tilPhone,tilAddress;

    /**
     * Prefix for entries written through Utility.saveErrorLog and Utility.saveInfoLog.
     */
    private String tag = "RegisterActivity";

    /**
     * Request code for phone state permission.
     */
    private static final int PERMISSION_REQUEST_PHONE_STATE = 0;
    /**
     * View for the entire layout.
     */
    private View mLayout;
    /**
     * Cleared each time validation succeeds.
     */
    TextView tvRegisterError;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initUIComponent();
        initVariable();
        // mLayout must be found before getDeviceIdPreview runs, because every Snackbar that method
        // shows is anchored to this view.
        mLayout = findViewById(R.id.register_layout);
        getDeviceIdPreview();
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Key is copied before frmValidation reads the id again, so it holds the imei read
                // in onCreate or on the permission grant.
                Utility.Key=imei;
                if(frmValidation()){
                    tvRegisterError.setText("");
                    // An offline device gets an alert, and no request is sent.
                    if(!Utility.isOnline(RegisterActivity.this)){
                        ViewUtility.showAlertDialog(RegisterActivity.this,getResources().getString(R.string.error_001));
                    }else {
                        new RegisterToServer().execute();
                    }
                }

            }
        });
    }

    private void initUIComponent(){
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        setTitle(getResources().getString(R.string.rg_toolbar_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tilUserName=(TextInputLayout)findViewById(R.id.tilUserName);
        tilPhone=(TextInputLayout)findViewById(R.id.tilphone);
        tilAddress=(TextInputLayout)findViewById(R.id.tilAddress);
        etUserName=(EditText)tilUserName.findViewById(R.id.etUserName);
        etPhone=(EditText)tilPhone.findViewById(R.id.etPhone);
        etAddress=(EditText)tilAddress.findViewById(R.id.etAddress);
        btnSubmit=(Button)findViewById(R.id.btnSubmit);
        tvRegisterError=(TextView)findViewById(R.id.tv_register_error);
    }
    private void initVariable(){
        geolocation="";
        imei="";
        retypePassword="";
        password="";
        email="";
        address="";
        phone="";
        username="";
    }
    private boolean frmValidation(){
        // Stays false unless all three fields are non-blank and reading the id does not throw.
        boolean flag=false;
        // Fields are checked in order, and only the first blank one gets an error, so a later
        // field's error may appear only on the next press. Input made only of whitespace counts as
        // blank because of trim. Errors from an earlier press are cleared first.
        tilUserName.setError(null);
        tilPhone.setError(null);
        tilAddress.setError(null);
        if(tilUserName.getEditText().getText().toString().trim().length()<=0){
            tilUserName.setError(getResources().getString(R.string.rg_et_01_hint));
        }else if(tilPhone.getEditText().getText().toString().trim().length()<=0){
            tilPhone.setError(getResources().getString(R.string.rg_et_02_hint));
        }else if(tilAddress.getEditText().getText().toString().trim().length()<=0){
            tilAddress.setError(getResources().getString(R.string.rg_et_03_hint));
        }else{
            username=tilUserName.getEditText().getText().toString().trim();
            phone=tilPhone.getEditText().getText().toString().trim();
            address=tilAddress.getEditText().getText().toString().trim();
            // Receives fixed text. registerUser does not read this field; it passes its own
            // literal strings.
            geolocation="geolocation";
            try {
                // Reads the id again so imei reflects a permission granted since onCreate. If the
                // permission is still missing, this only starts a request and the form is not
                // accepted until the id can be read.
                getDeviceIdPreview();
                flag=imei.length()>0;
            }catch(NullPointerException e){
                Utility.saveErrorLog(this, "Error",tag+":IMEI is null");
                ViewUtility.showAlertDialog(RegisterActivity.this, getResources().getString(R.string.error_003));
            }

        }
        return flag;
    }
    /**
     * Runs registerUser off the main thread between showing and dismissing a progress dialog.
     */
    public class RegisterToServer extends AsyncTask<Void, Void, Void> {
        ProgressDialog pgd = new ProgressDialog(RegisterActivity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pgd.setCanceledOnTouchOutside(false);
            pgd.setMessage(getResources().getString(R.string.rg_pgd_loading));
            pgd.show();
        }
        /** Set by registerUser once a 200 reply is read in full; else message tells why. */
        boolean isSuccess;
        String message = getResources().getString(R.string.alert_fail);
        @Override
        protected Void doInBackground(Void... voids) {
            registerUser();
            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pgd.dismiss();
            // Moves on to UserInfoActivity only when the user was registered; otherwise the
            // server's message, or the sending-failed text, is shown.
            if (!isSuccess) {
                ViewUtility.showAlertDialog(RegisterActivity.this, message);
                return;
            }
            // Logs the submitted values.
            Utility.saveInfoLog(RegisterActivity.this,"Info",tag+":usename="+username+", phone="+phone+", address="+address+", email="+email+"imei="+imei);
            Intent i=new Intent(RegisterActivity.this,UserInfoActivity.class);
            startActivity(i);
        }
        private void registerUser(){
            UserAction userAction=new UserAction();
            // Sends the form values with two fixed strings for the location and gcm arguments. The
            // reply is read as a status object holding a code plus a data array.
            JSONObject jsonObject= userAction.registerUserToServer(username, phone, email, address, imei, "geo_location", "gcm_id");
            try {
                //get Status code and message
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                JSONObject keyObject = (JSONObject) jsonObject.get("status");
                // Only code 200 updates the user. Any other code leaves Utility.TempUser unchanged,
                // writes no log entry and keeps the server's message.
                message = keyObject.getString("message");
                if (keyObject.getInt("code") == 200) {
                    if (jsonArray.length() > 0) {
                        JSONObject obj;
                        // Each entry overwrites the same TempUser fields, so when the array has
                        // several entries the last one wins.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            obj = (JSONObject) jsonArray.get(i);
                            Utility.TempUser.setSid(obj.getInt("id"));
                            Utility.TempUser.setUser_name(obj.getString("name"));
                            Utility.TempUser.setLogin_name(obj.getString("login_name"));
                            Utility.TempUser.setUser_type_id(obj.getInt("user_type_id"));
                            Utility.TempUser.setCredit_unit(obj.getDouble("credit"));
                            Utility.TempUser.setEmail(obj.getString("email"));
                            Utility.TempUser.setPhone(obj.getString("phone"));
                            Utility.TempUser.setAddress(obj.getString("address"));
                            Utility.TempUser.setBody_discount(obj.getInt("body_discount"));
                            Utility.TempUser.setGp_discount(obj.getDouble("gp_discount"));
                            Utility.TempUser.setMin_bet_credit(obj.getDouble("min_bet_credit"));
                            Utility.TempUser.setMax_bet_credit(obj.getDouble("max_bet_credit"));
                            Utility.TempUser.setMax_bet_per_match(obj.getDouble("max_bet_per_match"));
                            // Agent details come from a nested agent object. A missing key throws
                            // JSONException and stops the filling at that point, while fields set
                            // earlier keep their new values.
                            Utility.TempUser.setAgent_name(obj.getJSONObject("agent").getString("name"));
                            Utility.TempUser.setAgent_email(obj.getJSONObject("agent").getString("email"));
                            Utility.TempUser.setAgent_phone(obj.getJSONObject("agent").getString("phone"));
                            Utility.TempUser.setAgent_address(obj.getJSONObject("agent").getString("address"));
                            Utility.TempUser.setIs_first_time_login(obj.getBoolean("is_first_time_login"));
                            // userID mirrors the server id just stored as sid.
                            Utility.userID = Utility.TempUser.getSid();
                            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(RegisterActivity.this);
                            SharedPreferences.Editor editor = sp.edit();
                            // The stored user value is the imei plus a fixed mail suffix, and
                            // commit writes it synchronously.
                            editor.putString("user",imei+"@gmail.com");
                            editor.commit();
                        }

                    }
                    isSuccess = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Utility.saveErrorLog(RegisterActivity.this,"Error",tag+":"+e.getMessage());
            }
        }

    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           @NonNull int[] grantResults) {
        // On grant, Utility.imei and the imei field take the id, so the next submit sends it and
        // copies it to Utility.Key.
        if (requestCode == PERMISSION_REQUEST_PHONE_STATE) {
            // Request for phone state permission.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted. Read the device id.
                Utility.imei=Utility.getSecureId(this);
                imei=Utility.imei;
            } else {
                // Permission request was denied.
                Snackbar.make(mLayout, "Phone State permission request was denied.",
                        Snackbar.LENGTH_SHORT)
                        .show();
            }
        }
    }
    /**
     * Shows a {@link Snackbar} if the Phone State permission has been granted. Otherwise, it is requested.
     */
    private void getDeviceIdPreview() {
        // Check if the Phone State permission has been granted
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            // Permission is already available, read the device id
            Snackbar.make(mLayout,
                    "Phone State permission is available." +
                            "App is Loading...",
                    Snackbar.LENGTH_SHORT).show();
            // The id is stored both globally and in this activity's field, which is the one
            // registerUser sends.
            Utility.imei=Utility.getSecureId(this);
            imei=Utility.imei;
        } else {
            // Permission is missing and must be requested.
            requestDeviceIdPermission();
        }
    }
    /**
     * Requests the Phone State permission.
     * If an additional rationale should be displayed, the user has to launch the request from
     * a SnackBar that includes additional information.
     */
    private void requestDeviceIdPermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
            // Provide an additional rationale to the user if the permission was not granted
            // and the user would benefit from additional context for the use of the permission.
            // Display a SnackBar with a button to request the missing permission.
            Snackbar.make(mLayout, "Phone state access is required to display the camera preview.",
                    Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                // The request is made only when the user taps OK. Dismissing the bar leaves the
                // permission unrequested until getDeviceIdPreview runs again.
                @Override
                public void onClick(View view) {
                    // Request the permission
                    ActivityCompat.requestPermissions(RegisterActivity.this,
                            new String[]{Manifest.permission.READ_PHONE_STATE},
                            PERMISSION_REQUEST_PHONE_STATE);
                }
            }).show();
        } else {
            // Without a rationale, the request starts right after a brief notice.
            Snackbar.make(mLayout, "Permission is not available. Requesting phone state permission.", Snackbar.LENGTH_SHORT).show();
            // Request the permission. The result will be received in onRequestPermissionResult().
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQUEST_PHONE_STATE);
        }
    }
}
