/*
 * Shows the app's warning log entries in a list, or an empty-state message when there are none.
 * onCreate loads every stored event through Utility.getAllEventList and keeps the entries whose
 * type id is 1; onCreateView then binds that filtered list to a RecyclerView through LogAdapter.
 * The filtering runs once per fragment instance, so a view rebuilt later shows the same snapshot.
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

public class WarningFragment extends Fragment {

    private String tag = "ErrorFragment";
    RecyclerView rvWarningList;
    LinearLayoutManager layoutManager;
    List<AppLog> appLogList, warningList;
    TextView tvEmpty;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        appLogList = Utility.getAllEventList(getContext());
        warningList = new ArrayList<AppLog>();
        for (AppLog appLog:appLogList){
            // Type id 1 is the only value kept here; entries with any other type id are left out
            // of this screen.
            if(appLog.getLog_type_id()==1){
                warningList.add(appLog);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_warning, container, false);

        rvWarningList = (RecyclerView) view.findViewById(R.id.rv_logList);
        layoutManager = new LinearLayoutManager(getContext());
        rvWarningList.setLayoutManager(layoutManager);
        tvEmpty = (TextView) view.findViewById(R.id.tv_empty);

        LogAdapter adapter  = new LogAdapter(warningList);

        layoutManager = new LinearLayoutManager(getContext());

        Log.i(tag,"errorListSize==>"+warningList.size());
        // With an empty list the RecyclerView gets no adapter and is hidden, and tv_empty is shown
        // with the message text in its place.
        if (warningList.size()>0){
            rvWarningList.setAdapter(adapter);
        }else {
            rvWarningList.setAdapter(null);
            tvEmpty.setText("No Warning Log!");
            tvEmpty.setVisibility(View.VISIBLE);
            rvWarningList.setVisibility(View.GONE);
        }

        return view;

    }
}
