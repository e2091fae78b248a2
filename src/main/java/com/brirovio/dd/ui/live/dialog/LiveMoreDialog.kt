/*
 * Shows the live room's "more" menu as a bottom dialog of titled sections, each holding tappable
 * Items. The nested Builder records the room type, the game list and the guest and manager flags,
 * and build() hands it to a new dialog. When the activity is created, setupOperates turns those
 * flags and the current camera, unread and task values into Operate sections for LiveMoreAdapter.
 * A tap on an Item goes to the OperateListener and closes the dialog. The task-center badge count
 * is fetched through MiscViewModel and written into the matching Item after the list is shown.
 */
package com.brirovio.dd.ui.live.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dream.like.lite.R
import com.brirovio.dd.binding.dialogView
import com.brirovio.dd.data.model.AppRedPointCount
import com.brirovio.dd.data.model.Banner
import com.brirovio.dd.data.model.LiveRoomType
import com.brirovio.dd.data.model.manager.CameraStateLiveData
import com.brirovio.dd.data.model.manager.TaskCenterCountLiveData
import com.brirovio.dd.data.model.manager.UnreadCountLiveData
import com.brirovio.dd.data.resource.ApiResponse
import com.brirovio.dd.ui.live.adapter.LiveMoreAdapter
import com.brirovio.dd.vm.MiscViewModel

class LiveMoreDialog : BaseLiveDialog() {

    /**
     * Scoped to this dialog fragment and created lazily, on first use in onActivityCreated.
     */
    private val miscViewModel: MiscViewModel by lazy {
        ViewModelProviders.of(this).get(MiscViewModel::class.java)
    }

    private val rvMore: RecyclerView by dialogView(R.id.rv_more)

    private val adapter: LiveMoreAdapter by lazy(::LiveMoreAdapter)

    /**
     * Replaced wholesale by setupOperates and scanned by onTaskCountChanged to find the item whose
     * badge changes.
     */
    private var operates: ArrayList<Operate> = ArrayList()

    private var listener: OperateListener? = null

    /**
     * Set only through setBuilder; setupOperates checks isInitialized, so a dialog shown without a
     * builder stays empty instead of throwing.
     */
    private lateinit var builder: Builder

    /**
     * Only guest mode adds this section. With no camera state posted yet, effect, flip and mirror
     * all show as unselected.
     */
    private fun buildCameraOperate(): Operate {
        val items = mutableListOf<Item>()
        items += Item(R.drawable.ic_live_more_beauty, R.string.beauty, 12)
        val state = CameraStateLiveData.instance.value ?: CameraStateLiveData.CameraState(false, false, false)
        items += Item(R.drawable.ic_live_more_effect_selector, R.string.effects, 13, selected = state.effect)
        items += Item(R.drawable.ic_live_more_camera_selector, R.string.flip, 14, selected = state.cameraSwitched)
        items += Item(R.drawable.ic_live_more_mirror_selector, R.string.mirror, 15, selected = state.cameraMirror)
        items += Item(R.drawable.ic_live_more_live_room_id, R.string.live_room_id, 20)
        return Operate(R.string.more_tools, items)
    }

    /**
     * Only non-guest mode adds this section; a null or empty game list leaves out the game center
     * entry.
     */
    private fun buildMoreOperate(): Operate {
        val items = mutableListOf<Item>()
        if (!builder.games.isNullOrEmpty()) {
            items += Item(R.drawable.ic_live_more_game, R.string.game_center, 4)
        }
        items += Item(R.drawable.ic_live_more_luck_bean, R.string.luck_roulette, 10)
        return Operate(R.string.more, items)
    }

    private fun buildToolsOperate(): Operate {
        val items = mutableListOf<Item>()
        // The message badge is read once, at build time, and falls back to 0 when nothing has been
        // posted.
        val unreadCount = UnreadCountLiveData.getInstance().value ?: 0
        items += Item(R.drawable.ic_live_more_message, R.string.message, 0, remind = unreadCount)
        items += Item(R.drawable.ic_live_more_share, R.string.share, 1)
        // The guestlive entry needs both flags false; if either flag is true, it is left out.
        if (!builder.isManagerMode) {
            if (!builder.isGuestMode) {
                items += Item(R.drawable.ic_live_more_guestlive, R.string.guestlive, 6)
            }
        }
        // Exactly one of game settings or not interested is added, depending on guest mode.
        if (builder.isGuestMode) {
            items += Item(R.drawable.ic_live_more_active_setting, R.string.game_settings, 16)
        }
        if (!builder.isGuestMode) {
            items += Item(R.drawable.ic_live_more_no_interest, R.string.not_interested, 18)
        }
        return Operate(R.string.tools, items)
    }

