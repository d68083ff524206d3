/*
 * Robolectric tests, with native graphics, of how CustomTextView measures, wraps, aligns and
 * colours text. Views are built directly on the application context, optionally with an attribute
 * set. measuredHeight measures at an exact width. draw measures, lays out and renders into a
 * bitmap, which drawsColour and firstInkedColumn scan pixel by pixel. Expected sizes come from a
 * plain Paint set to the view's own text size, so the tests follow whatever default size the view
 * has.
 */
package com.melvetia.truefalse.myelements;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View.MeasureSpec;

import com.melvetia.truefalse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomTextViewTest {

    /**
     * Each test text is expected to fit on one line at this width.
     */
    private static final int WIDE = 1000;

    private static CustomTextView view(String text, AttributeSet attrs) {
        CustomTextView view = new CustomTextView(RuntimeEnvironment.getApplication(), attrs);
        view.setText(text);
        return view;
    }

    private static int measuredHeight(String text, int width, int heightSpec) {
        CustomTextView view = view(text, null);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        return view.getMeasuredHeight();
    }

    private static Bitmap draw(CustomTextView view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void wrapsWordsAndMeasuresLinesTimesRoundedUpSpacing() {
        Paint paint = new Paint();
        paint.setTextSize(view("", null).getTextSize());
        // One line's height is the font spacing rounded up. For example, a spacing of 18.75 px
        // gives 19, so three lines measure 57.
        int line = (int) Math.ceil(paint.getFontSpacing());
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        assertEquals(line, measuredHeight("true or false", WIDE, unspecified));
        // A width that fits only "true or" pushes "false" onto a second line. The explicit newline
        // in the next case breaks the same way.
        assertEquals(2 * line, measuredHeight("true or false", (int) paint.measureText("true or"), unspecified));
        assertEquals(2 * line, measuredHeight("so true\nor", WIDE, unspecified));
        // A word wider than the view stands alone on its line
        assertEquals(3 * line, measuredHeight("a quizmaster b", (int) paint.measureText("a b"), unspecified));
        // With AT_MOST, the two-line height is capped at the limit, here half a line.
        assertEquals(line / 2, measuredHeight("true\nor", WIDE, MeasureSpec.makeMeasureSpec(line / 2, MeasureSpec.AT_MOST)));

        // A width of 0 with UNSPECIFIED is no limit: the text keeps its one-line width
        CustomTextView free = view("true or false", null);
        free.measure(unspecified, unspecified);
        assertEquals((int) paint.measureText("true or false"), free.getMeasuredWidth());
    }

    @Test
    public void drawsLinesLeftOrCentredByGravity() {
        CustomTextView view = view("True", null);
        // Default gravity draws from the left edge, so ink starts within the first five columns.
        assertTrue(firstInkedColumn(draw(view, 200, 40)) < 5);

        view.setGravity(Gravity.CENTER);
        Paint paint = new Paint();
        paint.setTextSize(view.getTextSize());
        // The centred start is half the spare width. With 60 px of text in 200 px it is 70, and
        // the assert allows 3 px either way.
        int centredStart = (int) ((200 - paint.measureText("True")) / 2);
        assertEquals(centredStart, firstInkedColumn(draw(view, 200, 40)), 3);
    }

    @Test
    public void takesItsTextColourFromTheAttributeWhiteByDefault() {
        assertTrue(drawsColour(view("HHH", null), Color.WHITE));

        // The textColor attribute sets the colour at construction. After that, the white default
        // no longer appears anywhere in the drawing.
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.textColor, "#FF00AA00").build();
        CustomTextView coloured = view("HHH", attrs);
        assertTrue(drawsColour(coloured, 0xFF00AA00));
        assertFalse(drawsColour(coloured, Color.WHITE));

        // A colour set after layout shows at the next draw
        coloured.setTextColor(Color.WHITE);
        assertTrue(drawsColour(coloured, Color.WHITE));
    }

    private static boolean drawsColour(CustomTextView view, int colour) {
        // At this size the glyph stems hold fully covered pixels of the exact colour. Edge pixels
        // are blended and would not match exactly.
        view.setTextSize(40);
        Bitmap bitmap = draw(view, 200, 80);
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == colour) return true;
            }
        }
        return false;
    }

    private static int firstInkedColumn(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // The bitmap starts fully transparent, so any nonzero alpha marks drawn text. A
                // result of -1 means nothing was drawn.
                if (Color.alpha(bitmap.getPixel(x, y)) != 0) return x;
            }
        }
        return -1;
    }
}
