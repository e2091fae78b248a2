/*
 * Shows a list of preset red-pack prices and lets the caller read which one is chosen. initData
 * creates the adapter and initViews binds it to the RecyclerView. setData replaces the list, and
 * selectedPrice asks the adapter for its current choice.
 */
package com.brirovio.dd.ui.live.fragment.rp

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dream.like.lite.R
import com.brirovio.dd.data.model.RedPackPriceInfo
import com.brirovio.dd.ui.base.BaseFragment
import com.brirovio.dd.ui.live.adapter.rp.NormalRedPackAdapter

class NormalRedPackFragment : BaseFragment() {

    companion object Factory {
        fun newInstance(): NormalRedPackFragment {
            val args = Bundle()
            val fragment = NormalRedPackFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: NormalRedPackAdapter

    override fun getLayoutId(): Int = R.layout.fragment_normal_rp_layout

    override fun initData(savedInstanceState: Bundle?) {
        // The adapter is created here so that it already exists when initViews binds it.
        adapter = NormalRedPackAdapter()
    }

    override fun initViews(view: View?) {
        recyclerView = view!!.findViewById(R.id.rv)
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(recyclerView)
    }

    override fun initListeners() {

    }

    /**
     * This is null whenever the adapter reports that nothing is selected.
     */
    val selectedPrice: RedPackPriceInfo?
            get() = adapter.getSelectedPack()

    fun setData(priceList: List<RedPackPriceInfo>) {
        // setNewData replaces the whole list instead of appending to it.
        adapter.setNewData(priceList)
    }
}
