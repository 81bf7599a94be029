/*
 * Feeds an expandable list in which each group is one UserReport, headed by its report date and
 * totals. Each child is one Bet from that report's bet list. Group and child counts come from the
 * list sizes, and both view methods index straight into the same list, so it must not change
 * between a count and the view calls that follow. Every view is inflated afresh, and numbers are
 * shown with two decimals.
 */
package fentetia.bitstech.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import fentetia.bitstech.R;
import fentetia.bitstech.model.Bet;
import fentetia.bitstech.model.UserReport;
import fentetia.bitstech.utility.Utility;

public class UserReportAdapter extends BaseExpandableListAdapter {

	Context context;
	List<UserReport> userReportList;
	Activity activity;

	public UserReportAdapter(Context context,
			List<UserReport> userReportList, Activity activity) {
		this.context = context;
		this.userReportList = userReportList;
		this.activity = activity;
	}

	@Override
	public int getGroupCount() {

		return userReportList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return  userReportList.get(groupPosition).getBetList().size();
	}

	@Override
	public String getGroup(int groupPosition) {

		return userReportList.get(groupPosition).getRepo_date();
	}

	/**
	 * Returns the group's whole bet list and does not use childPosition; getChildView reads the
	 * single Bet itself.
	 */
	@Override
	public List<Bet> getChild(int groupPosition, int childPosition) {

		return  userReportList.get(groupPosition).getBetList();
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// Child ids are positions within the group, so the same id appears in different groups.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {

		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view,
			ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view argument is overwritten, so a new header is inflated on each call.
		view = inflater.inflate(R.layout.list_user_report, null);

		TextView tv_date =(TextView)view.findViewById(R.id.tv_date);
		TextView tv_total_unit =(TextView)view.findViewById(R.id.tv_total_unit);
		TextView tv_total_win =(TextView)view.findViewById(R.id.tv_total_win);
		TextView tv_total_balance =(TextView)view.findViewById(R.id.tv_total_balance);

		// Two decimals with a leading zero, so 0.5 shows as "0.50" and 0 as "0.00".
		DecimalFormat df = new DecimalFormat("0.00");



		tv_date.setText(""+userReportList.get(groupPosition).getRepo_date());
		// The unit, won amount and balance totals each go through df; e.g. a total of 12.5 shows
		// as "12.50".
		tv_total_unit.setText(""+df.format( userReportList.get(groupPosition).getTotal_unit()));
		tv_total_win.setText(""+df.format( userReportList.get(groupPosition).getTotal_amount()));
		tv_total_balance.setText(""+df.format( userReportList.get(groupPosition).getTotal_balance()));

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.lst_child_view_for_userreport, null);

		TextView tv_play_type =(TextView)view.findViewById(R.id.tv_play_type);
		TextView tv_amt =(TextView)view.findViewById(R.id.tv_amt);
		TextView tv_win =(TextView)view.findViewById(R.id.tv_win);
		TextView tv_balance =(TextView)view.findViewById(R.id.tv_balance);
		
		Bet bet = userReportList.get(groupPosition).getBetList().get(childPosition);

		// With Utility.lang "0" the raw play type is shown. Otherwise "hdp" and "mpl" map to
		// string resources, and any other value leaves the layout's own text.
		if(Utility.lang.equals("0")){
			tv_play_type.setText(""+bet.getPlay_type());
		}else{
			if(bet.getPlay_type().equals("hdp")){
				tv_play_type.setText(activity.getString(R.string.tab_handicup));
			}else if(bet.getPlay_type().equals("mpl")){
				tv_play_type.setText(activity.getString(R.string.tab_mixperlay));
			}
		}
		
		// The same two-decimal format as the header, so a child balance of -3 shows as "-3.00".
		DecimalFormat df = new DecimalFormat("0.00");
		tv_amt.setText(""+df.format(bet.getUnit()));
		tv_win.setText(""+df.format(bet.getAmount()));
		tv_balance.setText(""+df.format(bet.getBalance()));

		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		return true;
	}

}
