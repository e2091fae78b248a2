/*
 * Shows a ranking of noble users in a screen with four parts: three podium slots for the top
 * entries, a RecyclerView for everyone after them, a bottom panel for the viewer's own rank, and a
 * ViewFlipper banner. `loadData` observes `fetchRank2` on the view model and hands each response
 * to `onRankLoaded`, which splits the list between the podium and the adapter and then fills the
 * other two parts. `nobleViewModel` is assigned in `initViews` and read in `loadData`, so
 * `initViews` must run first. `showTopThree` writes the three podium entries into fields that
 * `bindRankItem` later reads to work out the diamond gaps between neighbouring places.
 */
package com.brirovio.dd.ui.me.noble.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dream.like.lite.R
import com.brirovio.app.util.StatusBarUtils
import com.brirovio.app.util.TextFormatUtils
import com.brirovio.dd.binding.activityView
import com.brirovio.dd.binding.loadAvatar
import com.brirovio.dd.binding.loadImage
import com.brirovio.dd.data.model.NobleRank
import com.brirovio.dd.data.model.NobleRankUser
import com.brirovio.dd.data.model.manager.UrlManager
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.ui.PageRouter
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.me.noble.adapter.NobleRankAdapter
import com.brirovio.dd.ui.webview.WebViewDialog
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.vm.NobleViewModel

class NobleRankActivity : BaseActivity() {

    private val statusBar: View by activityView(R.id.view_status_bar)
    private val vfNotify: ViewFlipper by activityView(R.id.vf_notify)
    private val ivAvatarTwo: AppCompatImageView by activityView(R.id.iv_avatar_two)
    private val tvNameTwo: AppCompatTextView by activityView(R.id.tv_name_two)
    private val tvCountTwo: AppCompatTextView by activityView(R.id.tv_count_two)
    private val ivLabelTwo: AppCompatImageView by activityView(R.id.iv_label_two)
    private val ivAvatarOne: AppCompatImageView by activityView(R.id.iv_avatar_one)
    private val tvNameOne: AppCompatTextView by activityView(R.id.tv_name_one)
    private val tvCountOne: AppCompatTextView by activityView(R.id.tv_count_one)
    private val ivLabelOne: AppCompatImageView by activityView(R.id.iv_label_one)
    private val ivAvatarThree: AppCompatImageView by activityView(R.id.iv_avatar_three)
    private val tvNameThree: AppCompatTextView by activityView(R.id.tv_name_three)
    private val tvCountThree: AppCompatTextView by activityView(R.id.tv_count_three)
    private val ivLabelThree: AppCompatImageView by activityView(R.id.iv_label_three)
    private val rv: RecyclerView by activityView(R.id.rv)
    private val tvMyCount: AppCompatTextView by activityView(R.id.tv_my_count)
    private val ivMyAvatar: AppCompatImageView by activityView(R.id.iv_my_avatar)
    private val tvMyName: AppCompatTextView by activityView(R.id.tv_my_name)
    private val tvMyContent: AppCompatTextView by activityView(R.id.tv_content)
    private val tvMyDiamond: AppCompatTextView by activityView(R.id.tv_my_diamond)
    private val tvMyNotList: AppCompatTextView by activityView(R.id.tv_my_not_list)
    private val ivMyLevel: AppCompatImageView by activityView(R.id.iv_my_level)
    private val ivNoble: AppCompatImageView by activityView(R.id.iv_noble)

    private lateinit var nobleViewModel: NobleViewModel

    /**
     * The rank-one entry written by `showTopThree`. `bindRankItem` reads it to compute the second
     * place's gap, and `secondUser` plays the same role for third place.
     */
    private var firstUser: NobleRankUser? = null

    private var secondUser: NobleRankUser? = null

    private var thirdUser: NobleRankUser? = null

    /**
     * Created on first access, which happens in `initListeners` when the adapter is bound to `rv`.
     */
    private val adapter by lazy {
        NobleRankAdapter()
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_noble_rank_layout
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // This assignment must happen before `loadData`, otherwise reading the lateinit property
        // throws `UninitializedPropertyAccessException`.
        nobleViewModel = ViewModelProviders.of(this)[NobleViewModel::class.java]
    }

