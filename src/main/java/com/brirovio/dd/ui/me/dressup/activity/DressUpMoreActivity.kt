/*
 * Shows a paged three-column grid of dress-up items of one kind (cars, headwear, bubbles or one
 * passed category), with level and currency filters and, when no category is passed, a preview
 * pane for the selected item. The launching Intent supplies the type and optional category.
 * loadByType sends one of four DressViewModel queries, and createListObserver either replaces or
 * appends the adapter data depending on the clear flag. The shared page, offset, pageSize and two
 * filter lists feed every query: reloadFromStart resets them and load-more advances them. A tap
 * updates selectedItem, and bindDressUpDetail, delayed through refreshTask, fills the preview and
 * starts the looping player.
 */
package com.brirovio.dd.ui.me.dressup.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dream.like.lite.R
import com.brirovio.app.util.ClickUtil
import com.brirovio.app.util.DimenUtils
import com.brirovio.app.util.LiveDrawables
import com.brirovio.app.util.StatusBarUtils
import com.brirovio.app.util.ThreadUtils
import com.brirovio.app.util.ToastUtils
import com.brirovio.dd.data.model.Account
import com.brirovio.dd.data.model.DressUpCategory
import com.brirovio.dd.data.model.DressUpList
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.event.FullScreenPreviewEvent
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.dd.ui.me.dressup.adapter.DressUpAdapter
import com.brirovio.dd.ui.me.dressup.dialog.DressUpFilterPopupWindow
import com.brirovio.dd.ui.me.dressup.dialog.DressUpInfoDialog
import com.brirovio.dd.ui.me.store.CarPreviewDialog
import com.brirovio.dd.ui.widget.EmptyView
import com.brirovio.dd.ui.widget.live.AnimationUrls
import com.brirovio.dd.ui.widget.live.BigGiftView
import com.brirovio.dd.vm.DressViewModel
import com.ss.ugc.android.alpha_player.model.AlphaVideoViewType
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * AnimationUrls is answered from selectedItem, and the PlayListener callbacks switch the preview
 * between the static icon and the animation.
 */
class DressUpMoreActivity : BaseDressUpActivity(), AnimationUrls, BigGiftView.PlayListener {

    companion object {
        /**
         * These type codes are what loadByType switches on; a value outside them sends no request.
         */
        private const val TYPE_CAR = 1
        private const val TYPE_HEADWEAR = 2
        private const val TYPE_BUBBLE = 3
        private const val TYPE_CATEGORY = 4
        private const val KEY_TYPE = "type"
        private const val KEY_CATEGORY = "category"

        fun getTypeCar(): Int {
            return TYPE_CAR
        }

        fun getTypeCategory(): Int {
            return TYPE_CATEGORY
        }

        fun start(context: Context, type: Int) {
            startWithCategory(context, type, null)
        }

        /**
         * The category extra is put even when null, so initViews reads back null and the screen
         * runs in preview mode.
         */
        fun startWithCategory(context: Context, type: Int, category: DressUpCategory?) {
            val starter = Intent(context, DressUpMoreActivity::class.java)
            starter.putExtra(getTypeKey(), type)
            starter.putExtra(getCategoryKey(), category)

            context.startActivity(starter)
        }

        fun getCategoryKey(): String {
            return KEY_CATEGORY
        }

        fun getTypeBubble(): Int {
            return TYPE_BUBBLE
        }

        fun getTypeHeadwear(): Int {
            return TYPE_HEADWEAR
        }

        fun getTypeKey(): String {
            return KEY_TYPE
        }
    }

    /**
     * Each of these view properties calls findViewById on every access rather than caching, so
     * they only work once the layout has been set.
     */
    private val backView: View
        get() = findViewById(R.id.iv_back)

    private val avatarView: AppCompatImageView
        get() = findViewById(R.id.iv_avatar)

    private val titleText: TextView
        get() = findViewById(R.id.tv_title)

    private val levelBgView: View
        get() = findViewById(R.id.view_level_bg)

    private val nameText: TextView
        get() = findViewById(R.id.tv_name)

