/*
 * Shows a list of AppLog records in a RecyclerView, one list_row_log row per entry.
 * onCreateViewHolder inflates a row and keeps its three TextViews in a LogViewHolder.
 * onBindViewHolder then fills those views from the entry at the given position, and the row count
 * is the size of the list.
 */
package fentetia.bitstech.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import fentetia.bitstech.R;
import fentetia.bitstech.model.AppLog;

public class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogViewHolder> {
    /**
     * The list is kept by reference, not copied, so changes the caller makes to it appear once the
     * adapter is notified.
     */
    List<AppLog> appLogList;

    public LogAdapter(List<AppLog> appLogList){
        this.appLogList = appLogList;
    }

    @Override
    public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_log,parent,false);
        LogViewHolder holder = new LogViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(LogViewHolder holder, int position) {
        // Concatenating with an empty string turns the time and type values into text whatever
        // their type, and a null value displays as "null".
        holder.tvLogTime.setText(""+appLogList.get(position).getLog_time());
        holder.tvLogType.setText(""+appLogList.get(position).getLog_type());
        holder.tvLogDescription.setText(appLogList.get(position).getLog_description());
    }

    @Override
    public int getItemCount() {
        return appLogList.size();
    }

    public static class LogViewHolder extends RecyclerView.ViewHolder {

        /**
         * These views are looked up once per inflated row, so each bind reuses them without
         * searching the view tree again.
         */
        TextView tvLogTime,tvLogType,tvLogDescription;

        public LogViewHolder(View itemView) {
            super(itemView);
            tvLogTime = (TextView) itemView.findViewById(R.id.tv_log_time);
            tvLogType = (TextView) itemView.findViewById(R.id.tv_log_type);
            tvLogDescription = (TextView) itemView.findViewById(R.id.tv_log_description);
        }
    }
}
