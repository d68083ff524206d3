/*
 * Draws text over a shadowed circle: an anti-aliased filled circle in the hint colour, with a
 * black blur shadow, is painted centred behind the TextView's text, which uses the bold typeface
 * from MainAppActivity.
 */
package com.melvetia.truefalse.myelements;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melvetia.truefalse.MainAppActivity;
import com.melvetia.truefalse.R;

public class BtnCircleWithShadowTextView extends TextView {

    private final Paint paint;
    private int shadowSize;


    public BtnCircleWithShadowTextView(Context context) {
        this(context, null);
    }

    public BtnCircleWithShadowTextView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BtnCircleWithShadowTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setAntiAlias(true);
        // The fill takes the default of the hint text colours, read once here, so the circle
        // colour is set through the hint colour in layout or style.
        paint.setColor(getHintTextColors().getDefaultColor());
        // Отключаем аппаратное ускорение для этой вьюхи
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        }

        shadowSize = context.getResources().getDimensionPixelSize(R.dimen.btn_shadow);
        paint.setShadowLayer(shadowSize, 0, 0, Color.BLACK);
        setTypeface(MainAppActivity.getTypefaceBold());

    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // The radius is half the height less twice the shadow size, e.g. height 60 and shadow 3
        // give 30 - 6 = 24; super.onDraw comes after so the text lies on the circle.
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, (getHeight() / 2) - shadowSize * 2, paint);
        super.onDraw(canvas);
    }

}
