/*
 * Checks that BitmapUtility.getBitmap loads a named drawable at a reduced size that is never below
 * the size it is shown at.
 */
package ws.submission.Support;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilityTest {

    @Test
    public void namedImageIsReadAtTheSizeItIsShownAt() {
        Context context = RuntimeEnvironment.getApplication();
        // clock_hand_hour is 200 pixels square: shown at 150 it is read whole, at 100 at half size
        Bitmap atTheClock = BitmapUtility.getBitmap("clock_hand_hour", context.getResources(), 150, context);
        // The widths fit halving: a 200-pixel image halved is 100, below 150, so it is kept whole;
        // at 100 it is halved once.
        assertEquals(200, atTheClock.getWidth());
        Bitmap half = BitmapUtility.getBitmap("clock_hand_hour", context.getResources(), 100, context);
        assertEquals(100, half.getWidth());
        assertEquals(100, half.getHeight());
    }
}
