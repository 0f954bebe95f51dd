package ws.submission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ws.submission.Salat.Daily.DailySalatViewPagerFragment;

@RunWith(RobolectricTestRunner.class)
public class ControllerActivityTest {

    @Test
    public void launcherOpensOnTheDailySalatScreen() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("ws.submission", ControllerActivity.class.getName());
        ControllerActivity activity = Robolectric.buildActivity(ControllerActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DailySalatViewPagerFragment.class,
                activity.getFragmentManager().findFragmentById(R.id.frame_container).getClass());
        TextView countdown = (TextView) activity.findViewById(R.id.salatRemainingTime);
        assertNotNull(countdown);
    }
}