    override fun initListeners() {
        StatusBarUtils.setLightStatusBarOff(this, statusBar)
        setupClickListeners()
        rv.layoutManager = LinearLayoutManager(this)
        adapter.bindToRecyclerView(rv)
        // Shown by the adapter when it holds no rows. The first tip is hidden, the image resource
        // is set to 0, and only the "no nobles" text remains.
        adapter.emptyView = EmptyView(this).apply {
            setTips1Visible(false)
            setImg(0)
            setTips2(resources.getString(R.string.no_nobles_currently))
        }
    }

    override fun loadData() {
        // Each emission from the returned LiveData is passed on unchanged. `onRankLoaded` itself
        // drops null or unsuccessful responses, so the screen keeps its previous content in those
        // cases.
        nobleViewModel.fetchRank2().observe(this, Observer {
            // 处理排行榜数据
            onRankLoaded(it)
        })
    }

    private fun setupClickListeners() {
        // 返回按钮
        findViewById<View>(R.id.iv_back)?.setOnClickListener {
            finish()
        }

        // 规则按钮
        findViewById<View>(R.id.iv_rule)?.setOnClickListener {
            showRuleDialog()
        }

        // 贵族按钮
        findViewById<View>(R.id.iv_noble)?.setOnClickListener {
            NobleActivity.start(this)
        }

        // 我的排名点击
        findViewById<View>(R.id.rl_my_container)?.setOnClickListener {
            // 仅消费点击，无其他操作
        }
    }

    private fun onRankLoaded(response: ApiResponse<*>?) {
        if (response != null && response.isSuccess()) {
            // The payload is cast without a check, so data of any other type throws
            // `ClassCastException` here.
            val data: NobleRank = response.data as NobleRank
            val list: List<NobleRankUser>? = data.list
            if (!list.isNullOrEmpty()) {
                val size = list.size
                // With more than three entries, the first three go to the podium and the rest go
                // to the list. For example, with 10 entries, indices 0–2 fill the podium,
                // `list[2]` is also handed to the adapter through `setThirdRank`, and indices 3–9
                // (7 rows) become the adapter data.
                if (size > 3) {
                    showTopThree(list.subList(0, 3))
                    adapter.setThirdRank(list[2])
                    adapter.setNewData(list.subList(3, size))
                } else {
                    // One to three entries all fit on the podium, so the list below is cleared and
                    // shows its empty view.
                    showTopThree(list)
                    adapter.setNewData(null)
                }
            } else {
                adapter.setNewData(null)
                // With an empty list, `showTopThree` assigns no fields and only rebinds the three
                // slots from whatever the user fields already hold. While they are still null,
                // each slot shows the placeholder.
                showTopThree(list.orEmpty())

            }

            bindMyRank(data.mine, data.list)

            val bannerList: List<NobleRankUser> = data.bannerList

            showNotifications(bannerList)
        }
    }


