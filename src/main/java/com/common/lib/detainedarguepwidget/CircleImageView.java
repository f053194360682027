/*
 * Image view that draws its picture clipped to a circle, set inside a thin white ring. onDraw
 * paints a white disc slightly larger than the clip circle, clips to the cached circle path, fills
 * it white and then lets the base class draw the image. onSizeChanged clears the cached path so
 * the next draw rebuilds it for the new size.
 */
package com.common.lib.detainedarguepwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

// 圆形ImageView
public class CircleImageView extends AppCompatImageView {

    public PaintFlagsDrawFilter drawFilter;
    Paint paint;
    /**
     * Cached clip circle: built lazily in onDraw and reset to null on each size change.
     */
    Path circlePath;


    public CircleImageView(Context context) {
        super(context);
        initPaint();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    public void initPaint() {
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(Color.WHITE);
    }

    protected void onDraw(Canvas canvas) {
        float width = getMeasuredWidth();
        float height = getMeasuredHeight();
        // top is the ring width. A 100 by 80 view gives an inner box of 97 by 77, centre (50, 40)
        // and a clip radius of min(48.5, 38.5) = 38.5.
        float top = 1.5f;
        width = width - top * 2;
        height = height - top * 2;

        // The clip path is built from the measured size, and again after a size change.
        if (circlePath == null) {
            circlePath = new Path();

            circlePath.addCircle(top + width / 2, top + height / 2, Math.min(width / 2, height / 2), Path.Direction.CCW);
            circlePath.close();
        }

        // The white disc's radius is 1.5 larger than the clip circle (40 in the example), so a 1.5
        // ring stays visible around the image.
        canvas.drawCircle(top + width / 2, top + height / 2, Math.min(width / 2, height / 2) + top, paint);

        // restoreToCount returns to this depth after drawing, so the clip does not leak to later
        // drawing on the canvas.
        int saveCount = canvas.getSaveCount();
        canvas.save();
        canvas.setDrawFilter(drawFilter);
        // From P on, only the plain clip is used, because ops that expand the clip, such as
        // REPLACE, are not accepted there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            canvas.clipPath(circlePath);
        } else {
            canvas.clipPath(circlePath, Region.Op.REPLACE);
        }
        canvas.setDrawFilter(drawFilter);
        // Fills the clipped circle white first, so transparent parts of the image show white
        // instead of what lies behind.
        canvas.drawColor(Color.WHITE);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        circlePath = null;
    }


}
