/*
 * Lists wish-pool gifts for sending, each row with icon, name, price, received-of-wished progress,
 * a send button and a combo view with quick counts of 1, 10, 99 and 199. Send and combo taps go
 * through sendComboGift, which closes the previously active row's combo, opens this row's combo
 * when it is not showing, and reports a count to the ComboActionListener, 1 when the combo has
 * just opened. selectedPosition and comboViews track combos by position so convertPayloads can
 * close them, and WishPoolGift payloads redraw only the progress and its fading "+difference"
 * badge.
 */
package com.brirovio.dd.ui.live.adapter

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Color
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dream.like.lite.R
import com.brirovio.dd.data.model.WishPoolGift
import com.brirovio.dd.loader.GlideImageUtils
import com.brirovio.dd.ui.widget.comboview.ComboProgressView
import com.brirovio.dd.ui.widget.comboview.ComboView
import com.brirovio.app.util.LiveUtils
import com.brirovio.app.util.SpanUtils
import com.brirovio.app.util.TextFormatUtils

class WishPoolUserGiftAdapter : BaseQuickAdapter<WishPoolGift, BaseViewHolder>(R.layout.item_wish_pool_user) {

	/**
	 * Row whose combo is active; -1 means none yet.
	 */
	private var selectedPosition: Int = -1

	private val comboMode = true

	/**
	 * When false, every tap sends one gift and no combo is shown.
	 */
	private var comboEnabled = true

	/**
	 * Combo views keyed by adapter position, so payload updates and taps on other rows can reach
	 * them.
	 */
	private val comboViews = SparseArray<ComboView>()

	/** 连送 */
	interface ComboActionListener {
		fun onComboSend(count: Int, selectedPosition: Int, gift: WishPoolGift?)
		fun onComboEnd()
	}

	private var listener: ComboActionListener? = null

	/**
	 * Returns the value of the first selected option in 1, 10, 99, 199 order, or 0 when none is
	 * selected.
	 */
	private fun selectedCountOf(numTv1: TextView, numTv10: TextView, numTv99: TextView, numTv199: TextView): Int {
		return when {
			numTv1.isSelected -> 1
			numTv10.isSelected -> 10
			numTv99.isSelected -> 99
			numTv199.isSelected -> 199
			else -> 0
		}
	}

	/**
	 * Shows or hides the combo view's parent, so everything in that container toggles together; a
	 * null view is a no-op.
	 */
	private fun setComboVisible(view: ComboView?, visible: Boolean) {
		if (view == null) return

		val itemView = view.parent as View
		itemView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
	}

	private fun bindQuickNumbers(numTv1: TextView, numTv10: TextView, numTv99: TextView, numTv199: TextView) {
		numTv1.setOnClickListener {
			updateNumberSelection(numTv1, numTv10, numTv99, numTv199, numTv1)
		}
		numTv10.setOnClickListener {
			updateNumberSelection(numTv1, numTv10, numTv99, numTv199, numTv10)
		}
		numTv99.setOnClickListener {
			updateNumberSelection(numTv1, numTv10, numTv99, numTv199, numTv99)
		}
		numTv199.setOnClickListener {
			updateNumberSelection(numTv1, numTv10, numTv99, numTv199, numTv199)
		}
	}

