/*
 * Keeps a selected row on screen as a pinned snapshot while the list scrolls. When the first or
 * last visible row's item is selected, that row is drawn into a bitmap and placed at the top or
 * bottom edge, and dispatchDraw paints it over the rows. Scrolling back past the offset recorded
 * at capture, or any item click, drops the snapshot.
 */
package net.cytalin.rpsp.Full.bible;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListViewFixed extends ListView{

    private BitmapDrawable overlay;
    private OnScrollListener scrollListener = new OnScrollListener() {

        private final int directionUp = 0, directionDown = 1;
        private int lastDirection, lastOffset;
        private Rect bounds;

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            //verifica se a listView está vasia
            if (totalItemCount == 0) return;

            // Content that fits in the view cannot scroll, so no snapshot is taken.
            if (computeVerticalScrollRange() < getHeight()) return;

            // Any adapter other than a BookListAdapter throws ClassCastException here.
            BookListAdapter adapter = (BookListAdapter) getAdapter();
            boolean visible = adapter.getItem(firstVisibleItem).isSelected();
            if (visible || adapter.getItem(firstVisibleItem + visibleItemCount - 1).isSelected()) {
                // An existing snapshot stays until cleared, so the first capture wins.
                if (overlay != null) return;
                lastDirection = !visible ? directionDown : directionUp;

                // Child indexes count from the first visible row; with 8 rows showing, the bottom
                // one is child 7, and a 40 px row in a 600 px list gets top 560.
                int index = visible ? 0 : visibleItemCount - 1;
                View v = getChildAt(index);
                int width = v.getWidth();
                int height = v.getHeight();
                int left = v.getLeft();
                int top = visible ? 0 : getHeight() - height;

                lastOffset = computeVerticalScrollOffset();
                bounds = new Rect(left, top, left + width, top + height);

                overlay = new BitmapDrawable(getResources(), captureView(v));
                overlay.setBounds(bounds);
            } else {
                int offset = computeVerticalScrollOffset();
                if ((lastOffset > offset && lastDirection == directionUp) ||
                        (lastOffset < offset && lastDirection == directionDown)) {
                    overlay = null;
                }
            }
        }
    };

    public ListViewFixed(Context context) {
        this(context, null);
    }

    public ListViewFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(scrollListener);
    }

    /**
     * renderiza a view em um bitmap
     */
    public Bitmap captureView(View v) {
        // The row must already be laid out, since a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        v.draw(canvas);
        return bitmap;
    }

    public void clearOverlay() {
        overlay = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the snapshot covers the rows beneath it.
        if (overlay != null) overlay.draw(canvas);
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        clearOverlay();
        return super.performItemClick(view, position, id);
    }
}
