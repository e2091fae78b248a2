/*
 * A draggable floating panel for sending gifts quickly. It inflates a gift icon, a ComboView2, a
 * quit icon and four number views, and the selected number's text becomes the count passed to
 * Listener.onSend. Clicking the gift icon or the combo view starts the combo and reports a send.
 * The quit icon dismisses the panel and hides it. Touches go to the children until a move passes
 * the system touch slop; after that onTouchEvent drags the view by raw screen deltas, clamped to
 * bounds computed in onMeasure.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.dream.like.lite.R;
import com.brirovio.dd.ui.widget.comboview.ComboView2;
import com.brirovio.app.util.ClickHoldListener;
import com.brirovio.app.util.Logger2;

import java.util.Locale;

public class QuicklySendView extends FrameLayout implements View.OnClickListener, ComboView2.OnComboListener, ComboView2.OnComboCountListener {

	private int touchSlop;
	/**
	 * Largest X and Y the view may take inside its parent, recomputed on every measure; dragTo
	 * clamps positions into 0..maxX and 0..maxY.
	 */
	private int maxX, maxY;
	/**
	 * Raw screen position of the last touch handled, set on ACTION_DOWN and moved forward after
	 * each applied drag step.
	 */
	private int downX, downY;

	/**
	 * Holds 1 until selectNumber in initView parses the first number view's text.
	 */
	private long sendCount = 1;
	private Listener listener;

	private boolean active = true;
	private Handler handler = new Handler();
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			tipsLayout.setVisibility(GONE);
		}
	};
	///////////////////////////////////////////
	private AppCompatImageView giftIcon, quitIcon;
	private ComboView2 comboView;
	private LinearLayoutCompat tipsLayout;
	private TextView tvNum1, tvNum2, tvNum3, tvNum4;

	///////////////////////////////////////////

	/**
	 * constructor
	 */
	public QuicklySendView(Context context) {
		this(context, null);
	}

	public QuicklySendView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public QuicklySendView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initTouchSlop(context);
		initView(context);
	}

	//////////////////////////////////////////
	private void initTouchSlop(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		Logger2.logDebug("QuicklySendView", String.format(Locale.getDefault(), "TouchSlop: %d", touchSlop));
	}

	private void initView(Context context) {
		View v = View.inflate(context, R.layout.quickly_send_view, this);
		tipsLayout = v.findViewById(R.id.ll_tips);
		giftIcon = v.findViewById(R.id.quickly_send_iv_gift);
		comboView = v.findViewById(R.id.quickly_send_cv_combo);
		quitIcon = v.findViewById(R.id.quickly_send_iv_quit);
		//num
		tvNum1 = v.findViewById(R.id.quickly_send_tv_num1);
		tvNum2 = v.findViewById(R.id.quickly_send_tv_num2);
		tvNum3 = v.findViewById(R.id.quickly_send_tv_num3);
		tvNum4 = v.findViewById(R.id.quickly_send_tv_num4);

		comboView.setOnTouchListener(new ClickHoldListener(200L));
		//default selected number
		selectNumber(tvNum1.getId());
		//event
		quitIcon.setOnClickListener(this);
		giftIcon.setOnClickListener(this);
		comboView.setOnComboListener(this);
		comboView.setOnComboCountListener(this);
		comboView.setOnClickListener(this);
		tvNum1.setOnClickListener(this);
		tvNum2.setOnClickListener(this);
		tvNum3.setOnClickListener(this);
		tvNum4.setOnClickListener(this);
	}

	private void recordTouchDown(int eventX, int eventY) {
		downX = eventX;
		downY = eventY;
	}

	/**
	 * Moves the view by the raw delta since the last recorded point; for example, down at
	 * (100,200) and a move to (130,190) shifts the view by +30 and -10 before clamping.
	 */
	private void dragTo(int eventX, int eventY) {
		int dx = eventX - downX;
		int dy = eventY - downY;

		// distance is zero, not make any changes
		int distance = (int) Math.sqrt(dx * dx + dy * dy);
		if (distance == 0)
			return;

		// update x and y translate
		float newX = getX() + dx;
		float newY = getY() + dy;

		// check boundary
		newX = newX < 0 ? 0 : newX > maxX ? maxX : newX;
		newY = newY < 0 ? 0 : newY > maxY ? maxY : newY;

		// set and record position
		setX(newX);
		setY(newY);
		// Recording the new point makes each move incremental; without it, every later move would
		// re-add the whole offset from the first touch.
		downX = eventX;
		downY = eventY;
	}

	/**
	 * Selects only the view whose id matches; if none matches, all are cleared and the count falls
	 * back to tvNum4's text. Long.parseLong throws if the chosen text is not a whole number.
	 */
	private void selectNumber(int viewId) {
		tvNum1.setSelected(tvNum1.getId() == viewId);
		tvNum2.setSelected(tvNum2.getId() == viewId);
		tvNum3.setSelected(tvNum3.getId() == viewId);
		tvNum4.setSelected(tvNum4.getId() == viewId);
		
		sendCount = Long.parseLong(tvNum1.isSelected() ? tvNum1.getText().toString() :
				tvNum2.isSelected() ? tvNum2.getText().toString() :
						tvNum3.isSelected() ? tvNum3.getText().toString() :
								tvNum4.getText().toString());
	}

	private void notifySend() {
		if (listener != null) {
			listener.onSend(sendCount);
		}
	}

	////////////////////////////

	public void dismiss() {
		// Tells the listener first, then hides the tips, drops any pending hideRunnable and stops
		// the combo animations.
		if (!active) return;

		if (listener != null) {
			listener.onDismiss();
		}

		tipsLayout.setVisibility(GONE);
		handler.removeCallbacks(hideRunnable);
		comboView.cancelAnimations();
	}

	public void startCombo() {
		if (!active) return;

		comboView.show();
	}
	

	/////////////////////////////////////////////'////'////////////'
	@Override
	public void onHide() {
		if (listener != null) {
			listener.onComboEnd();
		}
	}

	@Override
	public void onStart() {
		if (listener != null) {
			listener.onComboStart();
		}
	}

	@Override
	public void onClick(View v) {
		// The combo view and the gift icon share one path; any other view using this listener is
		// taken as a number choice.
		switch (v.getId()) {
		case R.id.quickly_send_cv_combo:
			//start combo send, send gift show
			startCombo();
			notifySend();
			break;
		case R.id.quickly_send_iv_gift:
			startCombo();
			notifySend();
			break;
		case R.id.quickly_send_iv_quit:
			dismiss();
			// INVISIBLE hides the panel but keeps its place in the layout.
			setVisibility(INVISIBLE);
			break;
		default:
			selectNumber(v.getId());
			break;
		}
	}

	public static abstract class Listener {
		public abstract void onComboStart();

		public abstract void onSend(long num);

		public abstract void onComboEnd();

		public abstract void onDismiss();
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Stops the parent from taking over this gesture, for example by scrolling.
		this.getParent().requestDisallowInterceptTouchEvent(true);

		int eventX = (int) event.getRawX();
		int eventY = (int) event.getRawY();

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			recordTouchDown(eventX, eventY);
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true once either axis moves past the slop hands the gesture to
			// onTouchEvent for dragging; smaller moves still reach the children, so taps keep
			// working.
			if (Math.abs(eventX - downX) > touchSlop || Math.abs(eventY - downY) > touchSlop) return true;
			break;
		}
		return super.onInterceptTouchEvent(event);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);

		final View root = (View) getParent();
		// If the view is larger than its parent this goes negative.
		maxX = root.getWidth() - getMeasuredWidth();
		maxY = root.getHeight() - getMeasuredHeight();
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		int eventX = (int) event.getRawX();
		int eventY = (int) event.getRawY();

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			recordTouchDown(eventX, eventY);
			break;
		case MotionEvent.ACTION_MOVE:
			dragTo(eventX, eventY);
			break;
		case MotionEvent.ACTION_UP:
			// Ending a touch on the panel itself counts as a click.
			performClick();
			break;
		}

		// always consume touch event
		return true;
	}
}
