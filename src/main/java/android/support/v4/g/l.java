package android.support.v4.g;

import android.view.View;
import android.view.ViewParent;

/**
 * Holds the parents that accepted nested scrolling for this view, one per scroll type: type 0 in
 * a, type 1 in b.
 */
public class l
{
  private boolean d;
  private ViewParent b;
  private ViewParent a;
  private int[] e;
  private final View c;

  public l(View view)
  {
    this.c = view;
  }

  /**
   * Only types 0 and 1 are stored. Any other type is silently ignored.
   */
  private void a(int type, ViewParent parent)
  {
    switch (type)
    {
    case 0:
      this.a = parent;
      break;
    case 1:
      this.b = parent;
      break;
    default:
      break;
    }
  }

  // Parent stored for the given scroll type (0 or 1), null for any other type
  private ViewParent d(int type)
  {
    switch (type)
    {
    case 0:
      return this.a;
    case 1:
      return this.b;
    default:
      return null;
    }
  }

  /**
   * Fling is only ever sent to the type-0 parent.
   */
  public boolean a(float x, float y, boolean consumed)
  {
    if (a())
    {
      ViewParent parent = d(0);
      if (parent != null)
        return w.a(parent, this.c, x, y, consumed);
    }
    return false;
  }

  public boolean a(float x, float y)
  {
    if (a())
    {
      ViewParent parent = d(0);
      if (parent != null)
        return w.a(parent, this.c, x, y);
    }
    return false;
  }

  public boolean a(int dx, int dy, int[] consumed, int[] offsetInWindow)
  {
    return a(dx, dy, consumed, offsetInWindow, 0);
  }

  /**
   * offsetInWindow receives how far the view moved during the parent's pre-scroll. For example, if
   * window y is 100 before and 80 after, offsetInWindow[1] becomes -20. If both deltas are zero,
   * nothing is dispatched and the offset is zeroed. A null consumed array is replaced by the
   * reused array e.
   */
  public boolean a(int dx, int dy, int[] consumed, int[] offsetInWindow, int type)
  {
    if (a())
    {
      ViewParent parent = d(type);
      if (parent == null)
        return false;
      if ((dx != 0) || (dy != 0))
      {
        int startX;
        int startY;
        if (offsetInWindow != null)
        {
          this.c.getLocationInWindow(offsetInWindow);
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
          if (this.e == null)
            this.e = new int[2];
          consumed = this.e;
        }
        consumed[0] = 0;
        consumed[1] = 0;
        w.a(parent, this.c, dx, dy, consumed, type);
        if (offsetInWindow != null)
        {
          this.c.getLocationInWindow(offsetInWindow);
          offsetInWindow[0] -= startX;
          offsetInWindow[1] -= startY;
        }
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

  public boolean a(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow)
  {
    return a(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow, 0);
  }

  /**
   * Returns true whenever any delta is nonzero, whether or not the parent used it.
   */
  public boolean a(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow, int type)
  {
    if (a())
    {
      ViewParent parent = d(type);
      if (parent == null)
        return false;
      if ((dxConsumed != 0) || (dyConsumed != 0) || (dxUnconsumed != 0) || (dyUnconsumed != 0))
      {
        int startX;
        int startY;
        if (offsetInWindow != null)
        {
          this.c.getLocationInWindow(offsetInWindow);
          startX = offsetInWindow[0];
          startY = offsetInWindow[1];
        }
        else
        {
          startX = 0;
          startY = 0;
        }
        w.a(parent, this.c, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        if (offsetInWindow != null)
        {
          this.c.getLocationInWindow(offsetInWindow);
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

  public boolean b()
  {
    return a(0);
  }

  public boolean a(int type)
  {
    return d(type) != null;
  }

  public boolean a()
  {
    return this.d;
  }

  /**
   * When the helper is already enabled, s.o runs on the view before the flag changes, for either
   * new value.
   */
  public void a(boolean enabled)
  {
    if (this.d)
      s.o(this.c);
    this.d = enabled;
  }

  public boolean b(int axes)
  {
    return a(axes, 0);
  }

  /**
   * Returns true at once if a parent is already held for this type. Otherwise it walks up the
   * ancestors. child tracks the direct child on the path, and non-View parents leave it unchanged.
   */
  public boolean a(int axes, int type)
  {
    if (a(type))
      return true;
    if (a())
    {
      ViewParent parent = this.c.getParent();
      View child = this.c;
      for (; parent != null; parent = parent.getParent())
      {
        if (w.a(parent, child, this.c, axes, type))
        {
          a(type, parent);
          w.b(parent, child, this.c, axes, type);
          return true;
        }
        if (parent instanceof View)
          child = (View) parent;
      }
    }
    return false;
  }

  public void c()
  {
    c(0);
  }

  /**
   * Clears the stored parent after notifying it, so a(type) turns false.
   */
  public void c(int type)
  {
    ViewParent parent = d(type);
    if (parent != null)
    {
      w.a(parent, this.c, type);
      a(type, null);
    }
  }
}