    private val levelIconView: AppCompatImageView
        get() = findViewById(R.id.iv_level)

    private val descText: AppCompatTextView
        get() = findViewById(R.id.tv_desc)

    private val purchaseText: TextView
        get() = findViewById(R.id.tv_purchase)

    private val statusBarView: View
        get() = findViewById(R.id.view_status_bar)

    private val titleContainerView: View
        get() = findViewById(R.id.rl_title_container)

    private val refreshLayout: SwipeRefreshLayout
        get() = findViewById(R.id.refresh_layout)

    private val previewContainer: FrameLayout
        get() = findViewById(R.id.preview_container)

    private val infoContainer: View
        get() = findViewById(R.id.info_container)

    private val previewImage: AppCompatImageView
        get() = findViewById(R.id.iv_preview)

    private val previewPlayer: BigGiftView
        get() = findViewById(R.id.iv_play)

    private val levelText: TextView
        get() = findViewById(R.id.tv_level)

    private val currencyText: TextView
        get() = findViewById(R.id.tv_currency)

    private val recyclerView: RecyclerView
        get() = findViewById(R.id.rv)

    private val diamondText: AppCompatTextView
        get() = findViewById(R.id.tv_diamonds)

    private val beanText: AppCompatTextView
        get() = findViewById(R.id.tv_beans)

    private val backpackView: AppCompatImageView
        get() = findViewById(R.id.iv_backpack)
    private val fullPlayView: AppCompatImageView
        get() = findViewById(R.id.iv_full_play)

    /**
     * These are assigned in initViews; touching any of them before that throws.
     */
    private lateinit var viewModel: DressViewModel
    private lateinit var adapter: DressUpAdapter
    private lateinit var levelDialog: DressUpFilterPopupWindow
    private lateinit var currencyDialog: DressUpFilterPopupWindow
    private lateinit var emptyView: EmptyView
    /**
     * Mirrors the adapter's selected position so that a repeat tap on the same cell can be ignored
     * in preview mode.
     */
    private var selectedIndex: Int = 0
    private var selectedItem: DressUpList? = null
    /**
     * offset is always kept at page * pageSize; for example, page 2 with pageSize 30 requests
     * offset 60.
     */
    private var page: Int = 0
    private var pageSize: Int = 30
    private var type: Int = TYPE_CAR
    private var category: DressUpCategory? = null
    private var offset: Int = 0
    /**
     * These hold the filters last applied to a query and are compared with each popup's choice on
     * dismiss, to skip reloads when nothing changed.
     */
    private val levelSelection: ArrayList<String> = arrayListOf()
    private val currencySelection: ArrayList<String> = arrayListOf()
    /**
     * Runs 200 ms after a grid tap and does nothing once the activity is finishing or destroyed.
     */
    private val refreshTask = Runnable {
        if (!isDestroyed && !isFinishing) {
            runOnUiThread { bindDressUpDetail() }
        }
    }

    /**
     * The passed item is ignored; the dialog always shows selectedItem.
     */
    override fun showDressInfo(data: DressUpList) {
        showInfoDialog()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // While either filter popup is open, every touch on the activity window is dropped without
        // dispatch, so the grid underneath cannot be tapped.
        return if (levelDialog.isShowing || currencyDialog.isShowing) {
            false
        } else super.dispatchTouchEvent(event)
    }

    /**
     * This URL and the SVGA one below are null when nothing is selected.
     */
    override fun getMp4Url(): String? {
        return selectedItem?.mp4Url
    }

    override fun getSvgaUrl(): String? {
        return selectedItem?.svgaUrl
    }

    /**
     * The first load uses clear=true, so the observer replaces the data and, in preview mode,
     * selects the first item.
     */
    override fun loadData() {
        super.loadData()

        showLoading()

        loadByType(true)
    }

    override fun getLayoutId(): Int {

        return R.layout.activity_dress_up_more
    }