    /**
     * Fills the bottom panel from the viewer's own entry. A negative `value` shows the "no noble"
     * text with no icon; any other value shows the number with a diamond on the left. A blank
     * label shows the "not listed" text in place of the level image.
     */
    private fun bindMyRank(mine: NobleRankUser, list: List<NobleRankUser>) {
        tvMyCount.text = mine.rank
        ivMyAvatar.loadAvatar(this, mine.head)
        tvMyName.text = mine.name
        if (mine.value < 0) {
            tvMyDiamond.text = resources.getString(R.string.no_noble)
            tvMyDiamond.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)

        } else {
            tvMyDiamond.text = mine.value.toString()
            tvMyDiamond.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_noble_diamond, 0, 0, 0)
        }
        val labelImg = mine.label
        if (labelImg.isNullOrBlank()) {
            tvMyNotList.visibility = View.VISIBLE
            ivMyLevel.visibility = View.GONE
        } else {
            tvMyNotList.visibility = View.GONE
            ivMyLevel.visibility = View.VISIBLE
            ivMyLevel.loadImage(this, labelImg)
        }

    }

    /**
     * Inflates one notification view per banner entry and appends it to the flipper. Nothing is
     * removed before appending, and an empty list leaves the flipper hidden.
     */
    private fun showNotifications(bannerList: List<NobleRankUser>) {
        if (bannerList.isEmpty()) {
            return
        }
        val len: Int = bannerList.size
        for (i in 0 until len) {
            val layout = LayoutInflater.from(this)
                .inflate(R.layout.noble_rank_notify_layout, null)
            val ivAvatar: AppCompatImageView = layout.findViewById(R.id.iv_notify_avatar)
            val tvName: AppCompatTextView = layout.findViewById(R.id.tv_notify_name)
            val ivLevel: AppCompatImageView = layout.findViewById(R.id.iv_notify_level)
            val user: NobleRankUser = bannerList[i]
            ivAvatar.loadAvatar(this, user.head)
            tvName.text = user.name
            ivLevel.loadImage(this, user.label)
            vfNotify.addView(layout)
        }
        // A single entry stays static; automatic flipping is only started when there are at least
        // two views to cycle through.
        if (bannerList.size > 1) {
            vfNotify.startFlipping()
        }
        vfNotify.visibility = View.VISIBLE
    }

    /**
     * Binds one podium slot. A null user gets the placeholder avatar, "???" as the name, and "0"
     * between a diamond icon and a distance icon, while its label image is left as it was. For a
     * real user, `position` chooses the text: 0 shows the "become first" prompt, and 1 and 2 show
     * the diamond gap to the place above.
     */
    private fun bindRankItem(
        imageView: AppCompatImageView,
        ivLabel: AppCompatImageView,
        tvName: AppCompatTextView,
        countTv: AppCompatTextView,
        user: NobleRankUser?,
        position: Int
    ) {
        if (user == null) {
            imageView.setImageResource(R.drawable.ic_placeholder_avatar)
            tvName.text = "???"
            countTv.text = "0"
            countTv.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_noble_diamond,
                0, R.drawable.ic_noble_rank_distance, 0
            )
        } else {
            imageView.loadAvatar(this, user.head)
            ivLabel.loadImage(this, user.label)
            tvName.text = user.name
            when (position) {
                // 第一名
                0 -> {
                    countTv.text = resources.getString(R.string.become_first_noble)
                    countTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }

                // 第二名
                1 -> {
                    // The gap is the first user's value minus this user's value. For example, 5000
                    // and 3200 pass 1800 to `formatCompactNumber`. `firstUser` is non-null here
                    // because `showTopThree` sets it whenever index 1 exists.
                    countTv.text = TextFormatUtils.formatCompactNumber(firstUser!!.value - user.value)
                    countTv.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_noble_diamond,
                        0, R.drawable.ic_noble_rank_distance, 0
                    )
                }

                // 第三名
                2 -> {
                    countTv.text = TextFormatUtils.formatCompactNumber(secondUser!!.value - user.value)
                    countTv.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_noble_diamond,
                        0, R.drawable.ic_noble_rank_distance, 0
                    )
                }
            }
        }
    }


    /**
     * Assigns fields only for indices that exist, so a two-entry list sets `firstUser` and
     * `secondUser` and leaves `thirdUser` unchanged. All three slots are then rebound in order 0,
     * 1, 2.
     */
    private fun showTopThree(list: List<NobleRankUser>) {
        val size = list.size
        for (i in 0 until size) {
            when (i) {
                0 -> firstUser = list[i]
                1 -> secondUser = list[i]
                2 -> thirdUser = list[i]
            }
        }

        bindRankItem(ivAvatarOne, ivLabelOne, tvNameOne, tvCountOne, firstUser, 0)
        bindRankItem(ivAvatarTwo, ivLabelTwo, tvNameTwo, tvCountTwo, secondUser, 1)
        bindRankItem(ivAvatarThree, ivLabelThree, tvNameThree, tvCountThree, thirdUser, 2)
    }


    private fun showRuleDialog() {
        val url = UrlManager.getInstance().nobleRankRuleUrl
        // The rule URL gets user parameters appended (with an empty second argument) and opens in
        // a web dialog under a fixed fragment tag.
        WebViewDialog.newInstance(PageRouter.appendUserParams(url,"")).show(supportFragmentManager, "noble_rule_dialog")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the flipper's automatic cycling when the activity is destroyed.
        vfNotify.stopFlipping()
    }

    companion object {
        /**
         * Launches this screen with a plain Intent that carries no extras.
         */
        fun start(context: Context) {
            val intent = Intent(context, NobleRankActivity::class.java)
            context.startActivity(intent)
        }
    }
}