    private fun buildPlayMethodOperate(): Operate {
        val items = mutableListOf<Item>()
        if (builder.isGuestMode) {
            items += Item(R.drawable.ic_live_more_turntable, R.string.wheel, 17)
        }
        // The red envelope appears only in PUBLIC rooms, whatever the mode.
        if (builder.roomType == LiveRoomType.PUBLIC) {
            items += Item(R.drawable.ic_live_more_red_pack, R.string.red_envelope, 7)
        }
        if (!builder.isGuestMode) {
            items += Item(R.drawable.ic_live_more_noble, R.string.noble_center, 19)
            items += Item(R.drawable.ic_live_more_vip, R.string.vip, 11)
        }
        if (builder.isGuestMode) {
            if (builder.roomType == LiveRoomType.PUBLIC && builder.isManagerMode) {
                // no entry is added for managers of public rooms
            }
        }
        // Items is the only entry added in every mode and room type.
        items += Item(R.drawable.ic_live_more_items, R.string.items, 2)
        if (!builder.isGuestMode) {
            items += Item(R.drawable.ic_live_more_task_center, R.string.task_center, 5)
            items += Item(R.drawable.ic_live_more_dress_up, R.string.my_outfits, 3)
        }
        if (builder.isGuestMode) {
            items += Item(R.drawable.ic_live_more_anchor_task, R.string.daily_task, 21)
        }
        return Operate(R.string.play_method, items)
    }

    /**
     * Section order: outside guest mode it is More, Play method, Tools; in guest mode it is Play
     * method, Tools, Camera.
     */
    private fun setupOperates() {
        if (!::builder.isInitialized) {
            return
        }
        operates = ArrayList()
        if (!builder.isGuestMode) {
            operates.add(buildMoreOperate())
        }
        operates.add(buildPlayMethodOperate())
        operates.add(buildToolsOperate())
        if (builder.isGuestMode) {
            operates.add(buildCameraOperate())
        }
        adapter.setNewData(operates)
    }

    /**
     * Positions whose entry is not an Item are ignored; an Item tap reports it and closes the
     * dialog, and dismissAllowingStateLoss lets that happen even after state is saved.
     */
    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (adapter.data[position] is Item) {
            listener?.onItemSelected(adapter.data[position] as Item)
            dismissAllowingStateLoss()
        }
    }

    /**
     * A failed or null response changes nothing. On success, the count is stored globally, and the
     * first Item of type 5 (the task center, added only outside guest mode) gets it as its badge.
     * In guest mode no such item exists, so only the global value changes.
     */
    private fun onTaskCountChanged(result: ApiResponse<AppRedPointCount>?) {
        if (result?.isSuccess == true) {
            TaskCenterCountLiveData.getInstance().unreadCount = result.data?.taskCount!!
            operates.forEach {
                for (item in it.items) {
                    if (item.type == 5) {
                        item.remind = result.data?.taskCount!!
                        adapter.notifyDataSetChanged()
                        // forEach is inline, so this return leaves onTaskCountChanged itself after
                        // the single refresh.
                        return
                    }
                }
            }
        }
    }

    /**
     * The adapter is attached before setupOperates fills it, and the count is observed last, so a
     * result can find the items it must mark. The observer follows this fragment's lifecycle.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        rvMore.layoutManager = LinearLayoutManager(requireContext())
        rvMore.adapter = adapter
        adapter.setOnItemClickListener(::onItemClick)
        setupOperates()

        miscViewModel.fetchTaskCenterCount2().observe(this, ::onTaskCountChanged)
    }

    /**
     * The layout is inflated without a parent and handed to createDialog with a transparent style,
     * wrap-content height and bottom gravity.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = View.inflate(context, R.layout.dialog_live_more, null)
        return createDialog(view, R.style.BottomTransparentDialog, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
    }

    /**
     * Returns this so Builder.build can create and configure the dialog in one expression.
     */
    fun setBuilder(builder: Builder): LiveMoreDialog {
        this.builder = builder
        return this
    }

    fun setOperateListener(listener: OperateListener?) {
        this.listener = listener
    }

    /**
     * Fields can be read from outside but are changed only through the chained setters. Defaults
     * are a PUBLIC room, no games and neither mode.
     */
    class Builder {

        var roomType: LiveRoomType = LiveRoomType.PUBLIC
            private set
        var games: List<Banner>? = null
            private set
        var isGuestMode = false
            private set
        var isManagerMode = false
            private set

        /**
         * A null room type keeps the current value.
         */
        fun setRoomType(roomType: LiveRoomType?): Builder {
            roomType?.let {
                this.roomType = roomType
            }
            return this
        }

        fun setGames(games: List<Banner>): Builder {
            this.games = games
            return this
        }

        fun setIgnored(ignored: Boolean): Builder {
            return this
        }

        fun setGuestMode(guestMode: Boolean): Builder {
            this.isGuestMode = guestMode
            return this
        }

        fun setManagerMode(managerMode: Boolean): Builder {
            this.isManagerMode = managerMode
            return this
        }

        fun build(): LiveMoreDialog {
            return LiveMoreDialog().setBuilder(this)
        }
    }

    /**
     * The receiver tells actions apart by the Item's type code.
     */
    interface OperateListener {

        fun onItemSelected(item: Item)
    }

    /**
     * title and name are typed Any; in this file they are always string resource ids.
     */
    data class Operate(val title: Any, val items: List<Item>)

    /**
     * remind is mutable so the task badge can be updated in place before notifyDataSetChanged.
     */
    data class Item(
        val icon: Int,
        val name: Any,
        val type: Int,
        var remind: Int = 0,
        val selected: Boolean = false
    )
}