    override fun initViews(savedInstanceState: Bundle?) {
        super.initViews(savedInstanceState)

        // A missing type extra falls back to TYPE_CAR.
        type = intent.getIntExtra(getTypeKey(), TYPE_CAR)
        // A null category means preview mode; a non-null one hides the preview and opens the info
        // dialog on tap instead.
        category = intent.getParcelableExtra(getCategoryKey())
        viewModel = ViewModelProviders.of(this).get(DressViewModel::class.java)

        adapter = DressUpAdapter(category == null)
        adapter.setOnItemClickListener { adapter, _, position ->

            if (category == null && selectedIndex == position) {

                return@setOnItemClickListener
            }

            this.adapter.setSelectedPosition(position)
            selectedIndex = position
            selectedItem = this.adapter.selectedItem

            if (category == null) {

                // Rapid taps keep rescheduling the task, so only the last one binds: taps at 0 ms
                // and 150 ms give a single bind at 350 ms.
                ThreadUtils.getInstance().removeMainCallbacks(refreshTask)
                ThreadUtils.getInstance().postDelayed(refreshTask, 200)

            } else {

                // Category mode has no delay, so a fast-click guard on the grid stops duplicate
                // dialogs.
                if (ClickUtil.isFastClick(recyclerView)) {

                    return@setOnItemClickListener
                }

                showInfoDialog()
            }
        }

        levelDialog = DressUpFilterPopupWindow(this, 1)
        // Clears the filter label's open state first, then reloads only if the chosen filters
        // differ, by elements and order, from the applied ones.
        levelDialog.setOnDismissListener {

            levelText.isSelected = false

            if (levelSelection == levelDialog.selectedFilters) {

                return@setOnDismissListener
            }

            // The elements are copied into the activity's own list, which is what every query
            // reads.
            levelSelection.clear()
            levelSelection.addAll(levelDialog.selectedFilters)

            reloadFromStart()
        }

        currencyDialog = DressUpFilterPopupWindow(this, 2)
        currencyDialog.setOnDismissListener {

            currencyText.isSelected = false

            if (currencySelection == currencyDialog.selectedFilters) {

                return@setOnDismissListener
            }

            currencySelection.clear()
            currencySelection.addAll(currencyDialog.selectedFilters)

            reloadFromStart()
        }
    }

    /**
     * On error the player is hidden, and the static icon shown by bindDressUpDetail stays in
     * place.
     */
    override fun onPlayError() {
        ToastUtils.showShortResId(R.string.network_error)
        previewPlayer.visibility = View.GONE
    }

    override fun onPlayEnd() {

    }

    /**
     * Hides the static icon so the animation shows in its place.
     */
    override fun play() {
        previewImage.visibility = View.GONE
    }

    override fun onPlayProgress(frameIndex: Long) {

    }

    override fun initListeners() {

        StatusBarUtils.setLightStatusBarOff(this, statusBarView)
        refreshLayout.setOnRefreshListener { reloadFromStart() }

        recyclerView.layoutManager = GridLayoutManager(this, 3)
        // Each load-more request moves on one page; for example, page 0 becomes 1 and offset
        // becomes 30, then it appends with clear=false.
        adapter.setOnLoadMoreListener {
            page++
            offset = page * pageSize
            loadByType(false)
        }
        adapter.bindToRecyclerView(recyclerView)
        previewPlayer.setAlphaVideoViewType(AlphaVideoViewType.GL_TEXTURE_VIEW)

        // Category mode shows only the grid under white bars; preview mode uses transparent bars
        // over the preview pane.
        if (category != null) {

            statusBarView.setBackgroundColor(resources.getColor(R.color.white))
            titleContainerView.setBackgroundColor(resources.getColor(R.color.white))
            previewContainer.visibility = View.GONE
            infoContainer.visibility = View.GONE
            // The explicit cast is needed because category is a mutable property and cannot be
            // smart-cast.
            titleText.text = (category as DressUpCategory).title
        } else {

            statusBarView.setBackgroundColor(resources.getColor(R.color.transparent))
            titleContainerView.setBackgroundColor(resources.getColor(R.color.transparent))
            previewContainer.visibility = View.VISIBLE
            infoContainer.visibility = View.VISIBLE
            titleText.text = resources.getString(R.string.dress_up)
        }

        // Attached to the adapter only when a clearing load returns no items.
        emptyView = EmptyView(this)

        bindListeners()
    }

