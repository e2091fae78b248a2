/*
 * Shows a live room's rankings as a segment tab strip over a ViewPager whose pages are daily,
 * weekly and monthly ranking fragments, with a current ranking page first when the viewer is the
 * anchor. newInstance stores the arguments and initData reads them back, but the tabs, adapter and
 * pager are only built in lazyLoadData. Tab titles and page fragments come from the same isAnchor
 * flag, so their indexes line up. Two listeners keep the tab strip and the pager pointing at the
 * same index in both directions.
 */
package com.brirovio.dd.ui.rank.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.dream.like.lite.R
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.brirovio.dd.data.model.RankPeriod
import com.brirovio.dd.ui.base.LazyFragment
import com.brirovio.dd.ui.rank.adapter.RankTabAdapter

class LiveRankFragment : LazyFragment() {
    private var pager: ViewPager? = null
    private var tabLayout: SegmentTabLayout? = null
    /**
     * Decides whether a "now" title and page are put first; it is set only from the arguments in
     * initData.
     */
    private var isAnchor = false
    private var rankContribution = false
    private var tid: Long = 0
    private var liveId: Long = 0
    /**
     * Built together with tabTitles in initTabs; both must have the same count and order, because
     * a tab index is used directly as a pager index and the reverse.
     */
    private var tabAdapter: RankTabAdapter? = null
    private var tabTitles: Array<String>? = null

    /**
     * Created once per fragment instance, so the same object can later be removed in
     * onDestroyView; swiping to a page moves the tab strip's highlight to that index.
     */
    private val pagerChangeListener by lazy {
        object : ViewPager.OnPageChangeListener {

            override fun onPageScrolled(
                i: Int,
                v: Float,
                i1: Int,
            ) {
            }

            override fun onPageSelected(i: Int) {
                tabLayout!!.currentTab = i
            }

            override fun onPageScrollStateChanged(i: Int) {}
        }
    }

    /**
     * Every ranking page gets the same live id, tid and contribution flag and differs only by
     * period; the order here must match the titles built in initTabs.
     */
    private fun createPageFragments(): List<Fragment> {
        val day: Fragment = DialogRankFragment.newInstanceForLive(liveId, tid, rankContribution, RankPeriod.DAILY)
        val week: Fragment = DialogRankFragment.newInstanceForLive(liveId, tid, rankContribution, RankPeriod.WEEKLY)
        val month: Fragment = DialogRankFragment.newInstanceForLive(liveId, tid, rankContribution, RankPeriod.MONTHLY)
        val fragments: MutableList<Fragment> = ArrayList()
        // The anchor additionally gets the live "now" ranking as the first page
        if (isAnchor) {
            fragments.add(ThisRankFragment.newInstance(liveId))
        }
        fragments.add(day)
        fragments.add(week)
        fragments.add(month)
        return fragments
    }

    private fun initTabs() {
        // An anchor gets four titles (now, day, week, month); anyone else gets three.
        tabTitles = if (isAnchor) {
            arrayOf(getString(R.string.now), getString(R.string.tab_rank_day), getString(R.string.tab_rank_week), getString(R.string.tab_rank_month))
        } else {
            arrayOf(getString(R.string.tab_rank_day), getString(R.string.tab_rank_week), getString(R.string.tab_rank_month))
        }
        tabAdapter = RankTabAdapter(childFragmentManager, tabTitles, createPageFragments())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_live_rank
    }

    /**
     * Reads the keys written by newInstance; with no arguments every field stays 0 or false, which
     * gives the three-tab layout.
     */
    override fun initData(bundle: Bundle?) {
        val args = arguments
        if (args != null) {
            liveId = args.getLong("live_id")
            tid = requireArguments().getLong("tid")
            rankContribution = requireArguments().getBoolean("rank_contribution")
            isAnchor = requireArguments().getBoolean("is_anchor")
        }
    }

    override fun initViews(view: View?) {
    }

    override fun lazyLoadData() {
        // The tabs are built before the view check, so the titles and adapter exist even when
        // there is no view to attach them to.
        initTabs()
        if (view == null) return
        pager = view!!.findViewById(R.id.rank_vpr_pager)
        if (pager != null) {
            pager!!.adapter = tabAdapter
            // The offscreen limit equals the tab count, so every page fragment stays alive once
            // created and switching tabs does not rebuild it.
            pager!!.offscreenPageLimit = tabTitles!!.size
            pager!!.addOnPageChangeListener(pagerChangeListener)
        }
        tabLayout = view!!.findViewById(R.id.rank_sl_tab)
        if (tabLayout != null) {
            tabLayout!!.setTabData(tabTitles)
            // Tab 0 matches the pager's first item on its first display.
            tabLayout!!.currentTab = 0
            tabLayout!!.setOnTabSelectListener(object : OnTabSelectListener {
                override fun onTabSelect(i: Int) {
                    // Tapping a tab moves the pager; the pager then reports the selected page,
                    // which sets the same tab again.
                    pager!!.currentItem = i
                }

                override fun onTabReselect(i: Int) {}
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the shared listener from the pager of the destroyed view; pager is still null if
        // lazyLoadData never ran.
        pager?.removeOnPageChangeListener(pagerChangeListener)
    }

    companion object {
        /**
         * Packs the four values under the same keys that initData reads back.
         */
        fun newInstance(
            liveId: Long,
            tid: Long,
            rankContribution: Boolean,
            isAnchor: Boolean,
        ): LiveRankFragment {
            val args = Bundle()
            args.putLong("live_id", liveId)
            args.putLong("tid", tid)
            args.putBoolean("rank_contribution", rankContribution)
            args.putBoolean(
                "is_anchor",
                isAnchor,
            )
            val fragment = LiveRankFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
