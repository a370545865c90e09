/*
 * Shows the chapter numbers 1 to count for the selected book without storing them: the row count
 * comes from setCount and each row's text from its position.
 */
package net.cytalin.rpsp.Full.bible;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.cytalin.rpsp.Full.R;

public class BookNumberAdapter extends ArrayAdapter<Integer> {

/**
 * Replaces the backing list's size as the row count; it is 0 until a book is chosen.
 */
private int count = 0;


public BookNumberAdapter(Context context, int resource, List<Integer> numbers) {
	super(context, resource, numbers);
}


/**
 * The list shows the new rows only after notifyDataSetChanged, which BibleBooksFragment calls
 * right after this.
 */
public void setCount(int count) {
	this.count = count;
}


@Override
public int getCount() {
	return count;
}


@Override
public View getView(int position, View convertView, ViewGroup parent) {
	if (convertView == null) {
		LayoutInflater inflater = ((Activity) parent.getContext()).getLayoutInflater();
		convertView = inflater.inflate(R.layout.book_number_row, parent, false);
	}

	// The row layout's root must be a TextView; position 0 displays "1".
	TextView numberText = (TextView) convertView;
	numberText.setText(String.valueOf(position + 1));

	return convertView;
}
}
