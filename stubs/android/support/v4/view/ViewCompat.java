/*
 * Stand-in for the support library's ViewCompat: only stopNestedScroll is called.
 */
package android.support.v4.view;

import android.view.View;

public final class ViewCompat {

    public static void stopNestedScroll(View view) {
        view.stopNestedScroll();
    }
}
