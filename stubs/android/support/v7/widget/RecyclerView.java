/*
 * Stand-in for the obfuscated support library's RecyclerView: a vertical ListView whose rows are
 * made and bound by the app's RecyclerView.a adapter through RecyclerView.x holders.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class RecyclerView extends ListView {

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
    }

    public void setAdapter(a<?> adapter) {
        super.setAdapter(adapter.rows);
    }

    /**
     * Scrolls the list to the row at position once it is attached, as the list's touch mode
     * then decides how ListView keeps the position.
     */
    public void a(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                setSelection(position);
            }
        });
    }

    public abstract static class a<VH extends x> {

        private final BaseAdapter rows = new BaseAdapter() {

            @Override
            public int getCount() {
                return a();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @SuppressWarnings("unchecked")
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                int type = a(position);
                x holder = convertView == null ? null : (x) convertView.getTag();
                if (holder == null || holder.type != type) {
                    holder = a(parent, type);
                    holder.type = type;
                    holder.itemView.setTag(holder);
                }
                holder.position = position;
                a((VH) holder, position);
                return holder.itemView;
            }
        };

        /** Creates the holder of a row of the given type. */
        public abstract VH a(ViewGroup parent, int viewType);

        /** The type of the row at position. */
        public int a(int position) {
            return 0;
        }

        /** Binds the row at position to the holder. */
        public abstract void a(VH holder, int position);

        /** The number of rows. */
        public abstract int a();

        /** All rows changed. */
        public final void c() {
            rows.notifyDataSetChanged();
        }

        /** The row at position changed. */
        public final void c(int position) {
            c();
        }

        /** A row was inserted at position. */
        public final void d(int position) {
            c();
        }
    }

    public abstract static class x {

        private final View itemView;
        private int type;
        private int position;

        public x(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position of the row this holder shows. */
        public final int e() {
            return position;
        }
    }
}
