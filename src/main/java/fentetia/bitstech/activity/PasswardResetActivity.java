/*
 * Changes the signed-in user's password: frmValidation checks the three fields, and onClick hands
 * the trimmed values to the PasswordReset task, which calls UserAction.changePassword with the
 * session id from Utility.TempUser. A success code opens MainActivity as a fresh task and closes
 * this screen; any failure leaves the screen as it is.
 */
package fentetia.bitstech.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONObject;

import fentetia.bitstech.R;
import fentetia.bitstech.main.MainActivity;
import fentetia.bitstech.utility.Utility;

public class PasswardResetActivity extends AppCompatActivity implements View.OnClickListener {
    TextInputLayout currentPassWrapper, passwordWrapper, frmPasswordWrapper;
    EditText current_pass, password, frmPassword;
    Button btn_change;
    Toolbar toolbar;
    String curPassword, newPassword, frmPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passward_reset);
        initData();
        setAction();

    }

    public void initData() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        current_pass = (EditText) findViewById(R.id.current_pass);
        password = (EditText) findViewById(R.id.password);
        frmPassword = (EditText) findViewById(R.id.frmPassword);
        currentPassWrapper = (TextInputLayout) findViewById(R.id.currentPassWrapper);
        passwordWrapper = (TextInputLayout) findViewById(R.id.passwordWrapper);
        frmPasswordWrapper = (TextInputLayout) findViewById(R.id.frmPasswordWrapper);
        btn_change = (Button) findViewById(R.id.btn_change);


        toolbar.setTitle("" + getString(R.string.passward_reset));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setAction() {
        btn_change.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_change) {
            if(frmValidation()){
                curPassword =current_pass.getText().toString().trim();
                newPassword = password.getText().toString().trim();
                frmPass=frmPassword.getText().toString().trim();
                // The task gets the trimmed values read here, not the raw text that frmValidation
                // checked.
                PasswordReset passwordReset = new PasswordReset(curPassword,newPassword,frmPass);
                passwordReset.execute();
            }

        }
    }

    /**
     * Checks stop at the first failure, so only one wrapper shows an error, except on a mismatch,
     * which flags both new-password wrappers and clears both fields. Emptiness and the match are
     * both tested on untrimmed text, so "abc " and "abc" count as different here.
     */
    public Boolean frmValidation(){
        if(currentPassWrapper.getEditText().getText().toString().length()<=0){
            currentPassWrapper.setError(getString(R.string.enter_password));
            return false;
        }else if(passwordWrapper.getEditText().getText().toString().length()<=0){
            passwordWrapper.setError(getString(R.string.enter_new_password));
            return false;
        }else if(frmPasswordWrapper.getEditText().getText().toString().length()<=0){
            frmPasswordWrapper.setError(getString(R.string.enter_confirm_password));
            return false;
        }else if(!(password.getText().toString().equals(frmPassword.getText().toString()))){
            passwordWrapper.setError(getString(R.string.not_match));
            frmPasswordWrapper.setError(getString(R.string.not_match));
            password.setText("");
            frmPassword.setText("");
            return false;
        }
        return true;
    }

    public class PasswordReset extends AsyncTask<Void, Void, Boolean> {
        ProgressDialog pgd = new ProgressDialog(PasswardResetActivity.this);
        String curPass,newPass,frmPass;

        public PasswordReset(String curPass, String newPass, String frmPass) {
            this.curPass = curPass;
            this.newPass = newPass;
            this.frmPass = frmPass;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            UserAction userAction =new UserAction();
            Boolean b;
            try {
                JSONObject resultObject=userAction.changePassword(Utility.TempUser.getSid(),curPass,newPass);
                JSONObject status=resultObject.getJSONObject("status");
                int code=status.getInt("code");
                if(code==200){
                    b=true;
                }else{
                    b=false;
                }
            } catch (Exception e) {
                b=false;
            }
            return b;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            pgd.dismiss();
            // On false the dialog is dismissed and the screen stays open with no further message.
            if(aBoolean){
                Intent intent=new Intent(PasswardResetActivity.this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK discards the existing back stack, so pressing
                // back in MainActivity does not return to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();

            }
        }
    }

}
