/*
 * Hosts the red packet records as two tabs, received and sent, each a RedPackRecordFragment in a
 * ViewPager. initViews builds the tab titles and fragments in matching order. initListeners links
 * the segment tabs and the pager in both directions, so selecting either one moves the other.
 */
package com.brirovio.dd.ui.live.activity.rp

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.viewpager.widget.ViewPager

import com.dream.like.lite.R
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.brirovio.app.util.StatusBarUtils
import com.brirovio.dd.binding.activityView
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.ui.live.fragment.rp.RedPackRecordFragment
import com.brirovio.dd.ui.rank.adapter.RankSubTabAdapter

class RedPackRecordActivity : BaseActivity() {

    private val statusBarView by activityView<View>(R.id.view_status_bar)
    private val tab by activityView<SegmentTabLayout>(R.id.tab)
    private val pager by activityView<ViewPager>(R.id.pager)
    private lateinit var titles: Array<String>
    private lateinit var fragments: List<BaseFragment>

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, RedPackRecordActivity::class.java))
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_red_pack_record_layout
    }

    override fun initViews(savedInstanceState: Bundle?) {
        titles = arrayOf(resources.getString(R.string.received), resources.getString(R.string.send_out))
        // Order must match titles: index 0 is the received list and index 1 the sent list, since
        // tab positions are passed straight to the pager.
        this.fragments = arrayOf(
            RedPackRecordFragment.newInstance("received"),
            RedPackRecordFragment.newInstance("send_out")
        ).toList()
    }

    override fun initListeners() {
        StatusBarUtils.setLightStatusBarOff(this,statusBarView)
        tab.setTabData(titles)
        tab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {

            }

            override fun onTabSelect(position: Int) {
                pager.setCurrentItem(position)
            }

        })
        pager.adapter = RankSubTabAdapter(supportFragmentManager, fragments)
        // With two titles the limit is 2, so both pages stay created while switching.
        pager.offscreenPageLimit = titles.size
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // Keeps the tab in step when the page is changed by swiping.
                tab.currentTab = position
            }

        })
        // Looked up with a safe call, so a layout without back_img simply has no back action.
        findViewById<View>(R.id.back_img)?.setOnClickListener {
            finish()
        }
    }

    override fun loadData() {
    }
}
