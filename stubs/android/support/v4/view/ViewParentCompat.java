/*
 * Stand-in for the support library's ViewParentCompat: hands each nested-scroll call on to the
 * platform's ViewParent method. The platform has one scroll type, so type is not used.
 */
package android.support.v4.view;

import android.view.View;
import android.view.ViewParent;

public final class ViewParentCompat {

    /**
     * Every type is forwarded here. The support library passes a non-touch type only to a
     * NestedScrollingParent2 and otherwise returns false or does nothing.
     */
    public static boolean onStartNestedScroll(ViewParent parent, View child, View target, int axes, int type) {
        return parent.onStartNestedScroll(child, target, axes);
    }

    public static void onNestedScrollAccepted(ViewParent parent, View child, View target, int axes, int type) {
        parent.onNestedScrollAccepted(child, target, axes);
    }

    public static void onNestedPreScroll(ViewParent parent, View target, int dx, int dy, int[] consumed, int type) {
        parent.onNestedPreScroll(target, dx, dy, consumed);
    }

    public static void onNestedScroll(ViewParent parent, View target, int dxConsumed, int dyConsumed,
            int dxUnconsumed, int dyUnconsumed, int type) {
        parent.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    public static boolean onNestedPreFling(ViewParent parent, View target, float velocityX, float velocityY) {
        return parent.onNestedPreFling(target, velocityX, velocityY);
    }

    public static boolean onNestedFling(ViewParent parent, View target, float velocityX, float velocityY,
            boolean consumed) {
        return parent.onNestedFling(target, velocityX, velocityY, consumed);
    }

    public static void onStopNestedScroll(ViewParent parent, View target, int type) {
        parent.onStopNestedScroll(target);
    }
}
