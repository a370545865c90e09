/*
 * Stand-in for the obfuscated support library's ViewCompat: only o, stopNestedScroll, is called.
 */
package android.support.v4.g;

import android.view.View;

public final class s {

    public static void o(View view) {
        view.stopNestedScroll();
    }
}
