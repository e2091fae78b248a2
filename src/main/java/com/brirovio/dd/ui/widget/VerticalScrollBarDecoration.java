/*
 * Draws a short white rounded thumb along the right edge of a RecyclerView, drawn over its items.
 * Its vertical position follows the scroll offset. No track is drawn behind the thumb.
 */
package com.brirovio.dd.ui.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brirovio.app.util.DimenUtils;

public class VerticalScrollBarDecoration extends RecyclerView.ItemDecoration{
    private int barWidth;
    private int barLength;

    private Paint paint;

    public VerticalScrollBarDecoration(){
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStrokeCap(Paint.Cap.ROUND);

        barWidth = DimenUtils.dp2px(4);
        barLength = DimenUtils.dp2px(12);

        // The stroke width equals barWidth, and the round caps extend half of it past each end of
        // the line.
        paint.setStrokeWidth(barWidth);

    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int extent = parent.computeVerticalScrollExtent();
        int range = parent.computeVerticalScrollRange();
        int offset = parent.computeVerticalScrollOffset();
        // realRange is the distance the content can actually scroll; when the content fits in the
        // view it is 0 or less, and no thumb is drawn.
        int realRange = range-extent;

        if(realRange>0){
            // Scroll progress times the space the thumb can travel; for example, offset 500,
            // realRange 1000, height 1000, barLength 36 and barWidth 12 give 0.5 x 952 = 476. At
            // full scroll the line ends at height minus barWidth, so its bottom cap stays inside
            // the view.
            float top = offset/(float)realRange*(parent.getHeight()-barLength-barWidth);

            // Keeping the top at least half a bar width down stops the top round cap from being
            // clipped at offset 0.
            if(top<barWidth>>1){
                top = barWidth>>1;
            }

            // Placing x half a bar width in from the right edge keeps the whole stroke width
            // inside the view.
            c.drawLine(parent.getWidth()-(barWidth>>1), top,parent.getWidth()-(barWidth>>1), top+barLength, paint);
        }

    }
}
