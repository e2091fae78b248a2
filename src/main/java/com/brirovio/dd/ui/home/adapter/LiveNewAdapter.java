/*
 * Binds one fixed layout of Anchor rows showing a live card's title and cover, with a selection
 * overlay. As in the other live adapters, selection lives both in selectedPosition and in each
 * Anchor's select flag. The select and deselect methods update both and toggle the overlay on any
 * visible row, and convert reads the flag so the overlay comes back after rebinding.
 * clearSelection is inherited and does nothing here.
 */
package com.brirovio.dd.ui.home.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dream.like.lite.R;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.loader.GlideImageUtils;

public class LiveNewAdapter extends BaseLiveAdapter<Anchor, BaseViewHolder> {

    public LiveNewAdapter() {
        super(R.layout.item_live_new);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, Anchor item) {
        AppCompatTextView tvTheme = holder.getView(R.id.item_live_tv_theme);
        LinearLayoutCompat llRoot = holder.getView(R.id.item_live_ll_root);


        Live live = item.getLive();


        // Title and cover are set only when a live record exists; the cover URL gets the same webp
        // format query used elsewhere.
        if (null != live) {


            tvTheme.setText(live.getTitle());
            GlideImageUtils.loadWithPlaceholder(mContext, live.getCover()+"?x-oss-process=image/format,webp", R.drawable.ic_placeholder_square_corner,
                    R.drawable.ic_placeholder_square_corner, holder.getView(R.id.item_live_iv_cover));

        }

        llRoot.setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);

        holder.addOnClickListener(R.id.item_live_tv_dislike, R.id.item_live_iv_more, R.id.item_live_tv_cancel, R.id.item_live_ll_root, R.id.tv_not_interested);

    }

    @Override
    public void onItemSelected(int position) {
        super.onItemSelected(position);
        View view = getViewByPosition(getHeaderLayoutCount() + position, R.id.item_live_ll_root);

        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        // Before recording the new index, the previous row's flag is cleared and its overlay
        // hidden if it is on screen. Both lookups add the header count to turn the data index into
        // an adapter position.
        if (selectedPosition != -1 && selectedPosition != position) {
            getData().get(selectedPosition).setSelect(false);
            view = getViewByPosition(getHeaderLayoutCount() + selectedPosition, R.id.item_live_ll_root);
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
        selectedPosition = position;

        getItem(position).setSelect(true);
    }

    @Override
    public void onItemDeselected(int position) {
        // Resets selectedPosition to -1 even when a different row is the recorded selection.
        super.onItemDeselected(position);
        View view = getViewByPosition(getHeaderLayoutCount() + position, R.id.item_live_ll_root);

        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        selectedPosition = -1;
        getItem(position).setSelect(false);
    }
}
