/*
 * Stand-in for the obfuscated support library's FragmentManager: it wraps the platform's.
 */
package android.support.v4.app;

import android.app.FragmentManager;

public class j {

    final FragmentManager manager;

    j(FragmentManager manager) {
        this.manager = manager;
    }
}
