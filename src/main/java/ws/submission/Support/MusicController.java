/*
 * A media controller whose hide does nothing, so its controls stay on screen once shown.
 */
package ws.submission.Support;

import android.content.Context;
import android.widget.MediaController;

public class MusicController extends MediaController {
    public MusicController(Context c) {
        super(c);
    }
    public void hide() {
    }
}
