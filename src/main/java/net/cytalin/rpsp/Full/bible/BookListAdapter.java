/*
 * Adapts the Book list for the book column and highlights the selected book with a yellow
 * background and an arrow. Selection flags live on the Book objects, so clearSelection and
 * findSelectedIndex work on the same list the ArrayAdapter displays.
 */
package net.cytalin.rpsp.Full.bible;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.cytalin.rpsp.Full.R;

public class BookListAdapter extends ArrayAdapter<Book> {

	private List<Book> books;


	public BookListAdapter(Context context, int resource, List<Book> bookList) {
		super(context, resource, bookList);
		// This is the same list instance passed to super, so flags changed through it show up in
		// the rows.
		this.books = bookList;
	}


	public void clearSelection() {
		for (Book book : books) {
			book.setSelected(false);
		}
	}


	public int findSelectedIndex() {
		// Counts up from -1 and stops at the first selected book, which gives that book's
		// zero-based index.
		int pos = -1;

		for (Book book : books) {
			pos++;

			if (book.isSelected()) {
				break;
			}
		}

		return pos;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Book book = books.get(position);

		if (convertView == null) {
			// The cast requires the list to be hosted in an Activity context.
			LayoutInflater inflater = ((Activity) parent.getContext()).getLayoutInflater();
			convertView = inflater.inflate(R.layout.book_row, parent, false);
		}

		TextView bookName = (TextView) convertView.findViewById(R.id.tv_book);
		bookName.setText(book.getName());

		// Both branches set the background and the arrow, because a recycled row still shows the
		// previous book's state.
		if (book.isSelected()) {
			convertView.setBackgroundColor(getContext().getResources().getColor(R.color.yellow_light));

			ImageView icon = (ImageView) convertView.findViewById(R.id.iv_arrow);
			icon.setVisibility(View.VISIBLE);
		} else {
			convertView.setBackgroundDrawable(null);

			ImageView icon = (ImageView) convertView.findViewById(R.id.iv_arrow);
			icon.setVisibility(View.GONE);
		}

		return convertView;
	}
}
