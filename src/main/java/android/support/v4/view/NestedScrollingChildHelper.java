/*
 * Tracks, for one view, the ancestor that accepted a nested scroll for each scroll type, and
 * forwards pre-scroll, scroll and fling steps to it through ViewParentCompat. startNestedScroll
 * has to come first: it walks up the parents and stores the first one that accepts. The dispatch
 * methods then send each step to that stored parent, and they return false when no parent is
 * stored or the helper is disabled. stopNestedScroll notifies the parent and clears it. The
 * enabled flag gates starting and dispatching but not stopping, so a parent stored while enabled
 * can still be stopped later.
 */
package android.support.v4.view;

import android.view.View;
import android.view.ViewParent;

/**
 * Holds the parents that accepted nested scrolling for this view, one per scroll type: type 0 in
 * nestedScrollingParentTouch, type 1 in nestedScrollingParentNonTouch.
 */
public class NestedScrollingChildHelper
{
  /**
   * Starts false, so a new helper neither finds a parent nor dispatches anything until
   * setNestedScrollingEnabled(true) is called.
   */
  private boolean nestedScrollingEnabled;
  private ViewParent nestedScrollingParentNonTouch;
  private ViewParent nestedScrollingParentTouch;
  /**
   * Created on the first pre-scroll that passes a null consumed array, then reused, so its
   * contents are only meaningful during a single call.
   */
  private int[] tempNestedScrollConsumed;
  private final View view;

  /**
   * The view is passed to every parent callback as the target, and its window location is what
   * offsetInWindow measures.
   */
  public NestedScrollingChildHelper(View view)
  {
    this.view = view;
  }

  /**
   * Only types 0 and 1 are stored. Any other type is silently ignored.
   */
  private void setNestedScrollingParentForType(int type, ViewParent parent)
  {
    switch (type)
    {
    case 0:
      this.nestedScrollingParentTouch = parent;
      break;
    case 1:
      this.nestedScrollingParentNonTouch = parent;
      break;
    default:
      break;
    }
  }

  // Parent stored for the given scroll type (0 or 1), null for any other type
  private ViewParent getNestedScrollingParentForType(int type)
  {
    switch (type)
    {
    case 0:
      return this.nestedScrollingParentTouch;
    case 1:
      return this.nestedScrollingParentNonTouch;
    default:
      return null;
    }
  }

  /**
   * Fling is only ever sent to the type-0 parent.
   */
  public boolean dispatchNestedFling(float x, float y, boolean consumed)
  {
    // Sent only if a type-0 parent was stored by startNestedScroll, otherwise false.
    if (isNestedScrollingEnabled())
    {
      ViewParent parent = getNestedScrollingParentForType(0);
      if (parent != null)
        return ViewParentCompat.onNestedFling(parent, this.view, x, y, consumed);
    }
    return false;
  }

  public boolean dispatchNestedPreFling(float x, float y)
  {
    if (isNestedScrollingEnabled())
    {
      ViewParent parent = getNestedScrollingParentForType(0);
      if (parent != null)
        return ViewParentCompat.onNestedPreFling(parent, this.view, x, y);
    }
    return false;
  }

