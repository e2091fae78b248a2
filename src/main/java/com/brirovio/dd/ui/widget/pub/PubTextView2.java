/*
 * Draws a nine-patch bitmap behind its text, sized to the text rather than to the whole view, and
 * reports taps with a stored user id. The text width is computed lazily and cached in textWidth.
 * setText clears the cache, so the next draw measures again. onDraw paints the patch only when a
 * live bitmap is set and the view is attached to a window.
 */
package com.brirovio.dd.ui.widget.pub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.text.SpannedString;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class PubTextView2 extends AppCompatTextView {
    private long userId;
    private PubTextView.OnUsernameClickListener usernameClickListener;
    /**
     * Set together with backgroundPatch in setTextBackgroundBitmap; drawing needs both, and the
     * bitmap must not be recycled.
     */
    private Bitmap textBackground;
    private NinePatch backgroundPatch;
    /**
     * Reused on every frame so onDraw does not allocate.
     */
    private final Rect bounds = new Rect();
    private boolean attached;

    public PubTextView2(@NonNull Context context) {
        this(context,null);
    }


    public PubTextView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public PubTextView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnClickListener(v -> {
            notifyClick(v);
        });
    }

    /**
     * A value of 0 means the width has not been computed yet, so a real width of 0 is measured
     * again on every call.
     */
    private int textWidth;

    /**
     * Removes the object replacement character U+FFFC, which image spans use as their placeholder,
     * so measureText counts only real text. For example, "ab" followed by one placeholder becomes
     * "ab".
     */
    private String getFormatText(){
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < getText().length(); i++) {
            char c = getText().charAt(i);
            if (c != '\uFFFC') {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Width is the text width plus left and right padding plus each image's bounds.right. For
     * example, 100 of text, padding of 8 and 8, and one image at right 20 gives 136. Only
     * SpannedString takes the image path; any other CharSequence is measured as a plain string.
     */
    private int getTextWidth(){
        if(textWidth != 0){
            return textWidth;
        }
        CharSequence text = getText();
        if(text instanceof SpannedString){
            textWidth = (int) (getPaint().measureText(getFormatText())+getPaddingLeft()+getPaddingRight());
            ImageSpan[] imageSpans = ((SpannedString) text).getSpans(0, text.length(), ImageSpan.class);
            for (ImageSpan imageSpan : imageSpans) {
                Drawable drawable = imageSpan.getDrawable();
                textWidth += drawable.getBounds().right;
            }
        }else {
            textWidth = (int) (getPaint().measureText(getText().toString())+getPaddingLeft()+getPaddingRight());
        }


        return textWidth;
    }

    private void notifyClick(View v) {
        if (usernameClickListener != null) {
            usernameClickListener.onUsernameClick(userId, false);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All four checks must hold; otherwise only the normal text is drawn.
        if (textBackground != null && !textBackground.isRecycled() && backgroundPatch != null && attached) {
            bounds.right = getTextWidth();
            // Capped at the measured width, so 500 of text in a view 300 wide gives a background
            // 300 wide.
            if(bounds.right >= getMeasuredWidth()){
                bounds.right = getMeasuredWidth();
            }
            bounds.left = 0;
            bounds.top = 0;
            bounds.bottom = getMeasuredHeight();
            // The clip is not restored, so the text drawn by super.onDraw afterwards is also
            // limited to these bounds, and it draws over the patch.
            canvas.clipRect(bounds, Region.Op.INTERSECT);

            backgroundPatch.draw(canvas,this.bounds);
        }
        super.onDraw(canvas);
    }

    public void setOnUsernameClickListener(
            PubTextView.OnUsernameClickListener usernameClickListener) {
        this.usernameClickListener = usernameClickListener;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Clears the cached width on every text change, so the background follows the new text.
        textWidth = 0;
        super.setText(text, type);
    }

    /**
     * Passing null clears textBackground but leaves the old patch in place; onDraw then skips it
     * because the bitmap check fails.
     */
    public void setTextBackgroundBitmap(Bitmap bitmap){
        this.textBackground = bitmap;
        if(textBackground != null){
            backgroundPatch = new NinePatch(this.textBackground,this.textBackground.getNinePatchChunk(),null);
        }
        invalidate();
    }
}
