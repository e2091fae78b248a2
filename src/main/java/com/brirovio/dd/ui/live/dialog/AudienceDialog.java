/*
 * A bottom sheet with three swipeable tabs for one live session: audience list, admin list and
 * contribution ranking. newInstance packs the session values into arguments; onCreate reads them
 * and builds the child fragments, onCreateView binds views and attaches the tab adapter, and
 * onActivityCreated sizes the window. While registered with EventBus, an admin-change event
 * rewrites the admin tab's title with the new count.
 */
package com.brirovio.dd.ui.live.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.brirovio.dd.event.AdminChangedEvent;
import com.brirovio.dd.ui.live.adapter.CommonTabAdapter;
import com.brirovio.dd.ui.live.fragment.AdminFragment;
import com.brirovio.dd.ui.live.fragment.AudienceFragment;
import com.brirovio.dd.ui.rank.fragment.LiveRankFragment;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AudienceDialog extends BaseLiveDialog {
    @BindView(R.id.audience_vpr_container)
    ViewPager mContainerVpr;
    @BindView(R.id.audience_sl_tab)
    SlidingTabLayout audienceSlTab;
    private Unbinder unbinder;
    /**
     * Titles follow the order of fragments; index 1 is the admin tab that updateAdminCount
     * rewrites.
     */
    private List<String> tabTitles;
    private List<Fragment> fragments;
    private CommonTabAdapter tabAdapter;

    //主播
    private boolean isAnchor;
    //直播id
    private long liveId;
    //主播id
    private long anchorId;
    //当前观众数量
    private long audienceCount;
    //补加上限
    private int adminLimit;

    /**
     * Values go through the argument Bundle so they survive when the framework recreates the
     * fragment; the keys must match those read in initFragments.
     */
    public static AudienceDialog newInstance(boolean isAnchor, long liveId, long anchorId, long audienceCount, int adminLimit) {
        Bundle data = new Bundle();
        data.putBoolean("is_anchor", isAnchor);
        data.putLong("live_id", liveId);
        data.putLong("anchor_id", anchorId);
        data.putLong("audience_count", audienceCount);
        data.putInt("admin_limit", adminLimit);
        AudienceDialog dialog = new AudienceDialog();
        dialog.setArguments(data);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
        initFragments();
    }

    private void initFragments() {
        EventBus.getDefault().register(this);
        Bundle data = getArguments();
        isAnchor = data.getBoolean("is_anchor");
        liveId = data.getLong("live_id");
        anchorId = data.getLong("anchor_id");
        audienceCount = data.getLong("audience_count");
        adminLimit = data.getInt("admin_limit");
        // List order fixes tab order: audience at 0, admins at 1, ranking at 2, which setupTabs
        // and updateAdminCount rely on.
        fragments = new ArrayList<>();
        fragments.add(AudienceFragment.newInstance(liveId));
        fragments.add(AdminFragment.newInstance(isAnchor, liveId, adminLimit));
        fragments.add(LiveRankFragment.Companion.newInstance(liveId, anchorId, false, isAnchor));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The dialog window exists only by now, so sizing happens here: full width, 520 dp
        // converted to pixels by DimenUtils.dp2px, anchored to the bottom.
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(520));
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    private void setupTabs() {
        tabTitles = new ArrayList<>();
        // The audience title shows the count passed to newInstance; nothing in this class changes
        // it afterwards.
        tabTitles.add(String.format(getString(R.string.audience_count), audienceCount));
        // The admin title starts at 0 of adminLimit, for example 0 and 5 filled into
        // aud_admin_count, until an AdminChangedEvent brings the real count.
        tabTitles.add(String.format(getString(R.string.aud_admin_count), 0, adminLimit));
        tabTitles.add(getString(R.string.contribution));
        // Using the child fragment manager keeps the pages owned by this dialog rather than by the
        // activity.
        tabAdapter = new CommonTabAdapter(getChildFragmentManager(), fragments, tabTitles);
        mContainerVpr.setAdapter(tabAdapter);
        // A limit equal to the page count, 3, keeps every page alive while swiping instead of
        // destroying and rebuilding it.
        mContainerVpr.setOffscreenPageLimit(fragments.size());
        // The tab strip builds its tabs from the pager's adapter, so the adapter is set first.
        audienceSlTab.setViewPager(mContainerVpr);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = View.inflate(getActivity(), R.layout.dialog_audience, null);
        // Binding must come before setupTabs, which uses the bound pager and tab strip.
        unbinder = ButterKnife.bind(this, rootView);
        setupTabs();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering before unbinding means no later event reaches updateAdminCount once
        // audienceSlTab has been nulled.
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            Logger2.logError("AudienceDialog", e.getLocalizedMessage());
        }
    }

    /**
     * MAIN_ORDERED queues delivery on the main thread, so the title is changed on the UI thread
     * even if the event is posted from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onAdminChangedEvent(AdminChangedEvent event) {
        updateAdminCount(event.getAdminCount());
    }

    private void updateAdminCount(int adminCount) {
        // Only the admin tab's title view is rewritten in place, e.g. count 3 with limit 5 fills
        // aud_admin_count with 3 and 5.
        audienceSlTab.getTitleView(1).setText(String.format(getString(R.string.aud_admin_count), adminCount, adminLimit));
    }
}
