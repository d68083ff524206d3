/*
 * Draws a framed panel behind the layout's children: a rounded rectangle in the frame colour with
 * a black blur shadow, then a smaller white rounded rectangle inside it, leaving a border_width
 * ring showing. refreshRects rebuilds both rectangles from the view's size, and setColors changes
 * only the frame colour.
 */
package com.melvetia.truefalse.myelements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.melvetia.truefalse.R;

public class TextBlockLinearLayout extends LinearLayout {

    private float cornerRadius = 0;
    private float borderWidth = 0;

    private final Paint paint;

    private RectF outerRect;
    private RectF innerRect;

    private final Paint paintInner;

    private int shadowSize;


    public TextBlockLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.corner_radius);
        borderWidth = context.getResources().getDimensionPixelSize(R.dimen.border_width);

        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Software layer so the blur shadow set on paint is rendered around the frame.
            setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        }
        shadowSize = context.getResources().getDimensionPixelSize(R.dimen.btn_shadow);
        paint.setShadowLayer(shadowSize, 0, 0, Color.BLACK);

        paintInner = new Paint();
        paintInner.setColor(Color.WHITE);
        paintInner.setAntiAlias(true);
        // A LinearLayout without a background skips onDraw, and with it the frame.
        setWillNotDraw(false);

        // At construction the size is still 0, so no rectangles are built here; onSizeChanged
        // builds them once the view is sized.
        refreshRects();
    }

    public TextBlockLinearLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onDraw(final Canvas canvas) {

        canvas.drawRoundRect(outerRect, cornerRadius, cornerRadius, paint);
        canvas.drawRoundRect(innerRect, cornerRadius, cornerRadius, paintInner);

        super.onDraw(canvas);
    }

    private void refreshRects() {
        if (getWidth() != 0 && getHeight() != 0) {
            // The outer rect is inset by shadowSize so the blur fits inside the view, and the
            // inner by borderWidth more: width 200, shadow 4 and border 3 give 4..196 and 7..193.
            outerRect = new RectF(shadowSize, shadowSize, getWidth() - shadowSize, getHeight() - shadowSize);
            innerRect = new RectF(shadowSize + borderWidth, shadowSize + borderWidth, getWidth() - shadowSize - borderWidth, getHeight() - shadowSize - borderWidth);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshRects();
    }

    public void setColors(int frameColor){
        paint.setColor(frameColor);
        invalidate();
    }
}
