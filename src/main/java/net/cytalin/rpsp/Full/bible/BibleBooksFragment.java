/*
 * Runs a two-column book and chapter picker. The book column is built in onCreate from the map
 * given to setBooks. Clicking a book highlights it, shrinks the book column by 80dp the first
 * time, and fills the chapter column with one numbered row per chapter. Clicking a chapter reports
 * the selected book's number and the 1-based chapter number to the host activity through
 * BibleBooksListener. setBooks must be called before onCreate, and the host must implement the
 * listener or onAttach throws.
 */
package net.cytalin.rpsp.Full.bible;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Map;

import net.cytalin.rpsp.Full.R;

public class BibleBooksFragment extends android.support.v4.app.Fragment implements AdapterView.OnItemClickListener {


	private BibleBooksListener listener;
	private Map<String, String[]> books;
	private ListView booksList;
	private ListView numbersList;
	private BookListAdapter bookAdapter;
	private BookNumberAdapter numberAdapter;
	/**
	 * Set by the first book click and never cleared in this class, so the width shrink runs only
	 * once per fragment instance.
	 */
	private boolean animating = false;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The adapters are built in onCreate from the books map. Both lists get whatever adapters
		// exist when this runs, so onCreate must have run first.
		View rootView = inflater.inflate(R.layout.fragment_bible_books, container, false);

		// Both lists send their clicks to this fragment, and onItemClick tells them apart by the
		// id of the row's parent.
		booksList = (ListView) rootView.findViewById(R.id.lv_books);
		booksList.setAdapter(bookAdapter);
		booksList.setOnItemClickListener(this);

		numbersList = (ListView) rootView.findViewById(R.id.lv_books_number);
		numbersList.setAdapter(numberAdapter);
		numbersList.setOnItemClickListener(this);

		return rootView;
	}


	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	// Listener
	// //////////////////////////////////////////////////////////////////////////////////////////////////////

	public interface BibleBooksListener {

		void onChapterSelected(String numBook, String numChapter);

		void onChapterSelectedMarked(String bookID, String chapterID, boolean marked);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Any host that does not implement BibleBooksListener fails here with a
			// ClassCastException naming the activity.
			listener = (BibleBooksListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement BibleBooksListener");
		}
	}


	/**
	 * Map from book number as a string ("1", "2", …) to {name, chapter count}. It must be set
	 * before onCreate runs.
	 */
	public void setBooks(Map<String, String[]> books) {
		this.books = books;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ArrayList<Book> bookList = new ArrayList<Book>();

		// Reads keys "1" through String.valueOf(books.size()), so the keys must run from "1" with
		// no gaps. Each value's [0] is the name and [1] is the chapter count as decimal text, so
		// {"Name","50"} gives chapterCount 50.
		for (int i = 1; i < books.size() + 1; i++) {
			Book newBook = new Book();
			newBook.setNumber(i);
			newBook.setName(books.get(String.valueOf(i))[0]);
			newBook.setChapterCount(Integer.parseInt(books.get(String.valueOf(i))[1]));
			bookList.add(newBook);
		}

		bookAdapter = new BookListAdapter(getActivity(), R.id.lv_books, bookList);
		// The chapter adapter starts with count 0, so the chapter column shows no rows until a
		// book is clicked.
		numberAdapter = new BookNumberAdapter(getActivity(), R.id.lv_books_number, new ArrayList<Integer>());
	}


	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	// OnItemClickListener
	// //////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The clicked row's parent is the ListView itself, and its id picks the branch.
		final View parentList = (View) view.getParent();

		switch (parentList.getId()) {
		case R.id.lv_books:

			if (!animating) {
				animating = !animating;

				// 80dp converted to pixels for this screen, for example 160 at density 2.0, so a
				// 600px wide column shrinks to 440px.
				int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getActivity().getResources().getDisplayMetrics());

				WidthAnimation anim = new WidthAnimation(parentList, parentList.getWidth() - pixels);
				anim.setDuration(250);
				parentList.startAnimation(anim);
			}

			// Keeps at most one book selected: every flag is cleared before the clicked book is
			// set, then the list redraws to move the highlight.
			bookAdapter.clearSelection();
			bookAdapter.getItem(position).setSelected(true);
			bookAdapter.notifyDataSetChanged();

			// The chapter column now shows one row per chapter, labelled 1 to count by
			// BookNumberAdapter.
			numberAdapter.setCount(bookAdapter.getItem(position).getChapterCount());
			numberAdapter.notifyDataSetChanged();

			break;

		case R.id.lv_books_number:
			// The listener is null after onDetach() has run, and chapter clicks are ignored then.
			if (listener != null) {
				// Chapter rows exist only after a book click has set a nonzero count, and that
				// same click selected a book, so the lookup finds it. Both numbers are 1-based:
				// the first chapter row, at position 0, is sent as "1".
				int pos = bookAdapter.findSelectedIndex();
				Book book = bookAdapter.getItem(pos);
				listener.onChapterSelected(String.valueOf(book.getNumber()), String.valueOf(position + 1));

			}
			break;
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}


	/**
	 * Animates a view's width from its width at construction to targetWidth by rewriting its
	 * layout params on every frame.
	 */
	class WidthAnimation extends Animation {

		private int targetWidth;
		private int startWidth;
		private View view;
		private final ViewGroup.LayoutParams layoutParams;


		public WidthAnimation(View view, int targetWidth) {
			this.view = view;
			this.targetWidth = targetWidth;

			startWidth = view.getWidth();
			layoutParams = view.getLayoutParams();
		}


		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			// Linear interpolation: starting at 600 with a target of 440, an interpolatedTime of
			// 0.5 gives 600 + (int)(-160 * 0.5) = 520.
			int newWidth = startWidth + (int) ((targetWidth - startWidth) * interpolatedTime);
			view.getLayoutParams().width = newWidth;
			// A changed width in the layout params has no visible effect until a new layout pass
			// is requested.
			view.requestLayout();
		}


		@Override
		public void initialize(int width, int height, int parentWidth, int parentHeight) {
			super.initialize(width, height, parentWidth, parentHeight);
		}


		@Override
		public boolean willChangeBounds() {
			// Tells the animation framework that this animation changes the view's bounds.
			return true;
		}
	}
}
