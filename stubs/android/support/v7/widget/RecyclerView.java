/*
 * Stand-in for the support library's RecyclerView: a vertical ListView whose rows are made and
 * bound by the app's RecyclerView.Adapter through RecyclerView.ViewHolder holders.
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

    public void setAdapter(Adapter<?> adapter) {
        // Hands the ListView the adapter's inner BaseAdapter. The layout manager is ignored,
        // whereas a support RecyclerView without one lays out no rows.
        super.setAdapter(adapter.rows);
    }

    /**
     * Scrolls the list to the row at position once it is attached, as the list's touch mode
     * then decides how ListView keeps the position.
     */
    public void scrollToPosition(final int position) {
        post(new Runnable() {
            @Override
            public void run() {
                setSelection(position);
            }
        });
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        private final BaseAdapter rows = new BaseAdapter() {

            @Override
            public int getCount() {
                return getItemCount();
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
                int type = Adapter.this.getItemViewType(position);
                ViewHolder holder = convertView == null ? null : (ViewHolder) convertView.getTag();
                if (holder == null || holder.type != type) {
                    holder = onCreateViewHolder(parent, type);
                    holder.type = type;
                    holder.itemView.setTag(holder);
                }
                holder.position = position;
                onBindViewHolder((VH) holder, position);
                return holder.itemView;
            }
        };

        /** Creates the holder of a row of the given type. */
        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        /** The type of the row at position. */
        public int getItemViewType(int position) {
            return 0;
        }

        /** Binds the row at position to the holder. */
        public abstract void onBindViewHolder(VH holder, int position);

        /** The number of rows. */
        public abstract int getItemCount();

        /** All rows changed. */
        public final void notifyDataSetChanged() {
            rows.notifyDataSetChanged();
        }

        /** The row at position changed. */
        public final void notifyItemChanged(int position) {
            // Rebinds every row, where the support library rebinds only the changed row, with an
            // animation.
            notifyDataSetChanged();
        }

        /** A row was inserted at position. */
        public final void notifyItemInserted(int position) {
            notifyDataSetChanged();
        }
    }

    public abstract static class ViewHolder {

        private final View itemView;
        private int type;
        private int position;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The adapter position of the row this holder shows. */
        public final int getAdapterPosition() {
            // Returns the position from the last bind, and 0 before any bind, where the support
            // library returns NO_POSITION.
            return position;
        }
    }
}
