/*
 * A base dialog fragment that builds a no-title dialog from a style, layout, window size and
 * gravity supplied by subclasses. The lifecycle fixes the order: onCreate applies style,
 * cancelability and initData; onCreateView inflates the layout; onViewCreated makes the window
 * non-focusable inside the live play and push activities; onActivityCreated sizes the window and
 * then calls bindViews and setupListeners; onResume sets the status bar mode and makes the window
 * focusable again. Showing goes through a state-loss-tolerant commit, and the loading helpers
 * forward to the parent fragment or the host activity.
 */
package com.brirovio.app.ui.dialogfix

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.dream.like.lite.R
import com.brirovio.dd.MainApplication
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.ui.live.activity.LivePlayActivity
import com.brirovio.dd.ui.live.activity.LivePushActivity
import com.brirovio.app.util.DimenUtils
import com.brirovio.app.util.Logger2
import com.brirovio.app.util.ScreenUtils
import com.brirovio.app.util.StatusBarUtil

/**
 * 基础Dialog
 */
abstract class BaseDialog : AppCompatDialogFragment() {


    ///是否需要点击外部时dismiss
    protected open val shouldCancel: Boolean
        get() = true


    /**
     * The style resource passed to setStyle in onCreate, together with STYLE_NO_TITLE.
     */
    protected open fun getDialogStyle(): Int = R.style.Dialog

    /**
     * 设置弹出框在布局位置 默认为居中
     */
    protected open fun getGravity(): Int = Gravity.CENTER


    /**
     * 布局id
     */
    protected abstract fun getLayoutId(): Int


    /**
     * 处理业务之前需要处理一些Argument
     */
    protected abstract fun initData(savedInstanceState: Bundle?)


    /**
     * 绑定视图组件
     */
    protected abstract fun bindViews(view: View)


    /**
     * 设置视图组件事件监听等
     */
    protected abstract fun setupListeners()


    /**
     * Window height passed to setLayout in onActivityCreated; a subclass can return panelHeight
     * instead of wrapping content.
     */
    protected open fun getWindowHeight(): Int = WindowManager.LayoutParams.WRAP_CONTENT


    /**
     * Window width passed to setLayout; by default the dialog fills the screen width.
     */
    protected open fun getWindowWidth(): Int = WindowManager.LayoutParams.MATCH_PARENT

    /**
     * A parent BaseFragment is used before the activity; if neither is a base type, nothing
     * happens.
     */
    protected fun hideLoading() {
        val parentFragment = parentFragment
        if (parentFragment is BaseFragment) {
            parentFragment.dismissLoading()
        } else if (activity is BaseActivity) {
            (activity as BaseActivity).dismissLoading()
        }
    }

    /**
     * 在直播间 需要设置FLAG_NOT_FOCUSABLE
     */
    protected fun setFlagNotFocusable(dialog: Dialog?) {
        if ((activity is LivePlayActivity || activity is LivePushActivity) && dialog != null) {
            val window = dialog.window
            window?.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
        }
    }

    /**
     * 当activity被创建好之后调用(也就意味着可以对activity所管理的view进行操作)
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Both !! throw NullPointerException if the dialog or its window is missing, so this must
        // run only while a dialog exists.
        val dialog = dialog!!
        val window = dialog.window!!
        // Sizing waits until here because the dialog's window exists only after the dialog has
        // been created.
        window.setLayout(getWindowWidth(), getWindowHeight())
        window.setGravity(getGravity())
        // The view from onCreateView is bound only now, so subclass views and listeners are not
        // available during onCreate or initData.
        val rootView = requireView()
        bindViews(rootView)
        setupListeners()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, so it is called in onCreate and not
        // later.
        setStyle(DialogFragment.STYLE_NO_TITLE, getDialogStyle())
        // With false, neither an outside tap nor the back key cancels the dialog.
        isCancelable = shouldCancel
        initData(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null parent, the layout's own root layout params are not applied, so the size
        // comes from getWindowWidth and getWindowHeight.
        return View.inflate(context, getLayoutId(), null)
    }

    override fun onResume() {
        super.onResume()
        // Pairs with setFlagNotFocusable: once resumed, the status bar mode is set and the window
        // becomes focusable again.
        if (activity is LivePlayActivity || activity is LivePushActivity) {
            val dialog = dialog
            if (dialog != null) {
                val window = dialog.window
                if (window != null) {
                    StatusBarUtil.setStatusBarMode(window, false)
                    window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
                }

            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is added before the window is shown, and onResume clears it again.
        setFlagNotFocusable(dialog)
    }

    fun showDialog(fragmentManager: FragmentManager) {
        // The full class name serves as the tag, so every dialog class gets its own tag.
        show(fragmentManager, javaClass.name)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            // commitAllowingStateLoss lets the dialog be added even after the host has saved its
            // state, where DialogFragment.show would throw.
            val ft = manager.beginTransaction()
            ft.add(this, tag)
            ft.commitAllowingStateLoss()
        } catch (e: IllegalStateException) {
            // Any other IllegalStateException is only logged, so the dialog is simply not shown.
            Logger2.logError(javaClass.name, e.localizedMessage)
        }

    }

    /**
     * Uses the same parent-fragment-first lookup as hideLoading.
     */
    protected fun showLoading() {
        val parentFragment = parentFragment
        if (parentFragment is BaseFragment) {
            parentFragment.showLoading()
        } else if (activity is BaseActivity) {
            (activity as BaseActivity).showLoading()
        }
    }

    companion object {

        init {
            DimenUtils.dp2px(200)
        }

        val fixedWidth = DimenUtils.dp2px(400)
        /**
         * Computed once, when the companion object is first used, as 60% of the display height:
         * for example, 2000 px gives 1200 px. It is not recomputed later.
         */
        val panelHeight = (ScreenUtils.getDisplayHeight(MainApplication.getInstance()) * 0.6).toInt()

        /** The height of the live room's bottom panels. */
        fun defaultWindowHeight(): Int = panelHeight
    }

}
