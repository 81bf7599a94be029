/*
 * Shows a removable card for each UnitCost in a RecyclerView, with its amount after a localized
 * label and its code. Binding stores the item's lst_index as a tag on the amount view. Tapping the
 * close icon reads that tag back as the list position, removes that entry from the shared list,
 * renumbers the entries after it and refreshes every row. This works only while each item's
 * lst_index equals its position in the list.
 */
package fentetia.bitstech.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import fentetia.bitstech.R;
import fentetia.bitstech.model.UnitCost;

public class UnitCostAdapter extends RecyclerView.Adapter<UnitCostAdapter.CartViewHolder> {

    List<UnitCost>unitCostList;
    Activity activity;
    Context context;

    public UnitCostAdapter(Activity activity,Context context, List<UnitCost> unitCostList) {
        this.activity=activity;
        this.context=context;
        this.unitCostList = unitCostList;
    }


    @Override
    public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lst_bay_card, parent, false );
        CartViewHolder cvh = new CartViewHolder(view);
        return cvh;
    }

    @Override
    public void onBindViewHolder(CartViewHolder holder, int position) {
        // The amount text is the withdraw_amount string, then ": " and the amount, e.g. the label
        // followed by ": 500".
        holder.txtAmount.setText(context.getString(R.string.withdraw_amount)+": "+unitCostList.get(position).getAmount());
        holder.code.setText(""+unitCostList.get(position).getCode());
        // The tag carries lst_index so the click handler can find the item again; it is read back
        // from its string form.
        holder.txtAmount.setTag(unitCostList.get(position).getLst_index());
    }

    @Override
    public int getItemCount() {
        return unitCostList.size();
    }

    public class CartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtAmount,code;
        ImageView imgv_close;
        /**
         * Set on each click from the tag, so it holds the position of the last removed entry.
         */
        int index;

        public CartViewHolder(View itemView) {
            super(itemView);
            initData(itemView);
        }
        public void initData(View view){
            txtAmount=(TextView)view.findViewById(R.id.txtAmount);
            code=(TextView)view.findViewById(R.id.code);

            imgv_close=(ImageView)view.findViewById(R.id.imgv_close);
            imgv_close.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The position comes from the tag, not from the holder's adapter position. Example:
            // with items 0, 1 and 2, closing the middle card removes index 1, and the former item
            // 2 becomes item 1 with lst_index 1.
            index=Integer.parseInt(txtAmount.getTag().toString());
            switch (id){
                case R.id.imgv_close:
                    unitCostList.remove(index);
                    // The removal shifts the items after it, so their lst_index is renumbered and
                    // every row is refreshed.
                    for (int i = index; i < unitCostList.size(); i++) {
                        unitCostList.get(i).setLst_index(i);
                    }
                    notifyDataSetChanged();
                    break;
            }
        }

    }
}
