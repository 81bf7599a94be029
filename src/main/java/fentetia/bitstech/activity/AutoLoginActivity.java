/*
 * Reads the saved username, password and server address from the default shared preferences at
 * startup and puts the address in Utility.web_ip. It then runs a background login with the saved
 * credentials. On success the parsed account goes into Utility.TempUser and MainActivity replaces
 * the task. On failure the logout flag is saved and a dialog that cannot be cancelled shows the
 * server's message or a fallback; its OK button opens LoginActivity as a new task. The preferences
 * handle is kept in a field because the task's result handler writes to it.
 */
package fentetia.bitstech.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import fentetia.bitstech.R;
import fentetia.bitstech.main.MainActivity;
import fentetia.bitstech.model.User;
import fentetia.bitstech.utility.Utility;

public class AutoLoginActivity extends AppCompatActivity{
    SharedPreferences sp;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_login);
        TextView tvVersionName  = (TextView) findViewById(R.id.tvVersionName);
        String versionName = "1.6";
        tvVersionName.setText(getString(R.string.version) +" - (" + versionName + ")");
        sp = PreferenceManager.getDefaultSharedPreferences(this);
        // Missing keys yield empty strings, which are still passed to the login task rather than
        // skipped.
        String username = sp.getString("user","");
        String password = sp.getString(Utility.key_user_password,"");
        String ipAddress = sp.getString(Utility.keyIPAddress,"");
        // Stored globally before the task is started; an empty string is stored when no address
        // was saved.
        Utility.web_ip = ipAddress;
        new AutoLoginActivity.DoLogin(username,password).execute();
    }

    /**
     * Inner, non-static class so its callbacks can use the activity's sp, getString and
     * startActivity; message carries the server's or the error text from the background step to
     * onPostExecute.
     */
    public class DoLogin extends AsyncTask<Void, Void, Boolean> {

        String username;
        String password;
        String message;

        public DoLogin(String username,String password){
            this.username = username;
            this.password = password;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean b;
            try {

                UserAction ua = new UserAction();

                JSONObject jsonObject = ua.doLogin(username,password);
                JSONObject statusObj = (JSONObject) jsonObject.get("status");
                int key = statusObj.getInt("code");
                if(200 == key) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    if (jsonArray.length() > 0) {
                        User user = new User();
                        for(int i =0;i<jsonArray.length();i++){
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
                            // Any missing key, including the nested agent object or one of its
                            // fields, throws a JSONException and lands in the catch block below.
                            JSONObject agent = obj.getJSONObject("agent");
                            user.setAgent_name(agent.getString("name"));
                            user.setAgent_email(agent.getString("email"));
                            user.setAgent_phone(agent.getString("phone"));
                            user.setAgent_address(agent.getString("address"));
                            // The flag arrives as an integer; any value above zero counts as true,
                            // so 0 or a negative value means false.
                            user.setIs_first_time_login(obj.getInt("is_first_time_login")>0?true:false);
                            user.setMin_mpl_bet_count(obj.getInt("min_mpl_bet_count"));
                            user.setMax_mpl_bet_count(obj.getInt("max_mpl_bet_count"));
                            user.setAds_message(obj.getString("ads_message"));
                            user.setCan_play(obj.getString("can_play"));
                        }
                        // Assigned only after every field parsed without throwing, so a parse
                        // failure leaves the previous Utility.TempUser in place.
                        Utility.TempUser = user;
                        b = true;

                    } else {
                        b = false;
                    }
                }
                else {
                    message = statusObj.getString("message");
                    b = false;
                }
            }catch (Exception e){
                e.printStackTrace();
                // A failed request or unreadable reply is not a wrong password.
                message = getString(R.string.error_001);
                b =false;
            }
            return b;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            if (isSuccess){
                Intent i = new Intent(AutoLoginActivity.this,MainActivity.class);
                // Clearing the task makes MainActivity the root of a fresh task, so Back cannot
                // return to this screen.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }else {
                SharedPreferences.Editor editor = sp.edit();
                // commit() writes the flag synchronously, before the dialog is shown.
                editor.putBoolean(Utility.key_is_logout,true);
                editor.commit();
                // Empty when the server answered 200 with no data, so that case is reported as a
                // wrong username or password.
                if(TextUtils.isEmpty(message)){
                    message = "" + getResources().getString(R.string.username_password_wrong);
                }
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(AutoLoginActivity.this);
                alertBuilder.setMessage("" + message)
                        .setPositiveButton(AutoLoginActivity.this.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dg, int id) {
                                Intent i = new Intent(AutoLoginActivity.this,LoginActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                dg.dismiss();
                            }
                        });
                AlertDialog alertDialog = alertBuilder.create();
                // With both outside touches and Back disabled, OK is the only way out, and it
                // always leads to LoginActivity.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        }
    }
}
