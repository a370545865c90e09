/*
 * Stand-in for the support library's FragmentPagerAdapter: each page is a fragment that is added
 * to the pager's container.
 */
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of the page at position. */
    public abstract Fragment getItem(int position);

    /** The number of pages. */
    public abstract int getCount();

    /**
     * Adds every page, in order, to the container. The plain commit runs once the caller's
     * lifecycle step has returned.
     */
    public void addPages(ViewGroup container) {
        // Adds every page at once with one commit, whereas the support library adds each fragment
        // only as the pager instantiates that page.
        FragmentTransaction transaction = fragmentManager.manager.beginTransaction();
        for (int i = 0; i < getCount(); i++) {
            transaction.add(container.getId(), getItem(i));
        }
        transaction.commit();
    }
}
