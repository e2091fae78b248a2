/*
 * Image view that sweeps a soft white highlight band across its drawable in a loop. onSizeChanged
 * creates a 60 px wide gradient and a matrix. Each onDraw draws the image into an offscreen layer,
 * moves the band 3 px right, paints it with SRC_ATOP so only the image's pixels are lit, and
 * requests the next frame. setVisibility stops the loop by setting shimmerX to -61, which onDraw
 * treats as stopped, and restarts it at -60.
 */
package com.brirovio.dd.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class LoadingView extends AppCompatImageView {

    private Paint paint;
    /**
     * -60 places the 60 px band just left of the view; -61 is reserved as the stopped marker.
     */
    private float shimmerX = -60f;//当前光带偏移量
    private Matrix shaderMatrix;
    private LinearGradient gradient;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // SRC_ATOP keeps the band only where the destination already has pixels, so transparent
        // areas of the image stay clear.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Until onSizeChanged creates the matrix, or while stopped, nothing is drawn, not even the
        // image.
        if(shaderMatrix == null || shimmerX == -61f)return;

        // Example with width 300: the band moves -57, -54, and so on up to 303, then wraps back to
        // -60 on the next frame.
        if (shimmerX > getWidth()) {
            shimmerX = -60f;
        } else {
            shimmerX += 3;
        }
        // The offscreen layer gives SRC_ATOP the image alone as its destination, instead of
        // whatever is already on the canvas.
        int sc = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // The gradient is defined from 0 to 60, so translating it by shimmerX lines it up with the
        // rectangle drawn next.
        shaderMatrix.setTranslate(shimmerX,0);
        gradient.setLocalMatrix(shaderMatrix);
        canvas.drawRect(shimmerX, 0, shimmerX + 60f, getHeight(), paint);
        //onDraw完成后调用restoreToCount 会将之前保存的图层复制回画布，画布上每个像素最终的透明度和颜色都根据两个图层合成得到
        canvas.restoreToCount(sc);
        // Requesting another frame from onDraw keeps the animation running for as long as the view
        // is visible.
        postInvalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //着色器渲染
        gradient = new LinearGradient(0, 0, 60, 0,
                new int[]{Color.TRANSPARENT, Color.WHITE, Color.TRANSPARENT}, new float[]{0f, 0.5f, 1f},
                Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        shaderMatrix = new Matrix();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(visibility != View.VISIBLE){
            // When onDraw sees -61 it returns early without calling postInvalidate, which ends the
            // loop.
            shimmerX = -61f;
        }else {
            shimmerX = -60f;
            postInvalidate();
        }
    }
}
