/*
 * Shows payment methods as an expandable list in which each group row is one ChargeMethod and its
 * single child row holds a two-column grid of that method's purchase options. Data arrives through
 * setChargeMethods or addChargeMethod, and each of these triggers a rebuild through
 * notifyDataSetChanged. When a group expands, getChildView picks a SkuDetailsAdapter filled from
 * getGpSkuDetails when isGpChannel is true, and otherwise a ChargeMethodSubAdapter filled from
 * getCatalogs. Taps inside a grid reach the registered OnChildClickListener as a group index plus
 * a grid position.
 */
package com.brirovio.dd.ui.me.wallet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.ChargeMethod;

import java.util.ArrayList;
import java.util.List;

public class ChargeMethodExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Starts empty so the count methods work before any data arrives; setChargeMethods replaces
     * this reference with the caller's own list instead of copying it.
     */
    private List<ChargeMethod> chargeMethods = new ArrayList<>();
    private Context context;
    private OnChildClickListener listener;

    public ChargeMethodExpandableAdapter(Context context) {
        this.context = context;
    }

    public void addChargeMethod(ChargeMethod chargeMethod) {
        this.chargeMethods.add(chargeMethod);
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return chargeMethods.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child row, the whole grid, however many catalogs or SKUs it
        // lists; an out-of-range group gives 0.
        if (groupPosition >= chargeMethods.size()) return 0;
        return 1;
    }

    @Override
    public ChargeMethod getGroup(int groupPosition) {
        if (groupPosition >= chargeMethods.size()) return null;
        return chargeMethods.get(groupPosition);
    }

    @Override
    public List<ChargeMethod.ChargeCatalog> getChild(int groupPosition, int childPosition) {
        // Returns the whole catalog list of the group, not one entry; null comes back when the
        // group is out of range or childPosition is at or past the catalog count, so an empty
        // catalog list gives null for child 0.
        if (groupPosition >= chargeMethods.size()) return null;
        if (childPosition >= chargeMethods.get(groupPosition).getCatalogs().size()) return null;
        return chargeMethods.get(groupPosition).getCatalogs();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds is false, so an id follows the position, not
        // the data.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        // The first bind inflates the row and caches its views in a holder stored as the tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_charge_method_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.nameView = convertView.findViewById(R.id.charge_method_tv);
            groupViewHolder.arrowView = convertView.findViewById(R.id.charge_method_arrow);
            groupViewHolder.rootView = convertView.findViewById(R.id.rl_root);
            groupViewHolder.discountView = convertView.findViewById(R.id.charge_method_tv_discount);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        groupViewHolder.nameView.setText(chargeMethods.get(groupPosition).getName());
        ChargeMethod chargeMethod = chargeMethods.get(groupPosition);
        // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not shift
        // between rows where hot() is true and rows where it is false.
        groupViewHolder.discountView.setVisibility(chargeMethod.hot() ? View.VISIBLE : View.INVISIBLE);
        // Expanded rows get an up arrow and a top-rounded background; collapsed rows get a down
        // arrow and a fully rounded one.
        if (isExpanded) {
            groupViewHolder.arrowView.setImageResource(R.drawable.ic_arrow_up);
            groupViewHolder.rootView.setBackgroundResource(R.drawable.shape_round_top_white_16);
        } else {
            groupViewHolder.arrowView.setImageResource(R.drawable.ic_arrow_down);
            groupViewHolder.rootView.setBackgroundResource(R.drawable.shape_round_white_16);
        }
        return convertView;
    }

    /**
     * Drops the click when no listener is set; position is the index inside the grid adapter, not
     * the expandable list's child position, which is always 0.
     */
    private void onChildItemClick(int groupPosition, BaseQuickAdapter adapter, View view, int position) {
        if (listener != null)
            listener.onChildClick(groupPosition, position);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_charge_method_child, parent, false);
            childViewHolder.recyclerView = convertView.findViewById(R.id.sub_rv);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }

        // A new grid adapter is built on every bind, even for a recycled row, so the grid always
        // matches the current group's channel type.
        ChargeMethod chargeMethod = chargeMethods.get(groupPosition);
        BaseQuickAdapter adapter;
        // Passing true gives the SKU cells the highlighted background.
        if (chargeMethod.isGpChannel()) adapter = new SkuDetailsAdapter(true);
        else adapter = new ChargeMethodSubAdapter();
        // The lambda captures groupPosition so the listener learns which group the tapped cell
        // belongs to.
        adapter.setOnItemClickListener((ad, v, p) -> onChildItemClick(groupPosition, ad, v, p));
        // Two cells per row.
        GridLayoutManager layoutManager = new GridLayoutManager(parent.getContext(), 2) {
            @Override
            public boolean canScrollVertically() {
                // 禁止滑动
                return false;
            }
        };
        childViewHolder.recyclerView.setLayoutManager(layoutManager);
        // The data must match the adapter chosen above: ProductDetails for SkuDetailsAdapter and
        // ChargeCatalog entries for ChargeMethodSubAdapter.
        adapter.setNewData(chargeMethod.isGpChannel() ? chargeMethod.getGpSkuDetails() : chargeMethod.getCatalogs());
        childViewHolder.recyclerView.setAdapter(adapter);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public void setChargeMethods(List<ChargeMethod> chargeMethods) {
        // Null or empty input is ignored, so the current list and views stay as they were.
        if (chargeMethods == null || chargeMethods.isEmpty()) return;
        this.chargeMethods = chargeMethods;
        notifyDataSetChanged();
    }

    public void setOnChildClickListener(OnChildClickListener onChildClickListener) {
        this.listener = onChildClickListener;
    }

    private static class GroupViewHolder {
        AppCompatImageView arrowView;
        AppCompatTextView nameView;
        AppCompatTextView discountView;
        RelativeLayout rootView;
    }

    private static class ChildViewHolder {
        RecyclerView recyclerView;
    }

    /**
     * Receives the group index and the position of the tapped cell inside that group's grid.
     */
    public interface OnChildClickListener {
        void onChildClick(int groupPosition, int childPosition);
    }
}
