/*
 * ViewPager whose swiping can be switched off: while allowScroll is false, both touch handlers
 * return false without calling the pager, so drags neither change page nor get intercepted from
 * child views, while setCurrentItem still works. Swiping stays allowed until setAllowScroll(false)
 * is called.
 */
package net.cytalin.rpsp.Full;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerScroll extends ViewPager {

    private boolean allowScroll = true;

    public ViewPagerScroll(Context ctx) {
        super(ctx);
    }

    public ViewPagerScroll(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!allowScroll) {
            return false;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!allowScroll) {
            return false;
        }

        return super.onTouchEvent(event);
    }

    public void setAllowScroll(boolean allowScroll) {
        this.allowScroll = allowScroll;
    }
}
