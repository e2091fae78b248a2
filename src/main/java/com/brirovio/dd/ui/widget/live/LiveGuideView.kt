/*
 * Runs a step-by-step overlay that points at follow, say, game and free gift controls one at a
 * time, advancing on each tap of the overlay. setGuideTargets must supply the target views first,
 * since each step dereferences its target with !!. Each step hides all hints, then waits for the
 * target's next global layout pass to read its screen position, place the hint and remove the
 * listener. After the fourth hint, the next tap marks the guide as shown through GuideViewModel
 * and hides the overlay.
 */
package com.brirovio.dd.ui.widget.live

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import com.dream.like.lite.R
import com.brirovio.app.util.DimenUtils
import com.brirovio.app.util.LiveDrawables
import com.brirovio.dd.vm.GuideViewModel

class LiveGuideView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        RelativeLayout(context, attrs, defStyleAttr) {

    // Index of the next hint to show; nextStep reads it and then increments it, so it is one ahead
    // while a hint is visible.
    private var step = 0
    private var guideViewModel: GuideViewModel? = null
    private var followTarget: View? = null
    private var sayTarget: View? = null
    private var giftTarget: View? = null
    private var freeGiftTarget: View? = null
    private lateinit var followGuide: View
    private lateinit var sayGuide: View
    private lateinit var gameGuide: View
    private lateinit var giftGuide: View
    private lateinit var ivGift: ImageView


    private fun positionFollowGuide() {
        // Throws if setGuideTargets has not been called.
        val target = followTarget!!
        target.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val location: IntArray = getScreenLocation(target)
                val x = location[0].toFloat()
                val y = location[1].toFloat()
                // Margins are cleared only for a visible target; the x and y below are set either
                // way.
                if (target.visibility == VISIBLE) {
                    val layoutParams: ViewGroup.MarginLayoutParams =
                        followGuide.layoutParams as ViewGroup.MarginLayoutParams
                    layoutParams.marginStart = 0
                    layoutParams.topMargin = 0
                }
                // Placed 24 dp left of the target's left edge and level with its top.
                followGuide.x = x -  DimenUtils.dp2px(24)
                followGuide.y = y
                followGuide.visibility = VISIBLE
                // Removed after the first pass so later layouts do not move the hint again.
                target.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun hideAllGuides() {
        followGuide.visibility = GONE
        sayGuide.visibility = GONE
        gameGuide.visibility = GONE
        giftGuide.visibility = GONE
    }

    private fun positionSayGuide() {
        val target = sayTarget!!
        target.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                alignGuide(sayGuide, target)
                target.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun positionGameGuide() {
        // The game hint points at the view passed as gift in setGuideTargets.
        val target = giftTarget!!
        target.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                alignGuide(gameGuide, target)
                target.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun positionGiftGuide() {
        val target = freeGiftTarget!!
        target.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // The bitmap is read when the hint is placed and used only if not recycled.
                val bitmap = LiveDrawables.getFreeGiftBitmap()
                if (!bitmap.isRecycled) {
                    ivGift.setImageBitmap(bitmap)
                }

                alignGuide(giftGuide, target)

                target.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun alignGuide(guideView: View, target: View) {
        val targetLocation = getScreenLocation(target)
        val x = targetLocation[0].toFloat()

        // nextStep has already incremented step, so 3 means the game hint and 4 the gift hint;
        // both shift 58 dp left, while the say hint (step 2) sits at the target's x. Only x is
        // set, so the vertical place comes from the layout.
        if (step == 3 || step == 4) {
            guideView.x = x - DimenUtils.dp2px(58)
        } else {
            guideView.x = x
        }
        guideView.visibility = VISIBLE

    }

    private fun getScreenLocation(view: View): IntArray {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return location
    }

    fun setGuideTargets(follow: View, say: View, gift: View, freeGift: View) {
        this.followTarget = follow
        this.sayTarget = say
        this.giftTarget = gift
        this.freeGiftTarget = freeGift
        // Shows the overlay but no hint; the first hint appears on the first nextStep call,
        // usually the first tap.
        visibility = View.VISIBLE
    }

    fun nextStep() {
        hideAllGuides()
        // For step 0 this shows the follow hint and leaves step at 1; any value from 4 up ends the
        // guide.
        when (step++) {
            0 -> positionFollowGuide()
            1 -> positionSayGuide()
            2 -> positionGameGuide()
            3 -> positionGiftGuide()
            else -> {
                // Created again only if null; onFinishInflate normally sets it.
                if (guideViewModel == null) {
                    guideViewModel = GuideViewModel()
                }
                guideViewModel!!.markGuideShown()
                visibility = View.GONE
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The hint views are inflated here, so they exist only after this view has been inflated
        // from XML; calling nextStep earlier throws.
        val root = View.inflate(context, R.layout.live_guide_view_layout, this)
        followGuide = root.findViewById(R.id.follow_guide)
        val followIcon:AppCompatImageView = root.findViewById(R.id.iv_follow)
        val followArrow:AppCompatImageView = root.findViewById(R.id.follow_arrow)
        sayGuide = root.findViewById(R.id.say_guide)
        val sayIcon:AppCompatImageView = root.findViewById(R.id.iv_say)
        gameGuide = root.findViewById(R.id.game_guide)
        val gameIcon:AppCompatImageView = root.findViewById(R.id.iv_game)
        giftGuide = root.findViewById(R.id.gift_guide)
        ivGift = root.findViewById(R.id.iv_gift)
        guideViewModel = GuideViewModel()

        setBackgroundColor(Color.parseColor("#64000000"))
        // Every tap on the overlay advances one step.
        setOnClickListener {
            nextStep()
        }
    }
}
