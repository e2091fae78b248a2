/*
 * Shows the user's bean balance above a three-tab pager of bean records (all, income and
 * expenses), plus shortcut buttons to web pages and the dress-up screen. The balance comes from
 * UserViewModel's account LiveData, observed in loadData, so initViews must create the view model
 * first. initListeners builds the tabs and then wires the click handlers. Each web target's URL
 * comes from UrlManager with user parameters added by PageRouter.
 */
package com.brirovio.dd.ui.me.wallet.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import com.dream.like.lite.R
import com.flyco.tablayout.SlidingTabLayout
import com.brirovio.dd.binding.activityView
import com.brirovio.dd.data.model.Account
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.me.dressup.activity.DressUpActivity
import com.brirovio.dd.ui.live.adapter.CommonTabAdapter
import com.brirovio.dd.ui.me.wallet.fragment.BeansFragment
import com.brirovio.dd.ui.webview.WebViewActivity
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.textview.AkrobatBlackTextView
import com.brirovio.dd.ui.widget.textview.GilroyHeavyItalicTextView
import com.brirovio.app.util.StatusBarUtils
import com.brirovio.dd.vm.UserViewModel

class BeansActivity : BaseActivity() {
    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, BeansActivity::class.java))
        }
    }


    private val stateBarView: View by activityView(R.id.view_state_bar)
    private val vp: ViewPager by activityView<ViewPager>(R.id.vp)
    private val tabLayout: SlidingTabLayout by activityView<SlidingTabLayout>(R.id.sl_tab)
    private val tvBean: AkrobatBlackTextView by activityView<AkrobatBlackTextView>(R.id.tv_bean_value)

    private lateinit var mTabAdapter: CommonTabAdapter
    private lateinit var mUserViewModel:UserViewModel

    /**
     * Only a successful response updates the balance. The data is read as an Account, and its bean
     * value is shown through toString without number formatting.
     */
    private fun onBeanLoaded(activity: BeansActivity, response: ApiResponse<*>) {
        if (response.isSuccess()) {
            activity.tvBean.text = (response.data as Account).bean.toString()
        }
    }

    override fun loadData() {
        mUserViewModel.account.observe(this,{response -> onBeanLoaded(this,response)})
    }

    override fun initViews(savedInstanceState: Bundle?) {
        mUserViewModel = ViewModelProviders.of(this).get(UserViewModel::class.java)
    }

    override fun initListeners() {
        StatusBarUtils.setLightStatusBarOff(this,stateBarView)

        // Titles and fragments pair by index: tab 0 is all records with an empty filter, tab 1 is
        // REVENUE and tab 2 is EXPENSE. Reordering one list requires reordering the other.
        val titles = listOf(
            resources.getString(R.string.bean_all_record),
            resources.getString(R.string.bean_income_record),
            resources.getString(R.string.bean_expenses_record)
        )
        val fragmentList = listOf(
            BeansFragment.newInstance(""),
            BeansFragment.newInstance("REVENUE"),
            BeansFragment.newInstance("EXPENSE")
        )
        mTabAdapter = CommonTabAdapter(supportFragmentManager, fragmentList,titles)
        vp.adapter = mTabAdapter
        // With three pages and a limit of 3, every page stays within the retained range of any
        // selected page. No fragment is destroyed and reloaded when switching tabs.
        vp.offscreenPageLimit = fragmentList.size
        tabLayout.setViewPager(vp)
        // Title views exist only after setViewPager has built the tabs, so the font is applied
        // after that call.
        for (i in 0 until tabLayout.tabCount) tabLayout.getTitleView(i).typeface = GilroyHeavyItalicTextView.FONT

        initClickListeners()

    }

    private fun initClickListeners() {
        // Each button lookup is nullable and uses a safe call, so a layout without that view
        // simply gets no handler.
        val backImg:View? = findViewById(R.id.iv_back)
        backImg?.setOnClickListener { finish() }

        val directionsImg: View? = findViewById(R.id.iv_directions)
        directionsImg?.setOnClickListener {
            // The two dialogs use distinct fragment tags, directionsDialog and frozenDialog, to
            // tell them apart in the fragment manager.
            WebViewDialog.newInstance(
                PageRouter.appendUserParams(
                    UrlManager.getInstance().beansDirectionsUrl, ""
                )
            )
                .show(supportFragmentManager, "directionsDialog")
        }

        val frozenImg :View? = findViewById(R.id.iv_frozen_bean)
        frozenImg?.setOnClickListener {
            WebViewDialog.newInstance(
                PageRouter.appendUserParams(
                    UrlManager.getInstance().beansFrozenUrl,
                    ""
                )
            )
                .show(supportFragmentManager, "frozenDialog")
        }

        val exchangeImg:View? = findViewById(R.id.iv_exchange)
        exchangeImg?.setOnClickListener {
            DressUpActivity.start(this)
        }

        val beanImg:View? = findViewById(R.id.iv_bean_task)
        // Unlike the two info buttons, the task center opens as a full activity and not as a
        // dialog.
        beanImg?.setOnClickListener {
            startActivity(
                WebViewActivity.newIntent(
                    this, PageRouter.appendUserParams(
                        UrlManager.getInstance().taskCenterUrl, ""
                    )
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_beans
    }
}
