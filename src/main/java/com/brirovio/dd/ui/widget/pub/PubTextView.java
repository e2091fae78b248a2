/*
 * Renders HTML, including inline images, into a TextView and reports taps on it to a username
 * listener with the user id of the current text. setHtmlText parses the markup with an
 * HtmlImageGetter tied to this view. It then swaps each ImageSpan for a baseline-aligned
 * MetricsImageSpan before calling setText. When the main channel equals "dsroot", a long press
 * also copies the text to the clipboard.
 */
package com.brirovio.dd.ui.widget.pub;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.dream.like.lite.R;
import com.brirovio.dd.data.http.param.BaseParam;
import com.brirovio.app.util.ClipboardUtil;
import com.brirovio.app.util.DimenUtils;
import com.brirovio.app.util.HtmlImageGetter;
import com.brirovio.app.util.ToastUtils;

public class PubTextView extends AppCompatTextView {
    private long userId;

    public PubTextView(Context context) {
        this(context, null);
    }

    public PubTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The click listener is always installed and checks for a username listener only at tap time,
     * so a listener set later still receives taps. sMainChannel must be non-null here because
     * equals is called on it.
     */
    public PubTextView(Context context, AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);

        if(BaseParam.sMainChannel.equals("dsroot")) {
            setOnLongClickListener(view -> copyContent(context, view));
        }

        setOnClickListener(v -> {
            notifyClick(v);
        });
    }


    /**
     * Returning true marks the long press as consumed, so no click is dispatched after the copy.
     */
    private boolean copyContent(Context context, View v) {
        ClipboardUtil.copy(context, "share_content", getText().toString());
        ToastUtils.showLongResId(R.string.copy_to_clipboard);
        return true;
    }


    /**
     * Fixes the image size argument at 14, which setHtmlText converts to pixels for the image
     * getter.
     */
    public void setHtml(long userId, String text, int imageCount) {
        setHtmlText(userId, text, imageCount, 14);
    }

    private OnUsernameClickListener usernameClickListener;

    private void notifyClick(View v) {
        if (usernameClickListener != null) {
            usernameClickListener.onUsernameClick(userId, false);
        }
    }

    /**
     * The id is stored before parsing, so later taps report the id that belongs to the most
     * recently set text.
     */
    public void setHtmlText(long userId, String text, int imageCount, int textSize) {
        this.userId = userId;
        HtmlImageGetter htmlImageGetter = new HtmlImageGetter(getContext(), PubTextView.this, DimenUtils.dp2px(textSize), imageCount);

        Spanned spanned = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY, htmlImageGetter, null);


        // Replace the image spans with baseline-aligned ones
        if (spanned instanceof SpannableStringBuilder) {
            // The spans are collected into an array first, so adding and removing spans inside the
            // loop cannot disturb the iteration.
            ImageSpan[] spans = spanned.getSpans(0, spanned.length(), ImageSpan.class);
            for (ImageSpan span : spans) {
                int start = spanned.getSpanStart(span);
                int end = spanned.getSpanEnd(span);
                Drawable drawable = span.getDrawable();

                // The new span covers the same start and end as the old one, and the old span is
                // removed only after the new one is attached.
                HtmlImageGetter.MetricsImageSpan imageSpan = new HtmlImageGetter.MetricsImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                ((SpannableStringBuilder) spanned).setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ((SpannableStringBuilder) spanned).removeSpan(span);

            }
        }

        setText(spanned);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        try {

            super.onDraw(canvas);
        } catch (Exception exception) {

        }

    }


    public void setOnUsernameClickListener(OnUsernameClickListener usernameClickListener) {
        this.usernameClickListener = usernameClickListener;
    }

    /**
     * Taps in this class always pass false for isRoom.
     */
    public interface OnUsernameClickListener {
        void onUsernameClick(long id, boolean isRoom);
    }
}
