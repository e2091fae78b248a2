/*
 * Binds a mixed home list in which items of type 1 are Anchor rows, showing a live card, and items
 * of type 2 are HotBanner rows, showing an auto-playing image banner. The view type is the item's
 * own type, which picks both the layout and the bind path in convert. Selection is kept in two
 * places at once: the inherited selectedPosition index and each Anchor's select flag. The select
 * and deselect methods update both and toggle the overlay on any visible row, and bindAnchor reads
 * the flag back when a row is bound again. Item indices are data indices, so the header count is
 * added before looking up views.
 */
package com.brirovio.dd.ui.home.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dream.like.lite.R;
import com.brirovio.app.util.TextFormatUtils;
import com.brirovio.dd.data.model.Anchor;
import com.brirovio.dd.data.model.Country;
import com.brirovio.dd.data.model.HotBanner;
import com.brirovio.dd.data.model.Live;
import com.brirovio.dd.data.model.UserBase;
import com.brirovio.dd.data.repository.CountryRepo;
import com.brirovio.dd.loader.BannerImageLoader;
import com.brirovio.dd.loader.GlideImageUtils;
import com.brirovio.dd.ui.widget.LabelView;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HotLiveAdapter<T extends MultiItemEntity> extends BaseLiveAdapter<T, BaseViewHolder> {

    /**
     * Fixed at construction; decides whether every anchor row shows the more icon.
     */
    private final boolean showMore;
    /**
     * One scratch list reused for every anchor bind; it is cleared before each fill so one row's
     * tags never carry into the next.
     */
    private final LinkedList<Object> tagImages;
    private OnBannerListener bannerListener;
    /**
     * Off by default. The setter does not refresh the list, so the change only reaches rows bound
     * after it is called.
     */
    private boolean showCountry=false;
    private CountryRepo countryRepo;
    public HotLiveAdapter(List<T> data, boolean showMore) {
        super(data);
        this.showMore = showMore;
        this.tagImages = new LinkedList<>();
        countryRepo=new CountryRepo();
    }

    public HotLiveAdapter(List<T> data) {
        this(data, false);
    }


    /**
     * Type 1 maps to the live card layout and type 2 to the banner layout; any other type gets 0.
     */
    private int getLayoutId(int itemType) {
        switch (itemType) {
            case 1: // anchor
                return R.layout.item_live;
            case 2: // banner
                return R.layout.item_hot_banner;
        }
        return 0;
    }

    public void setShowCountry(boolean showCountry) {
        this.showCountry = showCountry;
    }

    public void setBannerListener(OnBannerListener listener) {
        this.bannerListener = listener;
    }

    /**
     * Dispatches on item type and casts the item to match, so type 1 items must be Anchor and type
     * 2 items must be HotBanner. Any other type is left unbound.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder holder, MultiItemEntity item) {
        switch (item.getItemType()) {
            case 1:
                Anchor anchor = (Anchor) item;
                bindAnchor(holder, anchor);
                break;
            case 2:
                HotBanner homeBanner = (HotBanner) item;
                bindBanner(holder, homeBanner);
                break;
        }
    }

    /**
     * Stops the banner's auto-play when its row leaves the screen; rows without a header_banner
     * view yield null and are skipped.
     */
    @Override
    public void onViewRecycled(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
        Banner banner = holder.getView(R.id.header_banner);
        if(banner != null) {
            banner.stopAutoPlay();
        }
    }

    private void bindAnchor(@NonNull BaseViewHolder holder, Anchor item) {
        LinearLayoutCompat countryLl=holder.getView(R.id.country_ll);
        AppCompatImageView ivFlag=holder.getView(R.id.iv_flag);
        AppCompatTextView tvCountry=holder.getView(R.id.tv_country);
        LabelView labelView = holder.getView(R.id.item_live_lv);
        AppCompatTextView tvCount = holder.getView(R.id.item_live_tv_audience_count);
        AppCompatTextView tvTheme = holder.getView(R.id.item_live_tv_theme);
        AppCompatImageView ivHappyTime = holder.getView(R.id.item_live_iv_ht);
        LinearLayoutCompat llRoot = holder.getView(R.id.item_live_ll_root);
        AppCompatImageView ivMore = holder.getView(R.id.item_live_iv_more);
        AppCompatImageView ivBg = holder.getView(R.id.item_live_iv_hn_border);

        Live live = item.getLive();
        UserBase userBase = item.getUserBase();
        // Without a live record, only the happy-time badge and the frame are hidden, and the name
        // and overlay are still bound below.
        if (null == live) {

            ivHappyTime.setVisibility(View.INVISIBLE);
            ivBg.setVisibility(View.INVISIBLE);
        } else {
            tvTheme.setText(live.getTitle());
            // The audience count is shown in compact form rather than as the raw number.
            tvCount.setText(TextFormatUtils.formatCompactNumber(live.getAudienceCount()));

            // A format,webp image-processing query is appended to the cover URL, and the same
            // square placeholder is passed for both placeholder slots.
            GlideImageUtils.loadWithPlaceholder(mContext, live.getCover()+"?x-oss-process=image/format,webp", R.drawable.ic_placeholder_square_corner,
                    R.drawable.ic_placeholder_square_corner, holder.getView(R.id.item_live_iv_cover));

            // The country row appears only when showCountry is on, the user is known and the
            // repository finds a country for the user's country name; otherwise it is hidden.
            if (showCountry) {
                Country country = userBase == null ? null : countryRepo.getCountryForName(userBase.getCountry());
                if (country != null) {
                    countryLl.setVisibility(View.VISIBLE);
                    ivFlag.setImageResource(country.getFlag());
                    tvCountry.setText(country.getShortName());
                } else {
                    countryLl.setVisibility(View.GONE);
                }
            }else {
                countryLl.setVisibility(View.GONE);
            }


            tagImages.clear();
            if (live.getTagImageList() != null && !live.getTagImageList().isEmpty()) {
                tagImages.addAll(live.getTagImageList());
            }
            labelView.setData(tagImages);



            tagImages.clear();
            if (live.getTagImageList() != null && !live.getTagImageList().isEmpty()) {
                tagImages.addAll(live.getTagImageList());
            }
            labelView.setData(tagImages);

            // INVISIBLE rather than GONE, so the badge keeps its space and the card layout does
            // not shift.
            ivHappyTime.setVisibility(live.isHappyTime() ? View.VISIBLE : View.INVISIBLE);

            // For a null or empty frame the drawable is cleared as well as hidden, so a recycled
            // row does not keep the previous anchor's frame.
            if (TextUtils.isEmpty(live.getFrame())) {
                ivBg.setImageDrawable(null);
                ivBg.setVisibility(View.INVISIBLE);
            } else {
                ivBg.setVisibility(View.VISIBLE);
                GlideImageUtils.loadInto(mContext, live.getFrame(), ivBg);
            }
        }
        if(userBase != null) {
            holder.setText(R.id.item_live_tv_name, userBase.getName());
        }
        // The overlay follows the item's select flag, so a selected card still shows it after
        // being scrolled away and bound again.
        llRoot.setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
        ivMore.setVisibility(showMore ? View.VISIBLE : View.INVISIBLE);
        // These child ids are reported through the adapter's child-click listener; the same ids
        // are registered on every bind.
        holder.addOnClickListener(R.id.item_live_tv_dislike,R.id.item_live_iv_more, R.id.item_live_tv_cancel,R.id.item_live_ll_root,R.id.tv_not_interested);

    }

    /**
     * Each bind sets a new image loader, the banner's image list and the current listener, which
     * is null if setBannerListener was never called, then starts the banner.
     */
    private void bindBanner(@NonNull BaseViewHolder holder, HotBanner homeBanner) {
        Banner banner = holder.getView(R.id.header_banner);
        banner.setImageLoader(new BannerImageLoader());
        banner.setImages(homeBanner.getBanners());
        banner.setOnBannerListener(bannerListener);
        banner.start();
    }

    /**
     * The item's own type is used directly as the view type: 1 is an anchor and 2 is a banner.
     */
    @Override
    protected int getDefItemViewType(int position) {
        return getData().get(position).getItemType();
    }

    /**
     * Type 2 is added to the adapter's fixed types, which in grid layouts spans the full row, so
     * the banner is not squeezed into one column.
     */
    @Override
    protected boolean isFixedViewType(int type) {
        return super.isFixedViewType(type) || type == 2;
    }

    /**
     * Creates the holder from the layout chosen by getLayoutId for this view type.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, getLayoutId(viewType));
    }

    /**
     * Returns a new list of only the type-1 items, in list order; banners are skipped and an empty
     * list is returned for empty data.
     */
    public List<Anchor> getAnchors() {
        List<Anchor> anchors = new ArrayList<>();
        if (!getData().isEmpty()) {
            for (T item : getData()) {
                if (item.getItemType() == 1) {
                    anchors.add((Anchor) item);
                }
            }
        }
        return anchors;
    }

    /**
     * Hides the overlay of the selected row and clears its flag. The header count converts the
     * data index to an adapter position: with one header and selectedPosition 3, the view is
     * looked up at position 4. A row that is off screen returns null, and the cleared flag hides
     * its overlay when it is bound again.
     */
    @Override
    public void clearSelection() {
        super.clearSelection();
        if (selectedPosition == -1) {
            return;
        }
        View view = getViewByPosition(getHeaderLayoutCount() + selectedPosition, R.id.item_live_ll_root);

        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        if (getItem(selectedPosition) instanceof Anchor) {
            ((Anchor) getItem(selectedPosition)).setSelect(false);
        }
        selectedPosition = -1;
    }

    @Override
    public void onItemSelected(int position) {
        // The base vibration runs before the type check, so tapping a banner also vibrates.
        super.onItemSelected(position);
        T item = getData().get(position);
        if (item.getItemType() != 1) {
            return;
        }

        View view = getViewByPosition(getHeaderLayoutCount() + position, R.id.item_live_ll_root);

        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        // Only one row stays selected. If row 2 was selected and row 5 is chosen, row 2's overlay
        // is hidden and its flag cleared, then selectedPosition becomes 5. Choosing the same row
        // again keeps it selected.
        if (selectedPosition != -1 && selectedPosition != position) {
            View selectView = getViewByPosition(getHeaderLayoutCount() + selectedPosition, R.id.item_live_ll_root);
            if (selectView != null) {
                selectView.setVisibility(View.INVISIBLE);
            }
            if (getItem(selectedPosition) instanceof Anchor) {
                ((Anchor) getItem(selectedPosition)).setSelect(false);
            }

        }
        selectedPosition = position;

        ((Anchor) item).setSelect(true);
    }

    /**
     * Clears the overlay and flag of the given anchor row and resets selectedPosition to -1
     * whether or not that row was the recorded selection.
     */
    @Override
    public void onItemDeselected(int position) {
        super.onItemDeselected(position);
        T item = getData().get(position);
        if (item.getItemType() != 1) {
            return;
        }
        View view = getViewByPosition(getHeaderLayoutCount() + position, R.id.item_live_ll_root);

        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        selectedPosition = -1;
        ((Anchor) item).setSelect(false);
    }

    /**
     * An out-of-range position appends instead: with 4 items, both -1 and 9 become 4. The insert
     * is announced at the adapter position, offset by the header count.
     */
    public void addItem(int position, T anchor) {
        if (position < 0 || position > getData().size()) {
            position = getData().size();
        }
        List<T> data = getData();
        data.add(position, anchor);
        notifyItemInserted(position + getHeaderLayoutCount());
    }
}
