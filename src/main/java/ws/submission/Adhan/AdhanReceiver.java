/*
 * Runs only for the boot-completed broadcast and ignores any other. It marks the alert as paused
 * in the app preferences, starts the adhan service so it can schedule the next alarm, and opens
 * the main activity.
 */
package ws.submission.Adhan;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import ws.submission.AppPreferences;
import ws.submission.ControllerActivity;

public class AdhanReceiver extends WakefulBroadcastReceiver {

    AppPreferences appPreferences;

    @Override
    public void onReceive(Context context, Intent intent) {

        if(Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {

            // The preferences object is made on the first boot broadcast this receiver instance
            // handles, and reused if the same instance gets another.
            if(appPreferences == null) {

                appPreferences = new AppPreferences(context);
            }

            // mark the alert as paused after the phone rebooted
            appPreferences.setAlertPaused(true);

            // call adhan alarm service

            Intent startServiceIntent = new Intent();
            // The service is named by explicit package and class name.
            startServiceIntent.setClassName("ws.submission", AdhanService.class.getName());
            context.startService(startServiceIntent);

            // launch the App as well
            Intent salatAppIntent = new Intent();
            salatAppIntent.setClassName("ws.submission", ControllerActivity.class.getName());
            // A new task is needed because the activity is started from a receiver's context
            // rather than from an activity.
            salatAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(salatAppIntent);
        }
    }
}