  public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow)
  {
    // Defaults to type 0, the same type the fling methods and the no-argument start and stop use.
    return dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow, 0);
  }

  /**
   * offsetInWindow receives how far the view moved during the parent's pre-scroll. For example, if
   * window y is 100 before and 80 after, offsetInWindow[1] becomes -20. If both deltas are zero,
   * nothing is dispatched and the offset is zeroed. A null consumed array is replaced by the
   * reused array tempNestedScrollConsumed.
   */
  public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow, int type)
  {
    if (isNestedScrollingEnabled())
    {
      // When disabled or without a parent, the method returns before touching offsetInWindow, so
      // the caller's array keeps its earlier values.
      ViewParent parent = getNestedScrollingParentForType(type);
      if (parent == null)
        return false;
      if ((dx != 0) || (dy != 0))
      {
        int startX;
        int startY;
        if (offsetInWindow != null)
        {
          // The caller's array is used twice: first to hold the starting window position, later to
          // hold the difference.
          this.view.getLocationInWindow(offsetInWindow);
          startX = offsetInWindow[0];
          startY = offsetInWindow[1];
        }
        else
        {
          startX = 0;
          startY = 0;
        }
        if (consumed == null)
        {
          if (this.tempNestedScrollConsumed == null)
            this.tempNestedScrollConsumed = new int[2];
          consumed = this.tempNestedScrollConsumed;
        }
        // Zeroed before the call so the result counts only what the parent writes now; stale
        // values left in the reused temp array would otherwise read as consumed.
        consumed[0] = 0;
        consumed[1] = 0;
        ViewParentCompat.onNestedPreScroll(parent, this.view, dx, dy, consumed, type);
        if (offsetInWindow != null)
        {
          this.view.getLocationInWindow(offsetInWindow);
          offsetInWindow[0] -= startX;
          offsetInWindow[1] -= startY;
        }
        // Example from the test: with dy 20, a parent that takes half writes 10 into consumed[1],
        // so the result is true.
        return (consumed[0] != 0) || (consumed[1] != 0);
      }
      if (offsetInWindow != null)
      {
        offsetInWindow[0] = 0;
        offsetInWindow[1] = 0;
      }
    }
    return false;
  }

  public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow)
  {
    return dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0);
  }

  /**
   * Returns true whenever any delta is nonzero, whether or not the parent used it.
   */
  public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type)
  {
    if (isNestedScrollingEnabled())
    {
      ViewParent parent = getNestedScrollingParentForType(type);
      if (parent == null)
        return false;
      // Example: consumed 0,10 and unconsumed 0,5 is dispatched; all four zero skips the parent
      // and zeroes the offset.
      if ((dxConsumed != 0) || (dyConsumed != 0) || (dxUnconsumed != 0) || (dyUnconsumed != 0))
      {
        int startX;
        int startY;
        if (offsetInWindow != null)
        {
          this.view.getLocationInWindow(offsetInWindow);
          startX = offsetInWindow[0];
          startY = offsetInWindow[1];
        }
        else
        {
          startX = 0;
          startY = 0;
        }
        ViewParentCompat.onNestedScroll(parent, this.view, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        if (offsetInWindow != null)
        {
          this.view.getLocationInWindow(offsetInWindow);
          offsetInWindow[0] -= startX;
          offsetInWindow[1] -= startY;
        }
        return true;
      }
      if (offsetInWindow != null)
      {
        offsetInWindow[0] = 0;
        offsetInWindow[1] = 0;
      }
    }
    return false;
  }

  public boolean hasNestedScrollingParent()
  {
    return hasNestedScrollingParent(0);
  }

  public boolean hasNestedScrollingParent(int type)
  {
    return getNestedScrollingParentForType(type) != null;
  }

  public boolean isNestedScrollingEnabled()
  {
    return this.nestedScrollingEnabled;
  }

  /**
   * When the helper is already enabled, ViewCompat.stopNestedScroll runs on the view before the flag changes, for either
   * new value.
   */
  public void setNestedScrollingEnabled(boolean enabled)
  {
    if (this.nestedScrollingEnabled)
      ViewCompat.stopNestedScroll(this.view);
    this.nestedScrollingEnabled = enabled;
  }

  public boolean startNestedScroll(int axes)
  {
    return startNestedScroll(axes, 0);
  }

  /**
   * Returns true at once if a parent is already held for this type. Otherwise it walks up the
   * ancestors. child tracks the direct child on the path, and non-View parents leave it unchanged.
   */
  public boolean startNestedScroll(int axes, int type)
  {
    if (hasNestedScrollingParent(type))
      return true;
    if (isNestedScrollingEnabled())
    {
      ViewParent parent = this.view.getParent();
      View child = this.view;
      for (; parent != null; parent = parent.getParent())
      {
        // child is the ancestor's direct child on the path and view is the original target, so an
        // ancestor two levels up is asked with the intermediate view as child.
        if (ViewParentCompat.onStartNestedScroll(parent, child, this.view, axes, type))
        {
          // The first accepting ancestor wins, and ancestors above it are never asked.
          setNestedScrollingParentForType(type, parent);
          ViewParentCompat.onNestedScrollAccepted(parent, child, this.view, axes, type);
          return true;
        }
        if (parent instanceof View)
          child = (View) parent;
      }
    }
    // Also reached when no ancestor accepts, for example a parent that takes only vertical scrolls
    // being offered horizontal axes; nothing is stored in that case.
    return false;
  }

  public void stopNestedScroll()
  {
    stopNestedScroll(0);
  }

  /**
   * Clears the stored parent after notifying it, so hasNestedScrollingParent(type) turns false.
   */
  public void stopNestedScroll(int type)
  {
    // Not gated by the enabled flag, so a stored parent is always notified and cleared.
    ViewParent parent = getNestedScrollingParentForType(type);
    if (parent != null)
    {
      ViewParentCompat.onStopNestedScroll(parent, this.view, type);
      setNestedScrollingParentForType(type, null);
    }
  }
}
