/*
 * Lists the app's log entries with log_type_id 2 in a vertical RecyclerView, showing "No Info
 * Log!" when there are none. The entries are read and filtered once in onCreate, so views built
 * later reuse the same list.
 */
package fentetia.bitstech.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class InfoFragment extends Fragment {

    RecyclerView rvInfoList;
    TextView tvEmpty;
    LinearLayoutManager layoutManager;
    List<AppLog> appLogList;
    List<AppLog> infoList;

    private String tag = "InfoFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appLogList = Utility.getAllEventList(getContext());
        infoList = new ArrayList<>();

        // Only entries with type id 2 are kept; ErrorFragment reads the same source and keeps type
        // id 0.
        for (AppLog appLog : appLogList) {
            if(appLog.getLog_type_id() == 2) {
                infoList.add(appLog);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_info,container,false);
        rvInfoList = (RecyclerView)view.findViewById(R.id.rv_logList);
        layoutManager = new LinearLayoutManager(getContext());
        rvInfoList.setLayoutManager(layoutManager);
        tvEmpty = (TextView)view.findViewById(R.id.tv_empty);

        LogAdapter logAdapter = new LogAdapter(infoList);
        layoutManager = new LinearLayoutManager(getContext());
        // In the empty case the RecyclerView is hidden and tv_empty shown. Nothing switches them
        // back, since the list stays fixed for the life of this instance.
        if(infoList.size() > 0){
            rvInfoList.setAdapter(logAdapter);
        }else{
            rvInfoList.setAdapter(null);
            tvEmpty.setText("No Info Log!");
            tvEmpty.setVisibility(View.VISIBLE);
            rvInfoList.setVisibility(View.GONE);
        }
        return view;
    }
}
