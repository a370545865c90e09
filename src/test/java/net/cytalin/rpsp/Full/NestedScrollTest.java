/*
 * Builds a three-level tree (Parent, then a plain FrameLayout, then a View), attaches it to an
 * activity and drives a NestedScrollingChildHelper on the innermost view through start,
 * pre-scroll, scroll, pre-fling, fling and stop. Parent records each callback it gets in calls,
 * and the final order of those records is asserted as one string. The test also checks that a
 * disabled helper asks no parent, that unsupported axes are refused, and that disabling afterwards
 * blocks any new start.
 */
package net.cytalin.rpsp.Full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.NestedScrollingChildHelper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The support library's NestedScrollingChildHelper over a real view tree. */
public class NestedScrollTest extends AppTest {

    /**
     * Filled by the inner Parent through the enclosing instance; onNestedPreScroll adds nothing to
     * it.
     */
    private final List<String> calls = new ArrayList<>();

    /** Accepts vertical nested scrolls, takes half of each pre-scroll and moves its child by it. */
    private class Parent extends FrameLayout {
        Parent() {
            super(app());
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int axes) {
            calls.add("start");
            // Records "start" even when it refuses, which is why the refused horizontal attempt
            // adds a second "start".
            return (axes & SCROLL_AXIS_VERTICAL) != 0;
        }

        @Override
        public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
            // Integer half, so dy 20 gives 10 and dy 21 also gives 10.
            consumed[1] = dy / 2;
            // Moving the middle layout up by the consumed amount also moves the target view, which
            // is what makes offsetInWindow come out at -10.
            getChildAt(0).offsetTopAndBottom(-consumed[1]);
        }

        @Override
        public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            calls.add("scroll " + dyConsumed + " " + dyUnconsumed);
        }

        @Override
        public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
            calls.add("prefling");
            return true;
        }

        @Override
        public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
            calls.add("fling " + consumed);
            return true;
        }

        @Override
        public void onStopNestedScroll(View target) {
            calls.add("stop");
        }
    }

    @Test
    public void helperFindsAcceptingParentAndHandsItEachStep() {
        Parent parent = new Parent();
        FrameLayout middle = new FrameLayout(app());
        View view = new View(app());
        parent.addView(middle);
        middle.addView(view);
        // Attaches the tree to an activity's window so that the view's window location is measured
        // inside a real hierarchy.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(parent);
        NestedScrollingChildHelper helper = new NestedScrollingChildHelper(view);
        int[] consumed = new int[2];
        int[] offset = new int[2];

        // The helper is disabled by default, so no parent is asked and calls stays empty.
        assertFalse(helper.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
        assertTrue(calls.isEmpty());

        helper.setNestedScrollingEnabled(true);
        // The middle FrameLayout is asked first and refuses without recording; Parent refuses
        // horizontal axes.
        assertFalse(helper.startNestedScroll(View.SCROLL_AXIS_HORIZONTAL));
        assertTrue(helper.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
        assertTrue(helper.hasNestedScrollingParent());
        // The accepted axes reach Parent through onNestedScrollAccepted.
        assertEquals(View.SCROLL_AXIS_VERTICAL, parent.getNestedScrollAxes());
        assertTrue(helper.dispatchNestedPreScroll(0, 20, consumed, offset));
        assertEquals(10, consumed[1]);
        assertEquals(-10, offset[1]);
        // Leads to "scroll 10 5". The result is true because some delta is nonzero.
        assertTrue(helper.dispatchNestedScroll(0, 10, 0, 5, offset));
        assertTrue(helper.dispatchNestedPreFling(0f, 300f));
        assertTrue(helper.dispatchNestedFling(0f, 300f, true));
        helper.stopNestedScroll();
        assertFalse(helper.hasNestedScrollingParent());
        assertEquals("[start, start, scroll 10 5, prefling, fling true, stop]", calls.toString());

        // No parent is stored after stop, and the flag is now false, so both calls return false.
        helper.setNestedScrollingEnabled(false);
        assertFalse(helper.startNestedScroll(View.SCROLL_AXIS_VERTICAL));
        assertFalse(helper.dispatchNestedPreScroll(0, 20, consumed, offset));
    }
}
