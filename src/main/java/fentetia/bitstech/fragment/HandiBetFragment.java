/*
 * Loads matches for the "type" taken from the fragment arguments on a background AsyncTask and
 * shows them in an ExpandableListView with every group expanded. The static filterBy decides the
 * grouping through MatchUtil: "league" groups by league, "time" by time with league. Each
 * onCreateView starts a new load under a progress dialog, and onDestroyView cancels it so its
 * result never reaches views that are gone. When nothing is shown, the empty label tells a failed
 * download apart from an empty result.
 */
package fentetia.bitstech.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import fentetia.bitstech.R;
import fentetia.bitstech.adapter.HandiBetAdapter;
import fentetia.bitstech.model.League;
import fentetia.bitstech.model.Match;
import fentetia.bitstech.utility.MatchUtil;
import fentetia.bitstech.utility.Utility;
import fentetia.bitstech.utility.ViewUtility;

public class HandiBetFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a "type" argument; without arguments getArguments() is null and this throws.
        // Each instance keeps its own type.
        type = getArguments().getString("type");
        // Keeps this instance across configuration changes, so onCreate and the type it reads run
        // once, while the view and its load are rebuilt on each onCreateView.
        setRetainInstance(true);
    }

    public String type;
    /** The load started with the current view; cancelled with its dialog when the view goes. */
    LoadMatchFromServerToBet loadTask;

    TextView tvBetEmpty;
    List<Match> matchList;
    ExpandableListView explHandiBet;
    /**
     * Static, so every instance shares one value. It is read when a load runs and passed to the
     * adapter, so a change only takes effect on the next load.
     */
    public static String filterBy = "league";

    public HandiBetFragment() {
        matchList = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_handibet,container,false);
        setHasOptionsMenu(true);
        initUIComponents(rootView);
        // Runs after initUIComponents because onPostExecute writes to the views found there.
        loadMatchFromServerToBet();
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadTask != null) {
            loadTask.cancel(true);
            // A cancelled AsyncTask skips onPostExecute, so the dialog would stay open if it were
            // not dismissed here.
            loadTask.pgd.dismiss();
        }
    }

    private void initUIComponents(View view) {
        tvBetEmpty = (TextView)view.findViewById(R.id.tv_empty);
        explHandiBet = (ExpandableListView)view.findViewById(R.id.expl_handibet);
    }

    private void loadMatchFromServerToBet() {
        try {
            if(!Utility.isOnline(getActivity())){
                ViewUtility.showAlertDialog(getActivity(),getResources().getString(R.string.error_001));
            }else{
                loadTask = new LoadMatchFromServerToBet();
                loadTask.execute();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
            ViewUtility.showAlertDialog(getContext(),getResources().getString(R.string.error_001));
        }
    }

    public class LoadMatchFromServerToBet extends AsyncTask<Void,Void,Boolean>{
        /**
         * Built on the main thread, because this field initializer runs when
         * loadMatchFromServerToBet constructs the task.
         */
        ProgressDialog pgd = new ProgressDialog(getContext());
        List<League> headerForMatchList;
        HashMap<League,List<Match>> childForMatchList;
        /** False when the download failed, so the empty list is not reported as no matches. */
        boolean downloaded;
        LoadMatchFromServerToBet(){
            headerForMatchList = new ArrayList<>();
            childForMatchList = new HashMap<>();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pgd.setCanceledOnTouchOutside(false);
            pgd.setMessage(getResources().getString(R.string.pgd_please_wait));
            pgd.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean isSuccess = false;
            try {
                // Replaces the fragment's matchList from the background thread. A null list or any
                // exception goes to the catch and leaves isSuccess false, and downloaded stays
                // false if the failure came before the flag was copied.
                matchList = MatchUtil.getMatchList(type);
                downloaded = MatchUtil.isMatchDownloadSuccess;
                if(matchList.size() > 0) {
                    // A filterBy other than "league" or "time" keeps the empty lists made in the
                    // constructor, so even when matches exist the adapter receives no groups.
                    if(filterBy.equals("league")){
                        headerForMatchList = MatchUtil.getHeaderListByPosition();
                        childForMatchList = MatchUtil.getChildDataForMatchList(headerForMatchList,matchList);
                    } else if (filterBy.equals("time")){
                        headerForMatchList = MatchUtil.getHeaderTimeWithLeagueForMatchList();
                        childForMatchList = MatchUtil.getChildDataForTimeMatchList(headerForMatchList,matchList);
                    }
                }
                if(matchList.size() > 0)
                    isSuccess = true;
                else
                    isSuccess = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(Boolean isSuccess) {
            super.onPostExecute(isSuccess);
            pgd.dismiss();
            if(isSuccess){
                HandiBetAdapter handiBetAdapter = new HandiBetAdapter(getContext(),headerForMatchList,childForMatchList,filterBy);
                explHandiBet.setAdapter(handiBetAdapter);
                explHandiBet.expandGroup(0);
                for(int i=0; i<headerForMatchList.size(); i++){
                    explHandiBet.expandGroup(i);
                }
            }else {
                // Example: the download succeeds but the type has no matches, so the label shows
                // info_002; the download fails, or throws before the flag is copied, so it shows
                // load_fail.
                explHandiBet.setAdapter((BaseExpandableListAdapter) null);
                tvBetEmpty.setText(getResources().getString(downloaded ? R.string.info_002 : R.string.load_fail));
                tvBetEmpty.setVisibility(View.VISIBLE);
            }
        }
    }
}
