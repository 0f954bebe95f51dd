/*
 * Stand-in for com.rampo.updatechecker.UpdateChecker, an app-store update check that no registry
 * serves. No store can be asked here, so it never finds a newer version and shows nothing.
 */
package com.rampo.updatechecker;

import android.app.Activity;

public class UpdateChecker {
    public UpdateChecker(Activity activity) {
    }

    /** Checks the store for a newer version of the app: there is none to find. */
    public void start() {
    }
}
