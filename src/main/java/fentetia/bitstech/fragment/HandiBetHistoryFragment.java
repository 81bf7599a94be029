/*
 * Shows a list of bet history details that are handed in from outside. The owner assigns
 * bet_history_details and then calls setData, which binds an AdapterForHandiBet or shows the
 * info_002 empty message. setData uses views found in onCreateView, so it must not be called
 * before the view exists.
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

import java.util.List;

import fentetia.bitstech.R;
import fentetia.bitstech.adapter.AdapterForHandiBet;
import fentetia.bitstech.model.Bet_History_Detail;

public class HandiBetHistoryFragment extends Fragment {

    public HandiBetHistoryFragment() {
    }

    RecyclerView handibetList;
    LinearLayoutManager layoutManager;
    TextView tvEmpty;
    public List<Bet_History_Detail> bet_history_details;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_handibet_history,container,false);
        setHasOptionsMenu(true);
        tvEmpty = (TextView)rootView.findViewById(R.id.tv_empty);
        handibetList = (RecyclerView)rootView.findViewById(R.id.handibetList);
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        handibetList.setLayoutManager(layoutManager);
        return rootView;
    }

    public void setData(){
        // Null and empty are treated alike. Each call sets the visibility of both views, so a
        // later call with data undoes an earlier empty state.
        if(bet_history_details!=null && bet_history_details.size()>0){
            AdapterForHandiBet adapter = new AdapterForHandiBet(getContext(), bet_history_details,getActivity());
            handibetList.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            handibetList.setAdapter(adapter);
        }else{
            handibetList.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(getResources().getString(R.string.info_002));
        }
    }
}
