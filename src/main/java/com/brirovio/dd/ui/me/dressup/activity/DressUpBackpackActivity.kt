/*
 * Builds the dress-up backpack screen: a three-tab strip over a ViewPager holding one
 * DressUpBackpackFragment per tab, plus the account's bean and diamond balances. initListeners
 * wires everything in one pass: tab titles, fragments, two-way syncing between tab strip and
 * pager, and the header click handlers. The tab strip and the pager are matched by index, so tab i
 * always shows page i. Balances arrive through the Observer from createAccountObserver and are
 * written straight into the header text views.
 */
package com.brirovio.dd.ui.me.dressup.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.dream.like.lite.R
import com.flyco.tablayout.SegmentTabLayout
import com.flyco.tablayout.listener.OnTabSelectListener
import com.brirovio.dd.binding.activityView
import com.brirovio.dd.data.model.Account
import com.brirovio.dd.data.model.DressUpList
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.ui.me.dressup.fragment.DressUpBackpackFragment
import com.brirovio.dd.ui.rank.adapter.RankSubTabAdapter
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView
import com.brirovio.app.util.StatusBarUtils

class DressUpBackpackActivity : BaseDressUpActivity() {

    private val mStatusBarView: View by activityView(R.id.view_status_bar)
    private val mTab: SegmentTabLayout by activityView(R.id.tab)
    private val mPager: ViewPager by activityView(R.id.pager)
    private val mTvDiamond: AppCompatTextView by activityView(R.id.tv_diamonds)
    private val mTvBean: AppCompatTextView by activityView(R.id.tv_beans)
    private val mIvBackpack: AppCompatImageView by activityView(R.id.iv_backpack)

    override fun getLayoutId(): Int = R.layout.activity_dress_up_backpack

    /**
     * Left empty: this screen shows no single-item dress info.
     */
    override fun showDressInfo(data: DressUpList) {}

    /**
     * The titles and fragments lists must keep the same length and order, because the tab at index
     * i switches the pager to page i.
     */
    override fun initListeners() {
        StatusBarUtils.setLightStatusBarOff(this, mStatusBarView)
        val titles = listOf(
            getString(R.string.store_car),
            getString(R.string.store_headwear),
            getString(R.string.store_bubble)
        )

        // Each fragment gets its own argument, and the list order must match the titles above it.
        val fragments = listOf(
            DressUpBackpackFragment.newInstance(1),
            DressUpBackpackFragment.newInstance(2),
            DressUpBackpackFragment.newInstance(3)
        )
        mTab.setTabData(titles.toTypedArray())
        // Runs after setTabData so that tabCount already counts the three titles and getTitleView
        // has a view for each index.
        for (i in 0 until mTab.tabCount) mTab.getTitleView(i).typeface = GilroyHeavyItalicTextView.FONT
        // Tab clicks move the pager, and the page listener below moves the tab back, which keeps
        // both in step whichever one the user touches.
        mTab.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabReselect(position: Int) {}

            override fun onTabSelect(position: Int) {
                mPager.setCurrentItem(position)
            }

        })
        mPager.adapter = RankSubTabAdapter(supportFragmentManager, fragments)
        // A limit of 3 with only three pages keeps every fragment alive once created, so switching
        // tabs never rebuilds one.
        mPager.offscreenPageLimit = titles.size
        mPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                mTab.currentTab = position
            }
        })
        mIvBackpack.setImageResource(R.drawable.ic_store)
        initClickListeners()
    }

    private fun initClickListeners() {
        // The safe call lets a layout without iv_back simply skip the back handler.
        findViewById<View>(R.id.iv_back)?.setOnClickListener { finish() }

        mTvDiamond.setOnClickListener { openWallet() }
        mTvBean.setOnClickListener { openTaskCenter() }
        // The store icon leads to DressUpActivity, while the two balance labels open the wallet
        // and the task center.
        mIvBackpack.setOnClickListener { DressUpActivity.start(this) }
    }

    /**
     * Only successful responses update the labels: bean goes to the bean view and jewel to the
     * diamond view. A failed response leaves the previous text on screen.
     */
    override fun createAccountObserver(): Observer<ApiResponse<Account>> {
        return Observer { resource ->
            if (resource.isSuccess) {
                val account = resource.data
                mTvBean.text = account.bean.toString()
                mTvDiamond.text = account.jewel.toString()
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DressUpBackpackActivity::class.java)
            context.startActivity(intent)
        }
    }
}
