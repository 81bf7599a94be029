/*
 * Fills one row per Match for a list shown in a dialog, as a BaseAdapter over the list passed in.
 * getView inflates a fresh row each time and finds its four text views through Holder. It writes
 * the team names in the language chosen by Utility.lang, then the name or label of the side the
 * bet is on. Last comes an odds string whose suffix and colours mark which side is up. The list is
 * only read, so count, item and id all follow list position.
 */
package fentetia.bitstech.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import fentetia.bitstech.R;
import fentetia.bitstech.model.Match;
import fentetia.bitstech.utility.Utility;

public class MixBetSuccessAdapter extends BaseAdapter {
	Context context;
	List<Match> matchList;
	private String tag = "MixBetSuccessAdapter";
	/**
	 * Set only in the constructor, from this adapter's own context.
	 */
	private LayoutInflater inflater = null;

	public MixBetSuccessAdapter(Context context, List<Match> matchList) {
		this.context = context;
		this.matchList = matchList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	
	
	@Override
	public int getCount() {
		return matchList.size();
	}

	@Override
	public Object getItem(int position) {
		return matchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		// A new row is inflated on every call and the recycled view passed in is not reused, so
		// Holder is built here only to gather this row's views.
		View vi = inflater.inflate(R.layout.list_row_dialog_mixbet_success, null);
		Holder holder = new Holder(vi);
		
		// team
		if (Utility.lang.equals("0")) {
			// When Utility.lang is "0" the getters named eng are used, otherwise the ones named
			// myan, and both names are trimmed for display.
			holder.tvHomeTeam.setText(matchList.get(position)
					.getHometeam_eng_name().trim());
			holder.tvAwayTeam.setText(matchList.get(position)
					.getAwayteam_eng_name().trim());
		} else {
			holder.tvHomeTeam.setText(matchList.get(position)
					.getHometeam_myan_name().trim());
			holder.tvAwayTeam.setText(matchList.get(position)
					.getAwayteam_myan_name().trim());
		}
		
		// Bet Team
		String betTeam = null;
		// The bet team id is matched first against the home id, then against the away id, and 0
		// and -1 are over and under picks. An id matching none of these leaves betTeam null when
		// it is set on the view.
		int betTeamID = matchList.get(position).getBet_team_id();
		if (betTeamID== matchList.get(position).getHometeam_id()) {
			if(Utility.lang.equals("0")){
				betTeam = matchList.get(position).getHometeam_eng_name();
			} else {
				betTeam = matchList.get(position).getHometeam_myan_name();
			}
		} else if(betTeamID == matchList.get(position).getAwayteam_id()){
			if(Utility.lang.equals("0")){
				betTeam = matchList.get(position).getAwayteam_eng_name();
			} else {
				betTeam = matchList.get(position).getAwayteam_myan_name();
			}
		} else {
			if(betTeamID==0){
				betTeam = context.getResources().getString(R.string.over);
			} else if(betTeamID==-1) {
				betTeam = context.getResources().getString(R.string.under);
			}
		}
		holder.tvBetTeam.setText(betTeam);
		
		
		
		// odd
		String odd = "";
		int bodyOdd=0, bodyOddUni=0, gpOdd=0, gpOddUni=0;
		// Body bets show body_odd and its unit, and any other bet type shows the gp pair; e.g. a
		// body odd of 2 with unit 50 gives "2(50)".
		if (matchList.get(position).getBetType()
				.equals("body")) {
			bodyOdd = matchList.get(position).getBody_odd();
			bodyOddUni = matchList.get(position).getBody_odd_unit();
			odd = bodyOdd+ "("+ bodyOddUni+ ")";
		} else {
			gpOdd = matchList.get(position).getGp_odd();
			gpOddUni = matchList.get(position).getGp_odd_unit();
			odd = gpOdd+ "("+ gpOddUni+ ")";
		} 
		
		// color
		if (matchList.get(position).is_home_up()) {
			odd += "H";
			holder.tvHomeTeam.setTextColor(context.getResources().getColor(
					R.color.red_light));
			holder.tvAwayTeam.setTextColor(context.getResources().getColor(
					R.color.blue_bright));
		} else {
			odd += "A";
			holder.tvHomeTeam.setTextColor(context.getResources().getColor(
					R.color.blue_bright));
			holder.tvAwayTeam.setTextColor(context.getResources().getColor(
					R.color.red_light));
		}
		holder.tvOdd.setText(odd);
		return vi;
	}

	/**
	 * Looks up the row's four text views once per inflated row; it keeps the row view, but the
	 * holder is not stored on the row.
	 */
	public class Holder {

		View view;
		TextView tvHomeTeam, tvAwayTeam, tvOdd, tvBetTeam;

		public Holder(View vii) {

			view = vii;

			tvHomeTeam = (TextView) vii.findViewById(R.id.tvHomeTeam);
			tvAwayTeam = (TextView) vii.findViewById(R.id.tvAwayTeam);
			tvOdd = (TextView) vii.findViewById(R.id.tvOdd);
			tvBetTeam = (TextView) vii.findViewById(R.id.tvBetTeam);
		}
	}

}
