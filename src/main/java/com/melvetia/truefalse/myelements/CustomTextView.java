/*
 * Draws the view's text itself with its own Paint, word-wrapping it to the width and spacing the
 * lines evenly down the height, instead of through TextView's layout. getTextLines does the
 * wrapping and is used both by onMeasure, to count lines for the desired height, and by onDraw, to
 * get the lines to paint. recreatePaints rebuilds the paint on size or colour changes, so it takes
 * the current text size, the colour in textColor and the regular typeface from MainAppActivity.
 */
package com.melvetia.truefalse.myelements;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.melvetia.truefalse.MainAppActivity;
import com.melvetia.truefalse.R;

import java.util.ArrayList;

public class CustomTextView extends TextView {

    /**
     * Colour for textPaint; white unless the textColor attribute or setTextColor sets another.
     */
    private int textColor;
    private Paint textPaint;

    public CustomTextView(Context context) {
        this(context, null);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        textColor = Color.WHITE;
        // init must run before recreatePaints, which copies textColor into the new paint.
        init(attrs);
        recreatePaints();
    }

    private void init(AttributeSet set) {
        TypedArray typedArray = getContext().obtainStyledAttributes(set, R.styleable.com_yn_truefalse_myelements_TextViewWithBorder);
        // Checked with hasValue so that without the attribute the white default stays.
        if (typedArray.hasValue(R.styleable.com_yn_truefalse_myelements_TextViewWithBorder_textColor)) {
            textColor = typedArray.getColor(R.styleable.com_yn_truefalse_myelements_TextViewWithBorder_textColor, Color.BLACK);
        }

        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Rebuilding here picks up the current getTextSize, which textPaint otherwise keeps from
        // its last rebuild.
        recreatePaints();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Greedy wrap: words split on spaces are appended to the last line while the joined line
     * measures no more than widthSpec, else they start a new line; a word wider than the width
     * stays whole on its own line. Inside a word each newline starts a new line, and only the part
     * before the first may join the previous line. E.g. "one two\nthree four" gives words one,
     * two\nthree and four, and with room the lines "one two" and "three four". Empty text gives
     * one empty line.
     */
    private String[] getTextLines(int widthSpec) {
        String[] words = getText().toString().split(" ");
        ArrayList<String> lines = new ArrayList<>();

        for (String word : words) {
            String[] enters = word.split("\n");

            if (enters.length > 1) { //если есть переносы на двух и более строках
                for (int i = 0; i < enters.length; i++) {
                    String enter = enters[i];
                    if (lines.size() > 0 && i == 0) { //Первая часть слова дописывается к предыдущей строке, если влезает
                        String line = lines.get(lines.size() - 1);
                        StringBuilder b = new StringBuilder();
                        b.append(line);
                        b.append(" ");
                        b.append(enter);
                        if (textPaint.measureText(b.toString()) > widthSpec) {
                            lines.add(enter);
                        } else {
                            lines.set(lines.size() - 1, b.toString());
                        }
                    } else {
                        lines.add(enter);
                    }
                }
            } else {
                if (lines.size() > 0) {
                    String line = lines.get(lines.size() - 1);
                    StringBuilder b = new StringBuilder();
                    b.append(line);
                    b.append(" ");
                    b.append(word);
                    if (textPaint.measureText(b.toString()) > widthSpec) {
                        lines.add(word);
                    } else {
                        lines.set(lines.size() - 1, b.toString());
                    }
                } else {
                    lines.add(word);
                }
            }
        }

        String[] out = new String[lines.size()];
        out = lines.toArray(out);
        return out;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The desired width is the whole text on one line, capped at the offered width. A widthSize
        // of 0 is treated as no limit. The line count comes from wrapping to that width.
        int desiredW = (int) textPaint.measureText(getText().toString());
        if (desiredW > widthSize && widthSize != 0) {
            desiredW = widthSize;
        }
        int lines = getTextLines(desiredW).length;
        // Each line gets the font spacing rounded up, e.g. spacing 20.3 and 3 lines give 21 * 3 =
        // 63; as with the width, a heightSize of 0 leaves it uncapped.
        int desiredH = (int) Math.ceil(textPaint.getFontSpacing()) * lines;
        if (desiredH > heightSize && heightSize != 0) {
            desiredH = heightSize;
        }

        int width, height;
        // Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            // Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            width = Math.min(desiredW, widthSize);
        } else {
            // Be whatever you want
            width = desiredW;
        }

        // Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            // Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            // Can't be bigger than...
            height = Math.min(desiredH, heightSize);
        } else {
            // Be whatever you want
            height = desiredH;
        }

        setMeasuredDimension(width, height);
    }

    private void recreatePaints() {
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(getTextSize());
        textPaint.setColor(textColor);
        textPaint.setTypeface(MainAppActivity.getTypeface());
        textPaint.setAntiAlias(true);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Wraps to the laid-out width, which can differ from the width onMeasure wrapped to.
        String[] resultTexts = getTextLines(getWidth());

        for (int i = 0; i < resultTexts.length; i++) {
            String textForDraw = resultTexts[i];
            float xPos = 0;
            float yPos = (getHeight() / resultTexts.length) + ((getHeight() * i) / resultTexts.length) - textPaint.getFontMetricsInt().descent;

            // Only gravity exactly CENTER_HORIZONTAL or CENTER_HORIZONTAL | CENTER_VERTICAL
            // centres the line; any other gravity, including one with further flags, leaves it at
            // x = 0.
            if (getGravity() == Gravity.CENTER_HORIZONTAL || getGravity() == (Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)) {
                xPos = (getWidth() - textPaint.measureText(textForDraw)) / 2.0f;
            }

            if (getGravity() == (Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)) {
                xPos = (getWidth() - textPaint.measureText(textForDraw)) / 2.0f;
            }
            // super.onDraw is never called, so this loop draws the only text that appears.
            canvas.drawText(textForDraw, xPos, yPos, textPaint);
        }


    }

    @Override
    public void setTextColor(int textColor) {
        // This stores the colour without calling super, and rebuilds the paint that draws it.
        this.textColor = textColor;
        recreatePaints();
        invalidate();
    }


}
