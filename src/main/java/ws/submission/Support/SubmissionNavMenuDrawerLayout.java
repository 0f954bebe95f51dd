/*
 * A DrawerLayout that adds nothing of its own: both constructors and openDrawer pass straight to
 * DrawerLayout, so it behaves exactly like the base layout.
 */
package ws.submission.Support;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;
import android.view.View;

public class SubmissionNavMenuDrawerLayout extends DrawerLayout {

    public SubmissionNavMenuDrawerLayout(Context context) {
        super(context);
    }

    public SubmissionNavMenuDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void openDrawer(View drawerView) {
        super.openDrawer(drawerView);
    }
}
