/*
 * Draws a row of rounded boxes for a fixed-length code and fills them with the characters of the
 * password string, either as plain glyphs or as dots. The view takes no keyboard input itself; the
 * current text must be pushed in through setPassword, which stores it and redraws. shake tints the
 * characters red, jiggles the parent view and then restores the colour, and it clears the linked
 * EditText if one was set.
 */
package com.brirovio.dd.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.brirovio.dd.R;
import com.brirovio.dd.ui.widget.textview.AkrobatBlackTextView;
import com.brirovio.app.util.DimenUtils;

public class PwdEditText extends View {

    /**
     * 密码长度
     */
    private int cellCount = 6;
    /**
     * When false, each entered character is drawn as a filled dot instead of its glyph.
     */
    private boolean showPlainText = true;
    private String password;
    private RectF cellRect;
    private Paint boxPaint;
    private Paint textPaint;
    private Rect textBounds;
    private EditText editText;
    private final int textColor;
    private final int errorColor;
    private final int boxColor;
    private final int textSize;
    private final int cellGap;

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwdEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PwdEditText);
        // The size and gap defaults are raw pixels.
        this.cellCount = typedArray.getInteger(R.styleable.PwdEditText_pwdCount, cellCount);
        this.showPlainText = typedArray.getBoolean(R.styleable.PwdEditText_pwdShowPlain, showPlainText);
        this.textColor = typedArray.getColor(R.styleable.PwdEditText_pwdTextColor, Color.WHITE);
        this.boxColor = typedArray.getColor(R.styleable.PwdEditText_pwdBoxColor, Color.parseColor("#4D000000"));
        this.textSize = typedArray.getDimensionPixelSize(R.styleable.PwdEditText_pwdTextSize, 20);
        this.cellGap = typedArray.getDimensionPixelSize(R.styleable.PwdEditText_pwdCellGap, 8);
        this.errorColor = Color.parseColor("#FFFF1E29");
        typedArray.recycle();
        initPaints();
    }

    /**
     * Finds the baseline that centres the text vertically; half the font box height minus the
     * descent is the distance from the centre down to the baseline. With top -20 and bottom 5, gap
     * is 12.5 - 5 = 7.5, so the font box spans from 12.5 above the centre to 12.5 below it.
     */
    private float getBaseLine() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // 距离 baseline 的距离
        float gap = (metrics.bottom - metrics.top) / 2 - metrics.bottom;
        int centerY = getHeight() / 2;
        return centerY + gap;
    }

    private void initPaints() {
        cellRect = new RectF();
        textBounds = new Rect();
        boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        boxPaint.setColor(boxColor);
        boxPaint.setStyle(Paint.Style.FILL);
        boxPaint.setStrokeWidth(DimenUtils.dp2px(1));
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(textSize);
        // Uses the typeface shared with AkrobatBlackTextView, so the digits match that text
        // elsewhere.
        textPaint.setTypeface(AkrobatBlackTextView.FONT);
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void shake() {
        // The colour change covers both glyphs and dots, since both are painted with textPaint.
        textPaint.setColor(errorColor);
        invalidate();
        // Animates the parent, not this view, so the whole group shakes; the offsets are in pixels
        // and swing 10 px each way twice over 300 ms. The parent must be a View for this cast.
        ObjectAnimator animator = ObjectAnimator.ofFloat((View) getParent(), "translationX", 0, -10, 10, -10, 10, 0);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The animator is built fresh on each call, so dropping its listeners here leaves
                // nothing attached once it ends.
                animation.removeAllListeners();
                textPaint.setColor(textColor);
                if (editText == null) {
                    invalidate();
                } else {
                    // With an EditText linked, its text is cleared instead of redrawing here, and
                    // the boxes only empty once the new text reaches setPassword.
                    editText.setText("");
                }
            }
        });
        animator.start();
    }

    public void setPassword(String password) {
        this.password = password;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        // Integer division spreads the width over the cells after the gaps. With width 300, gap 8
        // and 6 cells, cellWidth is (300 - 40) / 6 = 43, cell i spans 51i to 51i + 43, and the
        // last cell ends at 298, leaving 2 px unused.
        int cellWidth = (width - cellGap * (cellCount - 1)) / cellCount;
        for (int i = 0; i < cellCount; i++) {
            cellRect.set(
                    i * (cellWidth + cellGap), 0,
                    i * cellGap + (i + 1) * cellWidth, getMeasuredHeight()
            );
            // 画一个格子
            canvas.drawRoundRect(cellRect, DimenUtils.dp2px(12), DimenUtils.dp2px(12), boxPaint);
            // 格子按进度绘制文本
            if (!TextUtils.isEmpty(password) && i < password.length()) {
                // 是否绘制密码字符
                if (!showPlainText) {
                    // A dot of radius 10 px, centred in the cell.
                    canvas.drawCircle(
                            cellRect.left + cellWidth / 2f,
                            getMeasuredHeight() / 2f, 10, textPaint
                    );
                } else {
                    // Only the first i characters are drawn, so a password longer than cellCount
                    // shows just its first cellCount characters.
                    String character = String.valueOf(password.charAt(i));
                    textPaint.getTextBounds(character, 0, 1, textBounds);
                    float baseLine = getBaseLine();
                    int textWidth = textBounds.width();
                    // Horizontal centring uses the glyph's measured ink width, so narrow
                    // characters still sit in the middle of the cell.
                    int x = (cellWidth - textWidth) / 2;
                    canvas.drawText(character, cellRect.left + x, baseLine, textPaint);
                }
            }
        }
    }
}