	private fun bindGiftProgress(holder: BaseViewHolder, gift: WishPoolGift) {
		val tvProgress = holder.getView<TextView>(R.id.tv_progress)
		val pgbGift = holder.getView<ProgressBar>(R.id.pgb_gift)
		val ivComplete = holder.getView<ImageView>(R.id.iv_complete)

		val progressText = TextFormatUtils.formatIntCapped(gift.receiveCount)
		val progress = "$progressText/${gift.wishCount}"
		val color = Color.parseColor("#FFFFA800")
		tvProgress.text = SpanUtils.colorSpan(progress, progressText, color)

		pgbGift.progress = LiveUtils.calculateProgress(pgbGift, gift.receiveCount, gift.wishCount)

		// Marks the gift complete once received reaches wished, e.g. 5/5 shows the icon and 4/5
		// hides it.
		if (gift.receiveCount >= gift.wishCount) {
			ivComplete.visibility = View.VISIBLE
		}
		else {
			ivComplete.visibility = View.GONE
		}

		val tvDiff = holder.getView<AppCompatTextView>(R.id.tv_diff)
		tvDiff.text = "+${gift.difference}"

		if (gift.difference > 0) {
			tvDiff.clearAnimation()
			var diffAni = tvDiff.tag
			if (diffAni == null) {
				// Created once and cached in the view's tag; five evenly spaced alpha values over
				// 2000 ms fade in for 500 ms, hold for 1000 ms and fade out for 500 ms.
				diffAni = ObjectAnimator.ofFloat(tvDiff, "alpha", 0f, 1f, 1f, 1f, 0f)
				diffAni.duration = 2000
				diffAni.addListener(VisibilityAnimatorListener(tvDiff))
				tvDiff.tag = diffAni
			}
			// A running fade is cancelled so a new difference restarts it from the beginning; the
			// listener hides the view on cancel and shows it again on start.
			if (diffAni is Animator && diffAni.isRunning) {
				diffAni.cancel()
			}

			(diffAni as Animator).start()
		}
	}

	private class VisibilityAnimatorListener(private val view: AppCompatTextView) : AnimatorListenerAdapter() {
		override fun onAnimationEnd(animation: Animator) {
			view.visibility = View.INVISIBLE
		}

		override fun onAnimationStart(animation: Animator) {
			view.visibility = View.VISIBLE
		}
	}

	/**
	 * Comparing ids leaves only the option sharing the tapped view's id selected.
	 */
	private fun updateNumberSelection(numTv1: TextView, numTv10: TextView, numTv99: TextView, numTv199: TextView, selected: TextView) {
		numTv1.isSelected = numTv1.id == selected.id
		numTv10.isSelected = numTv10.id == selected.id
		numTv99.isSelected = numTv99.id == selected.id
		numTv199.isSelected = numTv199.id == selected.id
	}

	fun setComboEnabled(enabled: Boolean) {
		comboEnabled = enabled
	}

	private fun sendComboGift(
		comboView: ComboView,
		position: Int,
		gift: WishPoolGift,
		numTv1: TextView,
		numTv10: TextView,
		numTv99: TextView,
		numTv199: TextView,
	) {
		if (!comboMode) {
			comboView.visibility = View.INVISIBLE
			setComboVisible(comboView, false)
			listener?.onComboSend(1, position, gift)
			return
		}

		var count = 1
		if (comboEnabled) {
			// The previously active row's combo image and container are closed before this row's
			// combo is used.
			if (selectedPosition != position) {
				val oldComboView = comboViews.get(selectedPosition)
				oldComboView?.hideComboImage()
				setComboVisible(oldComboView, false)
			}

			// While the combo is showing, the count comes from the chosen quick number; otherwise
			// the combo opens with 1 preselected and this send counts 1.
			if (comboView.visibility == View.VISIBLE) {
				count = selectedCountOf(numTv1, numTv10, numTv99, numTv199)
			}
			else {
				setComboVisible(comboView, true)
				updateNumberSelection(numTv1, numTv10, numTv99, numTv199, numTv1)
			}
			selectedPosition = position
			comboViews.put(position, comboView)
			comboView.showCombo()
		}

		listener?.onComboSend(count, position, gift)
	}

