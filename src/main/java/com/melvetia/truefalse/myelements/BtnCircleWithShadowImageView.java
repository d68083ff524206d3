/*
 * Draws a round button face: an anti-aliased filled circle centred in the view with a black blur
 * shadow, then the ImageView's own image on top; setCircleColor sets the circle's colour and
 * redraws.
 */
package com.melvetia.truefalse.myelements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.melvetia.truefalse.R;

public class BtnCircleWithShadowImageView extends ImageView {

    private final Paint paint;
    private int shadowSize;


    public BtnCircleWithShadowImageView(Context context) {
        this(context, null);
    }

    public BtnCircleWithShadowImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BtnCircleWithShadowImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setAntiAlias(true);
        // Отключаем аппаратное ускорение для этой вьюхи
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        }

        // The btn_shadow dimension in pixels is both the blur radius of the shadow and, doubled,
        // the margin left around the circle in onDraw.
        shadowSize = context.getResources().getDimensionPixelSize(R.dimen.btn_shadow);
        paint.setShadowLayer(shadowSize, 0, 0, Color.BLACK);

    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The radius comes from the height only: height 100 and shadowSize 4 give 50 - 8 = 42. The
        // circle is drawn before super.onDraw so the image lies over it.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getHeight() / 2) - shadowSize * 2, paint);
        super.onDraw(canvas);
    }

    public void setCircleColor(int circleColor){
        paint.setColor(circleColor);
        invalidate();
    }
}
