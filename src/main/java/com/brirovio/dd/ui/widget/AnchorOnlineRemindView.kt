/*
 * Shows "anchor went live" reminder cards that slide in from the right, one at a time, with at
 * most two kept on screen. enqueueLive shows the first item at once and queues the rest. Each
 * card's entrance animation ends by starting a 2 s task that shows the next queued item. Each
 * shown card also restarts a 5 s idle timer that slides the whole widget out and resets it. Views
 * are touched only from listeners and Main-dispatched coroutines, so calls belong on the main
 * thread.
 */
package com.brirovio.dd.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.dream.like.lite.R
import com.brirovio.app.util.Logger2
import com.brirovio.dd.data.im.payload.AnchorOpenLive
import com.brirovio.dd.loader.GlideImageUtils
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

class AnchorOnlineRemindView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * True while a show chain runs: enqueueLive shows directly only when false, and drainQueue
     * clears it once the queue is empty.
     */
    private var started = false
    /**
     * Every enqueued item, shown or waiting, in arrival order; removeLive uses an item's index
     * here to bring back the card before it.
     */
    private val liveList = ArrayList<AnchorOpenLive>()
    /**
     * Items not yet shown.
     */
    private val queue = LinkedBlockingQueue<AnchorOpenLive>()

    /**
     * Number printed on the next card. With three cards shown they read 1, 2 and 3; closing one
     * lowers it by one.
     */
    private var count = 0
    var listener: RemindListener? = null

    /**
     * Idle timer: emits once after 5 s, collected by restartJob.
     */
    private val flow = flow {
        delay(5 * 1000)
        emit(0)
    }.flowOn(Dispatchers.IO)

    private var jobHandle: Job? = null

    private fun showLive(openLive: AnchorOpenLive) {

        Logger2.logDebug("fzt",childCount.toString())

        // Incremented before the view is built, so the first card reads 1.
        count++
        val item = createItemView(openLive)
        addView(item)
        animateIn(item)
        // Each new card pushes the idle dismissal to 5 s after its arrival.
        restartJob()
    }


    /**
     * Spacing between queued cards: emits once after 2 s, collected by restartTask.
     */
    private val task = flow {
        delay(2 * 1000)
        emit(0)
    }.flowOn(Dispatchers.IO)

    private fun drainQueue() {

        // take() blocks while the queue is empty, so return early instead of stalling the main
        // thread. The chain ends here, so the next enqueueLive shows its item at once.
        if(queue.isEmpty()){
            started = false
            return
        }
        try {
            val nextLive = queue.take()
            nextLive?.apply {
                showLive(this)
            }
        }catch (e:InterruptedException){}

    }


    private var taskHandle: Job? = null
    private fun restartJob() {

        // Cancelling the previous collection leaves only the latest 5 s window able to dismiss.
        jobHandle?.cancel()
        jobHandle = CoroutineScope(Dispatchers.Main).launch {
            flow.collect {
                // Animating the widget itself sends RemoveAnimationListener into its full-reset
                // branch.
                animateOut(this@AnchorOnlineRemindView)
            }
        }
    }

    private fun restartTask(){
        // A new entrance or a close restarts the 2 s wait instead of stacking waits.
        taskHandle?.cancel()
        taskHandle = CoroutineScope(Dispatchers.Main).launch {
            task.collect {
                drainQueue()
            }
        }
    }

    private fun trimViews() {

        // Called after an entrance ends; when a third card has arrived, the oldest at index 0 is
        // dropped.
        if (childCount > 2) {
            val child = getChildAt(0)

            this.removeView(child)
        }

    }

    private fun createItemView(openLive: AnchorOpenLive): View {
        val view: View = inflate(context, R.layout.anchor_online_remind_layout, null)

        val tvNum = view.findViewById<TextView>(R.id.tv_num)
        val ivAvatar = view.findViewById<AppCompatImageView>(R.id.iv_avatar)
        val tvName = view.findViewById<TextView>(R.id.tv_name)
        val tvContent = view.findViewById<AppCompatTextView>(R.id.tv_content)
        val ivClose = view.findViewById<AppCompatImageView>(R.id.iv_close)

        // Read once at creation, so the label does not change when count later moves.
        tvNum.text = count.toString()
        GlideImageUtils.loadWithPlaceholders(context,openLive.cover,R.drawable.ic_placeholder_avatar,R.drawable.ic_placeholder_avatar,ivAvatar)
        tvName.text = openLive.title
        view.setOnClickListener {
            listener?.onJump(openLive.jumpUrl)
            // Jumping also closes the card.
            removeLive(openLive,view)
        }

        ivClose.setOnClickListener {
            // Disabled so a second tap during the exit animation cannot call removeLive again.
            ivClose.isEnabled = false
            removeLive(openLive,view)
        }
        return view
    }



    private fun animateOut(view: View) {
        val anim = AnimationUtils.loadAnimation(context, R.anim.right_out)
        val removeListener = RemoveAnimationListener(view, this)
        anim.setAnimationListener(removeListener)
        view.startAnimation(anim)
    }

    private fun animateIn(view: View) {

        val anim = AnimationUtils.loadAnimation(context, R.anim.right_in)
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                // Needed because the idle dismissal leaves the widget INVISIBLE.
                if (visibility != View.VISIBLE)
                    visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {

                // The next queued card appears 2 s after this one finishes entering.
                restartTask()

                trimViews()

            }

            override fun onAnimationRepeat(animation: Animation) {}
        })
        anim.duration = 200
        view.startAnimation(anim)
    }

    private fun removeLive(
        openLive: AnchorOpenLive,
        view: View
    ) {
        // -1 when the item is absent, for example after the idle reset cleared the list.
        val index = liveList.indexOf(openLive)

        animateOut(view)
        count--
        if (index > 1) {
            removeAllViews()
            val item = createItemView(liveList[index - 1])
            addView(item,0)
        }
        liveList.remove(openLive)

        // Restarted from the close: 2 s until the next queued card and 5 s until idle dismissal.
        restartTask()
        restartJob()
    }


    interface RemindListener {
        fun onJump(jumpUrl:String)
    }


    private class RemoveAnimationListener(
        private val view: View,
        private val owner: AnchorOnlineRemindView
    ) : Animation.AnimationListener {

        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            // The target is the whole widget only when the idle timer fired. Resetting count makes
            // numbering restart at 1, and the cleared list lets no closed item bring these back.
            if (view === owner) {
                owner.removeAllViews()
                owner.visibility = View.INVISIBLE
                owner.count = 0
                owner.liveList.clear()
            } else {
                // Only the exiting card is removed.
                owner.removeView(view)
            }
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    fun enqueueLive(openLive: AnchorOpenLive) {
        // liveList serves removal and rebuild; queue serves display order.
        liveList.add(openLive)
        queue.add(openLive)

        // A call while no chain runs shows an item directly. Later items wait in the queue for
        // the 2 s task chain.
        if (!started) {
            visibility = View.VISIBLE
           started = true
            try{
               // The queue has just received an item, so take returns without blocking.
               val nextLive = queue.take()
                nextLive?.apply {
                    showLive(this)
                }
            }catch (e:InterruptedException){
            }

        }
    }
}