    override fun onBackPressed() {

        // Back first closes an open filter popup and only then leaves the screen.
        if (levelDialog.isShowing) {

            levelDialog.dismissWithAnimation()
            return
        }

        if (currencyDialog.isShowing) {

            currencyDialog.dismissWithAnimation()
            return
        }

        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Drops any pending delayed bind so it cannot touch views after destroy, then releases the
        // player.
        ThreadUtils.getInstance().removeMainCallbacks(refreshTask)
        previewPlayer.dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFullScreenPreviewStop(event: FullScreenPreviewEvent) {
        // Resumes the inline preview when the full-screen preview ends.
        if (!event.isStart) {
            // The inline preview was stopped when the full-screen dialog opened, and this restarts
            // it.
            playPreview()
        }
    }

    override fun createAccountObserver(): Observer<ApiResponse<Account>> {

        return Observer {

            if (it.isSuccess) {

                // A successful response with null data would throw here.
                it.data!!.let {

                    beanText.text = it.bean.toString()
                    diamondText.text = it.jewel.toString()
                }
            }
        }
    }

    /**
     * Removing the pending bind stops a stale selection from being shown; the list observer then
     * selects and binds the new first item.
     */
    private fun reloadFromStart() {

        ThreadUtils.getInstance().removeMainCallbacks(refreshTask)
        refreshLayout.isRefreshing = true
        page = 0
        offset = 0
        loadByType(true)
    }

    private fun loadHeadAvatar() {

        // The avatar is 78% of 170dp; if 170dp is 510px, delta is 112 and the avatar is 398px
        // square.
        val delta = (DimenUtils.dp2px(170) * 0.22).toInt()
        val params = avatarView.layoutParams
        params.height = DimenUtils.dp2px(170) - delta
        params.width = params.height

        avatarView.layoutParams = params

        GlideImageUtils.loadWithPlaceholders(this, UserManager.getInstance().user.avatar, R.drawable.ic_placeholder_avatar, R.drawable.ic_placeholder_avatar, avatarView)
    }
    
    /**
     * clear=true replaces the grid and clear=false appends to it.
     */
    private fun loadByType(clear: Boolean) {

        when (type) {

            TYPE_CAR -> observeCars(clear)

            TYPE_HEADWEAR -> observeHeadwear(clear)

            TYPE_BUBBLE -> observeBubbles(clear)

            TYPE_CATEGORY -> observeCategory(clear)
        }
    }

    private fun bindListeners() {

        backView.setOnClickListener { finish() }

        purchaseText.setOnClickListener {

            showInfoDialog()
        }

        levelText.setOnClickListener {

            toggleFilter(levelText, levelDialog)
        }

        currencyText.setOnClickListener {

            toggleFilter(currencyText, currencyDialog)
        }

        backpackView.setOnClickListener { openBackpack() }

        diamondText.setOnClickListener { openWallet() }

        beanText.setOnClickListener { openTaskCenter() }

        fullPlayView.setOnClickListener {showPreviewDialog()  }
    }

    /**
     * The fast-click guard is tied to purchaseText whichever control opened the dialog. The inline
     * player is stopped while the dialog is up.
     */
    private fun showInfoDialog() {

        if (ClickUtil.isFastClick(purchaseText)) {

            return
        }

        selectedItem?.let {

            DressUpInfoDialog(it).show(supportFragmentManager, "info_dialog")

            previewPlayer.stop()
        }
    }

    /**
     * Stops the inline player; a FullScreenPreviewEvent with isStart false later restarts it.
     */
    private fun showPreviewDialog() {

        selectedItem?.let {

            CarPreviewDialog.newInstance(it.svgaUrl, it.mp4Url, "").show(supportFragmentManager, "preview_dialog")

            previewPlayer.stop()
        }
    }

    private fun toggleFilter(view: View, dropBox: DressUpFilterPopupWindow) {

        // The view's selected state tracks whether its popup is open; the popup's dismiss listener
        // sets it back to false.
        view.isSelected = !view.isSelected

        if (view.isSelected) {

            dropBox.showBelow(view)
        } else {

            dropBox.dismissWithAnimation()
        }
    }

    private fun bindDressUpDetail() {

        selectedItem?.let {

            // Only HEAD_BOX items show the user's avatar in the preview.
            if (it.type == "HEAD_BOX") {

                loadHeadAvatar()
                avatarView.visibility = View.VISIBLE
            } else {

                avatarView.visibility = View.GONE
            }

            GlideImageUtils.loadWithPlaceholder(this, it.iconUrl, R.drawable.ic_placeholder_square_corner, R.drawable.ic_placeholder_square_corner, previewImage)
            nameText.text = it.name
            descText.text = it.description

            levelBgView.setBackgroundResource(LiveDrawables.getDressUpQualityBg(it.quality))
            levelIconView.setImageResource(LiveDrawables.getDressUpQualityIcon(it.quality))

            // The static icon is shown again on each bind and stays until the player's play
            // callback hides it.
            previewImage.visibility = View.VISIBLE

            fullPlayView.visibility = if(it.isFullScreen)  View.VISIBLE else View.GONE

            // An item with neither animation URL keeps the static icon and stops any animation
            // still running from the previous item.
            if (it.svgaUrl.isEmpty() && it.mp4Url.isEmpty()) {
                if (previewPlayer.isPlaying) {
                    previewPlayer.dismiss()
                }
                return
            }

            // The player is set to loop and report to this activity before each playback.
            previewPlayer.lifecycleOwner = this
            previewPlayer.playListener = this
            previewPlayer.isLoop = true

            playPreview()
        }
    }

    private fun observeCategory(clear: Boolean) {

        // Only reached for TYPE_CATEGORY, which needs the category extra; a null category throws
        // here.
        viewModel.getCategoryDressList(category!!.categoryId, offset, pageSize, levelSelection, currencySelection).observe(this, createListObserver(clear))
    }

    private fun observeCars(clear: Boolean) {

        viewModel.getCarList(offset, pageSize, levelSelection, currencySelection).observe(this, createListObserver(clear))
    }

    private fun observeHeadwear(clear: Boolean) {

        viewModel.getHeadboxList(offset, pageSize, levelSelection, currencySelection).observe(this, createListObserver(clear))
    }

    private fun observeBubbles(clear: Boolean) {

        viewModel.getBubbleList(offset, pageSize, levelSelection, currencySelection).observe(this, createListObserver(clear))
    }

    private fun playPreview() {

        previewPlayer.addGift(this,true)
    }

    /**
     * The observer handles four cases: a clearing load replaces the data or shows the empty view,
     * an appending load adds a page or ends load-more, and a failed append rolls the page back. A
     * failed clearing load leaves the current items untouched. Every path stops the refresh
     * spinner and the loading dialog.
     */
    private fun createListObserver(clear: Boolean): Observer<ApiResponse<List<DressUpList>>> {

        return Observer {

            if (it.isSuccess) {

                val list = it.data

                if (clear) {

                    if (!list.isNullOrEmpty()) {

                        adapter.setNewData(list)
                        // Turns load-more off when the first page is short, for example 12 items
                        // with pageSize 30.
                        adapter.disableLoadMoreIfNotFullPage()

                        if (category == null) {

                            // In preview mode the first item is selected and bound at once,
                            // without the 200 ms delay.
                            adapter.setSelectedPosition(0)
                            selectedIndex = 0
                            selectedItem = adapter.selectedItem
                            bindDressUpDetail()
                        }

                    } else {

                        adapter.setNewData(null)
                        adapter.emptyView = emptyView
                    }

                } else {

                    if (!list.isNullOrEmpty()) {

                        adapter.addData(list)
                        adapter.loadMoreComplete()
                    } else {

                        // An empty appended page means the end of the list, so no further
                        // load-more is requested.
                        adapter.loadMoreEnd()
                    }
                }
            } else if (!clear) {

                // A failed next page rolls the page back so load-more can request it again.
                page--
                offset = page * pageSize
                adapter.loadMoreFail()
            }

            refreshLayout.isRefreshing = false

            dismissLoading()
        }
    }
}
