/*
 * Stand-in for the obfuscated support library's ViewParentCompat: hands each nested-scroll call on
 * to the platform's ViewParent method. The platform has one scroll type, so type is not used.
 */
package android.support.v4.g;

import android.view.View;
import android.view.ViewParent;

public final class w {

    public static boolean a(ViewParent parent, View child, View target, int axes, int type) {
        return parent.onStartNestedScroll(child, target, axes);
    }

    public static void b(ViewParent parent, View child, View target, int axes, int type) {
        parent.onNestedScrollAccepted(child, target, axes);
    }

    public static void a(ViewParent parent, View target, int dx, int dy, int[] consumed, int type) {
        parent.onNestedPreScroll(target, dx, dy, consumed);
    }

    public static void a(ViewParent parent, View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed, int type) {
        parent.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    public static boolean a(ViewParent parent, View target, float velocityX, float velocityY) {
        return parent.onNestedPreFling(target, velocityX, velocityY);
    }

    public static boolean a(ViewParent parent, View target, float velocityX, float velocityY, boolean consumed) {
        return parent.onNestedFling(target, velocityX, velocityY, consumed);
    }

    public static void a(ViewParent parent, View target, int type) {
        parent.onStopNestedScroll(target);
    }
}
