/*
 * Shows the app's log entries with log_type_id 0 in a vertical RecyclerView, or a message when
 * there are none. The entries are read and filtered once in onCreate. A view that is built again
 * shows the same list, and new log entries appear only when the fragment itself is created again.
 */
package fentetia.bitstech.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import fentetia.bitstech.R;
import fentetia.bitstech.adapter.LogAdapter;
import fentetia.bitstech.model.AppLog;
import fentetia.bitstech.utility.Utility;

public class ErrorFragment extends Fragment{

    RecyclerView rvErrorList;
    TextView tvEmpty;
    LinearLayoutManager layoutManager;
    List<AppLog> appLogList;
    List<AppLog> errorList;

    private String tag = "ErrorFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appLogList = Utility.getAllEventList(getContext());
        errorList = new ArrayList<>();

        // InfoFragment filters the same source the same way, but with type id 2.
        for(AppLog appLog: appLogList) {
            if(appLog.getLog_type_id() == 0) {
                errorList.add(appLog);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_error,container,false);
        rvErrorList = (RecyclerView)view.findViewById(R.id.rv_logList);
        layoutManager = new LinearLayoutManager(getContext());
        rvErrorList.setLayoutManager(layoutManager);
        tvEmpty = (TextView)view.findViewById(R.id.tv_empty);

        LogAdapter logAdapter = new LogAdapter(errorList);
        layoutManager = new LinearLayoutManager(getContext());
        Log.i(tag,"errorListSize==>"+errorList.size());
        // With no matching entries the list is hidden and the message shown instead; that text is
        // set in code, not taken from string resources.
        if(errorList.size() > 0){
            rvErrorList.setAdapter(logAdapter);
        }else {
            rvErrorList.setAdapter(null);
            tvEmpty.setText("No Error AppLog!");
            tvEmpty.setVisibility(View.VISIBLE);
            rvErrorList.setVisibility(View.GONE);
        }
        return view;
    }
}
