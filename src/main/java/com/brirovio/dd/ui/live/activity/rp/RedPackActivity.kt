/*
 * Shows one red packet: the sender's avatar and name, the diamond amount or a status message, how
 * many were received out of the total, and the list of entries. It is started either with a
 * parcelled RedPackDetail, which is bound straight away, or with only an id. With only an id,
 * loadData asks RedPackViewModel for the detail and binds it when a successful response arrives.
 * initViews fills the fields that initListeners and loadData then use.
 */
package com.brirovio.dd.ui.live.activity.rp

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dream.like.lite.R
import com.brirovio.app.util.SpanUtils
import com.brirovio.app.util.StatusBarUtils
import com.brirovio.dd.binding.activityView
import com.brirovio.dd.binding.loadAvatar
import com.brirovio.dd.data.model.RedPackDetail
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.ui.base.BaseActivity
import com.brirovio.dd.ui.live.adapter.rp.RedPackAdapter
import com.brirovio.dd.vm.RedPackViewModel

class RedPackActivity : BaseActivity() {

    private val ivBack by activityView<AppCompatImageView>(R.id.iv_back)
    private val ivAvatar by activityView<AppCompatImageView>(R.id.iv_avatar)
    private val tvName by activityView<AppCompatTextView>(R.id.tv_name)
    private val tvDiamonds by activityView<AppCompatTextView>(R.id.tv_diamonds)
    private val ivDiamonds by activityView<AppCompatImageView>(R.id.iv_diamonds)
    private val tvDesc by activityView<AppCompatTextView>(R.id.tv_desc)
    private val tvReceived by activityView<AppCompatTextView>(R.id.tv_received)
    private val rv by activityView<RecyclerView>(R.id.rv)
    /**
     * Stays 0 when the activity was started with startByDetail, since the id extra is then absent.
     */
    private var redPackId: Long = 0

    private var detail: RedPackDetail? = null

    private lateinit var viewModel: RedPackViewModel

    private lateinit var adapter: RedPackAdapter

    companion object {

        fun startById(context: Context, id: Long) {
            val intent = Intent(context, RedPackActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }

        fun startByDetail(context: Context, detail: RedPackDetail?) {
            val intent = Intent(context, RedPackActivity::class.java)
            intent.putExtra("data", detail)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_red_pack_layout
    }

    override fun initViews(savedInstanceState: Bundle?) {
        // Both extras are read; only the one put by the chosen start method is present, and the
        // other falls back to null or 0.
        this.detail = intent.getParcelableExtra("data")
        this.redPackId = intent.getLongExtra("id", 0L)
        this.adapter = RedPackAdapter()
        this.viewModel = ViewModelProviders.of(this).get(RedPackViewModel::class.java)
    }

    override fun initListeners() {
        (ivBack.layoutParams as ViewGroup.MarginLayoutParams).topMargin = StatusBarUtils.getStatusBarHeight()
        this.rv.setNestedScrollingEnabled(false)
        this.rv.setLayoutManager(LinearLayoutManager(this))
        this.adapter.bindToRecyclerView(rv)
        this.ivBack.setOnClickListener {
            finish()
        }
    }

    override fun loadData() {
        val detail = this.detail
        if (detail == null) {
            // Null responses and unsuccessful ones are ignored, leaving the views as the layout
            // set them.
            viewModel.getRedPackDetail(redPackId).observe(this, Observer { response: ApiResponse<RedPackDetail>? ->
                if (response != null) {
                    if (response.isSuccess) {
                        bindDetail(response.data)
                    }
                }
            })
        } else {
            bindDetail(detail)
        }
    }

    private fun bindDetail(detail: RedPackDetail?) {
        if (detail != null) {
            tvDiamonds.text = "${detail.amount}"
            // The amount picks the state: 50 shows "50" with the diamond icon and the balance
            // message, 0 hides both and shows the gone message, and any negative value hides both
            // and shows the opened message.
            if (detail.amount > 0) {
                tvDesc.text = resources.getString(R.string.save_to_diamond_balance)
                tvDiamonds.visibility = View.VISIBLE
                ivDiamonds.visibility = View.VISIBLE
            } else if (detail.amount == 0L) {
                tvDesc.text = resources.getString(R.string.red_envelope_gone)
                tvDiamonds.visibility = View.GONE
                ivDiamonds.visibility = View.GONE
            } else {
                tvDesc.text = resources.getString(R.string.red_envelope_opened)
                tvDiamonds.visibility = View.GONE
                ivDiamonds.visibility = View.GONE
            }
            setReceivedText(detail.sentCount, detail.totalCount)
            adapter.setNewData(detail.list)
            ivAvatar.loadAvatar(this, detail.head)
            tvName.text = detail.name
        }
    }

    private fun setReceivedText(sent: Long, total: Long) {
        val text = resources.getString(R.string.received_d_d)
        // The string resource is used as a format with the sent and total counts, e.g. 3 and 10,
        // and SpanUtils.colorSpan is then given that text, "3" and the color #FF7F06.
        val format = String.format(text, sent, total)
        tvReceived.text = SpanUtils.colorSpan(format, "$sent", Color.parseColor("#FF7F06"))
    }
}
