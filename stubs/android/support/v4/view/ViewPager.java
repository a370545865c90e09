/*
 * Stand-in for the support library's ViewPager: a FrameLayout that keeps every page added, in
 * page order, and shows only the current one.
 */
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class ViewPager extends FrameLayout {

    private int currentItem;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        adapter.addPages(this);
    }

    /** Shows the page at item and hides the others. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        // smoothScroll is ignored and the page switches instantly, where the support ViewPager
        // scrolls. item is also not clamped to the page range here.
        currentItem = item;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == item ? VISIBLE : GONE);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        setCurrentItem(currentItem, false);
    }

    /** Every page stays added, so there is no limit to keep. */
    public void setOffscreenPageLimit(int limit) {
    }
}
