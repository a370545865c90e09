/*
 * Stand-in for the obfuscated support library's FragmentPagerAdapter: each page is a fragment
 * that is added to the pager's container.
 */
package android.support.v4.app;

import android.app.FragmentTransaction;
import android.view.ViewGroup;

public abstract class n {

    private final j fragmentManager;

    public n(j fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of the page at position. */
    public abstract e a(int position);

    /** The number of pages. */
    public abstract int b();

    /**
     * Adds every page, in order, to the container. The plain commit runs once the caller's
     * lifecycle step has returned.
     */
    public void addPages(ViewGroup container) {
        FragmentTransaction transaction = fragmentManager.manager.beginTransaction();
        for (int i = 0; i < b(); i++) {
            transaction.add(container.getId(), a(i));
        }
        transaction.commit();
    }
}
