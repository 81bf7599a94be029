/*
 * Shows the past mix bets held in mplhistoryList as an expandable list with every group opened, or
 * an empty-state message when the list is null or empty.
 */
package fentetia.bitstech.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.List;

import fentetia.bitstech.R;
import fentetia.bitstech.adapter.MixBetHistoryAdapter;
import fentetia.bitstech.model.Bet_History;

public class MixBetHistoryFragment extends Fragment{

    TextView tvEmpty;
    ExpandableListView explMatch;
    /**
     * Has to be set before the view is created, because onCreateView reads it once through
     * setData.
     */
    public List<Bet_History> mplhistoryList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mixbet_history, container, false);
        setHasOptionsMenu(true);
        tvEmpty = (TextView)view.findViewById(R.id.tv_empty);
        explMatch = (ExpandableListView)view.findViewById(R.id.expl_match);

        setData();

        return view;
    }

    /**
     * Can be called again after the list changes to rebuild the adapter, but only once the views
     * exist, because it reads explMatch and tvEmpty.
     */
    public void setData(){

        if(mplhistoryList != null &&mplhistoryList.size() > 0)
        {
            MixBetHistoryAdapter adapter = new MixBetHistoryAdapter(getContext(),mplhistoryList);
            explMatch.setVisibility(View.VISIBLE);
            tvEmpty.setVisibility(View.GONE);
            explMatch.setAdapter(adapter);
            explMatch.expandGroup(0);
            for(int i=0; i < mplhistoryList.size(); i++)
            {
                explMatch.expandGroup(i);
            }
        }
        else
        {
            explMatch.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
            tvEmpty.setText(getResources().getString(R.string.info_002));
        }
    }
}
