/*
 * Lets the user ask for a withdrawal from their main unit balance and shows the resulting UnitCost
 * entries in a vertical RecyclerView. onCreate inflates the layout, and initData wires the views
 * and shows the balance from Utility.TempUser. The withdraw button goes through onClick to
 * processWithdraw, which checks the entered amount and, if it passes, starts GetBayCard. That task
 * sends the amount as a withdrawal request off the main thread and lists the cards the reply
 * issued; on success it clears the input and installs a new UnitCostAdapter over the list.
 */
package fentetia.bitstech.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import fentetia.bitstech.R;
import fentetia.bitstech.adapter.UnitCostAdapter;
import fentetia.bitstech.model.UnitCost;
import fentetia.bitstech.utility.Utility;

public class PointToCashActivity extends AppCompatActivity implements View.OnClickListener{
    RecyclerView lstBayCard;
    LinearLayoutManager layoutManager;
    UnitCostAdapter adapter;
    TextView tvTitle,tv_time;
    Button withdraw;
    EditText withdrawAmount;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar up arrow closes the screen, and the super call still runs for every item.
        if (android.R.id.home == item.getItemId()) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_buying);
        initData();
    }
    public void initData(){
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar_timer);
        setSupportActionBar(toolbar);
        tvTitle=(TextView)findViewById(R.id.tv_title);
        tv_time=(TextView)findViewById(R.id.tv_time);
        // The balance label is set only here, and nothing in this class updates it again while the
        // screen is open.
        tv_time.setText(getString(R.string.avail_balance_shot)+ Utility.TempUser.getMain_Unit());
        tvTitle.setText(getString(R.string.withdraw_title));
        // setSupportActionBar must run before this line, otherwise getSupportActionBar returns
        // null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.lstBayCard=(RecyclerView)findViewById(R.id.lstBayCard);
        layoutManager=new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        lstBayCard.setLayoutManager(layoutManager);

        this.withdraw=(Button)findViewById(R.id.withdraw);
        this.withdrawAmount=(EditText)findViewById(R.id.withdrawAmount);
        this.withdraw.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.withdraw:
                processWithdraw();
                break;
        }
    }
    public void processWithdraw(){
        // An empty field does nothing. Example: with a balance of 2000, an entry of 1500 passes
        // because 1500 % 500 == 0. An entry of 1200 leaves 200, and 2500 exceeds the balance, so
        // both are ignored without a message.
        if(withdrawAmount.getText().length()>0){
            long amount=Long.parseLong(withdrawAmount.getText().toString());
            // Only amounts within the balance and in steps of 500 can be withdrawn
            if(amount<=Utility.TempUser.getMain_Unit() && amount%500==0){
                new GetBayCard(amount).execute();
            }
        }

    }
    /**
     * Each execute creates a new task with its own list and dialog, so every accepted withdrawal
     * replaces the adapter instead of adding to it.
     */
    public class GetBayCard extends AsyncTask<Void,Void,Boolean> {
        ProgressDialog pgd = new ProgressDialog(PointToCashActivity.this);
        List<UnitCost> unitCostList=new ArrayList<>();
        long amount;

        public GetBayCard(long amount) {
            this.amount = amount;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Touches outside the dialog can't close it, so only onPostExecute does.
            pgd.setCanceledOnTouchOutside(false);
            pgd.setMessage(getString(R.string.rg_pgd_loading));
            pgd.show();
        }

        @Override
        protected Boolean  doInBackground(Void... params) {

            UserAction action=new UserAction();
            // The amount is sent as a withdrawal request; the result stays true unless reading the
            // cards the reply issued throws.
            Boolean isSuccess = true;
            try{
                JSONArray cards = action.cashReqApi(Utility.TempUser.getSid(), "withdrawl", amount).getJSONArray("data");
                for (int i = 0; i < cards.length(); i++) {
                    UnitCost unitCost=new UnitCost();
                    unitCost.setAmount(cards.getJSONObject(i).getInt("amount"));
                    unitCost.setCode(cards.getJSONObject(i).getString("code"));
                    unitCost.setLst_index(i);
                    unitCostList.add(unitCost);
                }
            }catch (Exception e){
                e.printStackTrace();
                isSuccess=false;
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            pgd.dismiss();
            // On failure the dialog closes, but the input and the list stay as they were.
            if (isSuccess) {
                withdrawAmount.setText("");
                adapter=new UnitCostAdapter(PointToCashActivity.this,PointToCashActivity.this,unitCostList);
                lstBayCard.setAdapter(adapter);
            }
        }
    }
}
