/*
 * Shows a bottom dialog, 60 percent of the screen tall, with two tabs for a live room: a PK mode
 * page and a PK invite page, both built from the live id passed to newInstance. The tab strip and
 * the pager share one adapter. The selected page drives both the rule icon's image and what that
 * icon opens: the rules on the first page and the record on the second. A separate icon opens the
 * setup dialog. Callers can use lockPager and unlockPager to stop swiping and hide the tab header,
 * then restore both.
 */
package com.brirovio.dd.ui.live.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dream.like.lite.R;
import com.flyco.tablayout.SlidingScaleTabLayout;
import com.brirovio.dd.event.HideKeyboardEvent;
import com.brirovio.dd.ui.live.adapter.CommonTabAdapter;
import com.brirovio.dd.ui.live.fragment.PkInviteFragment;
import com.brirovio.dd.ui.live.fragment.PkModeFragment;
import com.brirovio.dd.ui.widget.ScrollableViewPager;
import com.brirovio.app.util.Logger2;
import com.brirovio.app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PkDialog extends BaseLiveDialog {
  private static final String TAG = "PkDialog";

  private Unbinder unbinder;
  @BindView(R.id.pk_sl_tab)
  SlidingScaleTabLayout mPkSlTab;
  @BindView(R.id.pk_iv_rule)
  AppCompatImageView mPkIvRule;
  @BindView(R.id.pk_pager)
  ScrollableViewPager mPkPager;
  @BindView(R.id.pk_iv_setup)
  AppCompatImageView mPkIvSetup;
  @BindView(R.id.title_container) View mTitleContainer;

  private List<String> titles;
  private ArrayList<Fragment> fragments;
  private CommonTabAdapter tabAdapter;

  private long liveId;
  private Context context;

  private static final String KEY_LIVE_ID = "lid";

  public static PkDialog newInstance(long liveId) {
    Bundle args = new Bundle();
    args.putLong(KEY_LIVE_ID, liveId);
    PkDialog dialog = new PkDialog();
    dialog.setArguments(args);
    return dialog;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getContext();
    // Uses the no-title style with the bottom theme; the window size and gravity are set later in
    // onActivityCreated, once the dialog exists.
    setStyle(STYLE_NO_TITLE, R.style.BottomDialog);
    setCancelable(true);
    liveId = getArguments().getLong(KEY_LIVE_ID);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View view = View.inflate(getContext(), R.layout.pk_dialog_layout, null);
    unbinder = ButterKnife.bind(this, view);
    initTabs();
    return view;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  private void initTabs() {
    // The order of the titles must match the order of the fragments: index 0 is the mode page and
    // index 1 the invite page, which onPageSelected and onClick rely on.
    titles = Arrays.asList(getString(R.string.pk_mode), getString(R.string.pk_invite));
    fragments = new ArrayList<>();
    fragments.add(PkModeFragment.newInstance(liveId));
    fragments.add(PkInviteFragment.newInstance(liveId));
    tabAdapter = new CommonTabAdapter(getChildFragmentManager(), fragments, titles);
    mPkPager.setAdapter(tabAdapter);
    // With the limit equal to the tab count (2), both pages stay alive, so switching tabs keeps
    // their state.
    mPkPager.setOffscreenPageLimit(titles.size());
    mPkPager.setCurrentItem(0);
    mPkPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        // The icon serves as a rules button on page 0 and a history button on page 1, matching
        // what onClick opens.
        mPkIvRule.setImageResource(position == 0 ? R.drawable.ic_pk_rule : R.drawable.ic_pk_history);
        // Whenever a page other than the invite page (index 1) is selected, a HideKeyboardEvent is
        // posted on the default EventBus for its subscribers.
        if (position != 1) {
          EventBus.getDefault().post(new HideKeyboardEvent());
        }
      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    // Linked after setAdapter because the tab strip reads its titles from the pager's adapter.
    mPkSlTab.setViewPager(mPkPager);
  }

  private void showRuleDialog() {
    PkRuleDialog.newInstance().show(getChildFragmentManager(), "pk_rule");
  }

  private void showRecordDialog() {
    PkRecordDialog.newInstance(0).show(getChildFragmentManager(), "pk_record");
  }

  private void showSetupDialog() {
    PkSetupDialog.Companion.newInstance().show(getChildFragmentManager(), "pk_setup");
  }

  @Override
  public void show(@NonNull FragmentManager manager, @Nullable String tag) {
    // Commits with state loss allowed and logs, rather than throws, any IllegalStateException from
    // the transaction.
    try {
      FragmentTransaction ft = manager.beginTransaction();
      ft.add(this, tag);
      ft.commitAllowingStateLoss();
    } catch (IllegalStateException e) {
      Logger2.logError(TAG, e.getLocalizedMessage());
    }
  }

  /**
   * The views are null before binding and after onDestroyView, so both this method and unlockPager
   * do nothing then.
   */
  public void lockPager() {
    if (mPkPager != null) {
      mPkPager.setScrollable(false);
    }
    if (mTitleContainer != null) {
      mTitleContainer.setVisibility(View.GONE);
    }
  }

  public void unlockPager() {
    if (mPkPager != null) {
      mPkPager.setScrollable(true);
    }
    if (mTitleContainer != null) {
      mTitleContainer.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    Window window = getDialog().getWindow();
    // The height is 60 percent of the display height; for example, a display 2000 px tall gives a
    // window 1200 px tall.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, (int) (0.6 * ScreenUtils.getDisplayHeight(context)));
    window.setGravity(Gravity.BOTTOM);
  }

  @OnClick({R.id.pk_iv_rule, R.id.pk_iv_setup})
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.pk_iv_rule:
        // Reads the current page directly; onPageSelected keeps the icon's image in step with this
        // same choice.
        if (mPkPager.getCurrentItem() == 0) {
          showRuleDialog();
        } else {
          showRecordDialog();
        }
        break;
      case R.id.pk_iv_setup:
        showSetupDialog();
        break;
      default:
        break;
    }
  }
}