	override fun convert(helper: BaseViewHolder, item: WishPoolGift) {
		helper.getView<LinearLayoutCompat>(R.id.gift_content).visibility = View.VISIBLE

		val ivGiftIcon = helper.getView<AppCompatImageView>(R.id.iv_gift_icon)
		val tvGiftPrice = helper.getView<AppCompatTextView>(R.id.tv_gift_price)
		helper.setText(R.id.tv_gift_name, item.name)
		tvGiftPrice.text = item.price.toString()

		GlideImageUtils.loadWithPlaceholders(
			mContext,
			item.iconUrl,
			R.drawable.ic_placeholder_gift,
			R.drawable.ic_placeholder_gift,
			ivGiftIcon
		)

		bindGiftProgress(helper, item)

		val tvSend = helper.getView<AppCompatTextView>(R.id.tv_send)
		val tvDiff = helper.getView<AppCompatTextView>(R.id.tv_diff)

		val comboView = helper.getView<ComboView>(R.id.item_gift_cv_combo)
		val numTv1 = helper.getView<TextView>(R.id.quickly_send_tv_num1)
		val numTv10 = helper.getView<TextView>(R.id.quickly_send_tv_num2)
		val numTv99 = helper.getView<TextView>(R.id.quickly_send_tv_num3)
		val numTv199 = helper.getView<TextView>(R.id.quickly_send_tv_num4)

		bindQuickNumbers(numTv1, numTv10, numTv99, numTv199)
		// Rows are recycled, so binding resets the combo and stops any badge fade left from the
		// previous gift.
		comboView.hide()
		setComboVisible(comboView, false)

		tvDiff.clearAnimation()
		val diffAni = tvDiff.tag
		if (diffAni is Animator && diffAni.isRunning) {
			diffAni.cancel()
		}
		tvDiff.visibility = View.INVISIBLE


		tvSend.setOnClickListener {
			// Position is looked up at click time, since rows may have moved since binding.
			val position = data.indexOf(item)
			sendComboGift(comboView, position, item, numTv1, numTv10, numTv99, numTv199)
		}

		comboView.setOnClickListener {
			val position = data.indexOf(item)
			sendComboGift(comboView, position, item, numTv1, numTv10, numTv99, numTv199)
		}

		// The container follows the combo's own show and hide callbacks, and onComboEnd is sent
		// whenever it reports hidden.
		comboView.setOnComboListener(object : ComboProgressView.ComboListener {
			override fun onShown() {
				setComboVisible(comboView, true)
			}

			override fun onHidden() {
				listener?.onComboEnd()
				setComboVisible(comboView, false)
			}

		})
	}

	/**
	 * Takes the same sendComboGift path as the row's own send and combo taps.
	 */
	companion object {
		/** A row's combo click as WishPoolGiftClickListener hands it on; the row is looked up at click time. */
		@JvmStatic
		fun invokeComboClick(adapter: WishPoolUserGiftAdapter, comboView: ComboView, gift: WishPoolGift, numTv1: TextView, numTv10: TextView, numTv99: TextView, numTv199: TextView, view: View) {
			adapter.sendComboGift(comboView, adapter.data.indexOf(gift), gift, numTv1, numTv10, numTv99, numTv199)
		}
	}

	fun setListenerAction(listener: ComboActionListener) {
		this.listener = listener
	}

	override fun convertPayloads(holder: BaseViewHolder, item: WishPoolGift?, payloads: MutableList<Any>) {
		super.convertPayloads(holder, item, payloads)

		// Only the first payload is read: a String closes the combo stored for the holder's
		// current position, and a WishPoolGift redraws just the progress section.
		when (payloads[0]) {
			is String -> {
				val position = holder.layoutPosition

				// cancel_combo and delete hide only the combo image, while stop hides the whole
				// combo; each also hides the container.
				when (payloads[0]) {
					"cancel_combo" -> {
						comboViews[position]?.hideComboImage()
						setComboVisible(comboViews[position], false)
					}
					"delete" -> {
						comboViews[position]?.hideComboImage()
						setComboVisible(comboViews[position], false)
					}
					"stop" -> {
						comboViews[position]?.hide()
						setComboVisible(comboViews[position], false)
					}
				}

			}
			is WishPoolGift -> {
				// Binds the payload gift rather than the item, so a fresh difference value plays
				// its badge without a full rebind.
				bindGiftProgress(holder, payloads[0] as WishPoolGift)
			}
		}
	}
}
