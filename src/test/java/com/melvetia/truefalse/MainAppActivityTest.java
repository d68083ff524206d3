/*
 * Robolectric tests of the start screen, run with native graphics so that drawing yields real
 * pixels. setUp builds and fully starts a fresh MainAppActivity for each test. tearDown closes the
 * shared DataSource, so the next getInstance opens a new one. One test reads the question text
 * shown. The other draws the window through ScreenLauncher.drawScreen and samples pixels at
 * offsets inside views; pixel turns each offset into window coordinates.
 */
package com.melvetia.truefalse;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.melvetia.truefalse.database.DataSource;
import com.melvetia.truefalse.myelements.CustomTextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainAppActivityTest {

    private MainAppActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainAppActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        DataSource.getInstance(activity).close();
    }

    @Test
    public void startShowsTheFirstQuestionOfLevelOne() {
        CustomTextView question = activity.findViewById(R.id.question_text);
        assertEquals("Water boils at 100 degrees Celsius at sea level.", question.getText().toString());
    }

    @Test
    public void frameAndCirclesAreDrawnInTheirColours() {
        Bitmap bitmap = ScreenLauncher.drawScreen(activity);
        int shadow = activity.getResources().getDimensionPixelSize(R.dimen.btn_shadow);
        int border = activity.getResources().getDimensionPixelSize(R.dimen.border_width);

        View frame = activity.findViewById(R.id.question_block);
        int middle = frame.getHeight() / 2;
        // The frame's border starts after the shadow inset. Half the border width in lands
        // mid-border, and 2 px past the border the fill must be white.
        assertEquals(activity.getColor(R.color.frame), pixel(bitmap, frame, shadow + border / 2, middle));
        assertEquals(Color.WHITE, pixel(bitmap, frame, shadow + border + 2, middle));

        // Below the centre: inside the circle, outside the image and the text
        View image = activity.findViewById(R.id.btn_image);
        int centre = image.getWidth() / 2;
        // With a 100 px image and a 4 px shadow, centre is 50 and belowCentre is 50 + (50 - 8) * 3
        // / 4 = 50 + 31 = 81. Integer division drops the half.
        int belowCentre = centre + (centre - 2 * shadow) * 3 / 4;
        assertEquals(activity.getColor(R.color.circle), pixel(bitmap, image, centre, belowCentre));
        assertEquals(activity.getColor(R.color.image), pixel(bitmap, image, centre, centre));

        // The frame's parent's second child is sampled at the image's offsets, so it is expected
        // to span at least that far.
        View text = ((ViewGroup) frame.getParent()).getChildAt(1);
        assertEquals(activity.getColor(R.color.button), pixel(bitmap, text, centre, belowCentre));
    }

    private static int pixel(Bitmap screen, View view, int x, int y) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return screen.getPixel(location[0] + x, location[1] + y);
    }
}
