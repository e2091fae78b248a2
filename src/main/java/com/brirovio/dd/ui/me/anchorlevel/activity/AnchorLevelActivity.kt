/*
 * Shows the current user's anchor level. loadData shows a loader and observes the view model's
 * level fetch. onInfoLoaded then fills the avatar, name, EXP progress, privilege grid and today's
 * task list, or shows a toast with the error message. initListeners sets the layout managers and
 * binds both adapters to their lists, while initViews sends privilege taps to a detail dialog. The
 * loader is dismissed after every response, whether it succeeds, fails or is null.
 */
package com.brirovio.dd.ui.me.anchorlevel.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dream.like.lite.R
import com.brirovio.app.util.ClickUtil
import com.brirovio.app.util.SpanUtils
import com.brirovio.app.util.StatusBarUtils
import com.brirovio.app.util.ToastUtils
import com.brirovio.dd.binding.activityView
import com.brirovio.dd.data.model.AnchorLevelData
import com.brirovio.dd.data.model.User
import com.brirovio.dd.data.model.manager.UserManager
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.me.anchorlevel.adpter.PrivilegeAdapter
import com.brirovio.dd.ui.me.anchorlevel.adpter.TaskAdapter
import com.brirovio.dd.ui.me.anchorlevel.dialog.AnchorLevelItemDialog
import com.brirovio.dd.ui.widget.LabelView
import com.brirovio.dd.vm.AnchorLevelViewModel

class AnchorLevelActivity : BaseActivity() {

    private val ivAvatar: AppCompatImageView by activityView(R.id.iv_avatar)
    private val tvName: AppCompatTextView by activityView(R.id.tv_name)
    private val labelView: LabelView by activityView(R.id.label_view)
    private val progress: ProgressBar by activityView(R.id.progress)
    private val tvExp: AppCompatTextView by activityView(R.id.tv_exp)
    private val tvPrivilegeActivated: AppCompatTextView by activityView(R.id.tv_privilege_activated)
    private val rvPrivilege: RecyclerView by activityView(R.id.rv_privilege)
    private val tvTodayExp: AppCompatTextView by activityView(R.id.tv_today_exp)
    private val rvExp: RecyclerView by activityView(R.id.rv_exp)

    private val privilegeAdapter = PrivilegeAdapter()
    private val taskAdapter = TaskAdapter()

    /**
     * Created on first use and scoped to this activity.
     */
    private val viewModel by lazy { ViewModelProviders.of(this)[AnchorLevelViewModel::class.java] }
    /**
     * Read once on first access, so later changes to the user are not picked up by this screen.
     */
    private val currentUser: User by lazy { UserManager.getInstance().user }

    /**
     * Asks SpanUtils to color the highlight within the text in the accent pink, so the number
     * inside a formatted sentence stands out.
     */
    private fun highlightText(text: String, highlight: String): SpannableStringBuilder {
        //#FF4E83
        return SpanUtils.colorSpan(text, highlight, Color.parseColor("#FF4E83"))
    }

    override fun loadData() {
        showLoading()
        // Each emission, null included, goes to onInfoLoaded, which also ends the loading state.
        viewModel.fetchLevelData().observe(this, {
            onInfoLoaded(it)
        })
    }

    private fun onPrivilegeClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Ignores taps that ClickUtil judges too quick, keyed on the privilege list, so one double
        // tap does not open two dialogs.
        if (ClickUtil.isFastClick(rvPrivilege)) return
        // The position indexes the adapter's current list, which onInfoLoaded sets from rightList.
        val data = privilegeAdapter.data[position] as AnchorLevelData.RightData
        val dialog = AnchorLevelItemDialog.newInstance(data)
        dialog.showDialog(supportFragmentManager)
    }

    private fun onInfoLoaded(response: ApiResponse<*>?) {
        if (response != null) {
            if (response.isSuccess) {
                // A successful response is cast to AnchorLevelData; a different payload type would
                // throw here.
                val data = response.data as AnchorLevelData
                GlideImageUtils.loadWithPlaceholders(this, currentUser.getAvatar(),0,0,ivAvatar)
                tvName.text = currentUser.getName()
                tvExp.text = "EXP:${data.currentExp}/${data.nextLevelExp}"
                // Shows the share of the way to the next level as a truncated percentage. For
                // example, 45 of 200 EXP gives 0.225 * 100 = 22.5, which is shown as 22.
                progress.progress = (data.currentExp.toFloat() / data.nextLevelExp * 100).toInt()
                //privilege
                var str = String.format(getString(R.string.privilege_activated), data.rightCount)
                tvPrivilegeActivated.text =
                    highlightText(str, data.rightCount.toString())
                privilegeAdapter.setNewData(data.rightList)
                //任务
                str = String.format(getString(R.string.get_exp_today), data.expToday)
                tvTodayExp.text = highlightText(str, data.expToday.toString())
                taskAdapter.setNewData(data.taskList)

                // The label view gets a one-element list holding the level icon.
                labelView.setData(arrayListOf(data.icon))
            } else {
                // On failure the views keep their previous contents and only the message is shown.
                ToastUtils.showShortText(response.localizedMessage)
            }
        }
        // Runs for success, failure and null responses alike, so the loader never stays up.
        dismissLoading()
    }

    override fun initViews(bundle: Bundle?) {
        // A tap on a privilege opens its detail dialog through onPrivilegeClick.
        privilegeAdapter.setOnItemClickListener { adapter, view, position ->
            onPrivilegeClick(adapter, view, position)
        }
    }

    override fun initListeners() {
        StatusBarUtils.setStatusBarPadding(this, findViewById(R.id.rl_title))
        // Privileges are laid out in a three-column grid, and tasks in a vertical list.
        rvPrivilege.layoutManager = GridLayoutManager(this, 3)
        privilegeAdapter.bindToRecyclerView(rvPrivilege)

        rvExp.layoutManager = LinearLayoutManager(this)
        taskAdapter.bindToRecyclerView(rvExp)

        // Nothing is wired if the layout has no iv_back view.
        findViewById<View>(R.id.iv_back)?.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_anchor_level_layout

    companion object {
        /**
         * Starts this screen without extras, since all its data comes from the view model and
         * UserManager.
         */
        fun start(context: Context) {
            val intent = Intent(context, AnchorLevelActivity::class.java)
            context.startActivity(intent)
        }
    }
}
