/*
 * Shows one chapter's verses in a RecyclerView, with a title, a custom action bar and an overflow
 * popup for text size, night mode and sharing. openDailyChapter finds today's entry in R.xml.map
 * and calls loadChapter. loadChapter parses the book's XML asset on a background thread and posts
 * the verses and the title back through a Handler. Long-clicking a verse swaps the overflow button
 * for copy and share buttons, and either action then resets the bar and the selection. The
 * bookmark row, added only for daily readings, stores or deletes the reading in ReadingDatabase
 * and tells the host ReadListener. onCreate and onCreateView must run before loadChapter, and
 * setBookMap before a load's title is posted.
 */
package net.cytalin.rpsp.Full.bible;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import net.cytalin.rpsp.Full.R;
import net.cytalin.rpsp.Full.ReadingDatabase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class BibleReadFragment extends android.support.v4.app.Fragment implements BibleAdapter.OnBibleItemListener {

	/**
	 * Action codes double as the ImageButton view ids, so onActionClicked can switch on
	 * view.getId(). No button here is given noAction (-1).
	 */
	private final int noAction = -1;
	private final int overflowAction = 0;
	private final int copyAction = 1;
	private final int shareAction = 2;

	/**
	 * Local midnight, in milliseconds, of the day whose chapter openDailyChapter last loaded; -1
	 * until the first daily load.
	 */
	private long lastOpenedDay = -1;

	private Resources resources;
	private BibleAdapter verseAdapter;
	private Map<String, String[]> booksMap;
	private SharedPreferences preferences;
	private PopupWindow menuOverflow;
	/**
	 * Set in onAttach and set to null in onDetach.
	 */
	ReadListener listener;

	private ViewGroup actionBar;
	private View rootView;
	private RecyclerView recyclerView;
	private TextView chapterTitle;
	/**
	 * Created anew by each loadChapter on the loader thread, and null until the first load runs.
	 */
	private ReadingDatabase bookmarkHelper;

	private String bookId;
	private String chapterId;

	/**
	 * Bound to the looper of the thread that constructs the fragment, so runnables posted from the
	 * loader thread run there.
	 */
	private Handler handler = new Handler();

	/**
	 * True while the copy and share buttons are shown; rebuildActionBar clears it.
	 */
	private boolean selecionActive = false;



	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	// Listener
	// //////////////////////////////////////////////////////////////////////////////////////////////////////

	public interface ReadListener {

		void onBookmarkChanged(String bookId, String chapterId, boolean checked);
	}

	
	
	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	// Functions
	// //////////////////////////////////////////////////////////////////////////////////////////////////////

	private void addActionButton(int id, Drawable icon) {
		// The padding is in raw pixels, not dp.
		int padding = 15;
		ImageButton button = new ImageButton(getActivity());

		button.setPadding(padding, padding, padding, padding);
		button.setImageDrawable(icon);
		button.setBackgroundColor(Color.TRANSPARENT);
		// The view id is the action code that onActionClicked reads back.
		button.setId(id);

		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onActionClicked(v);
			}
		});

		actionBar.addView(button);
	}


	/**
	 * Posts the work to the handler so the title is written on its thread. The title is the book
	 * name (booksMap value [0]), a space and the chapter, so name X and chapter "3" give "X 3".
	 */
	private void updateChapterTitle(final String bookID, final String chapterID) {
		handler.post(new Runnable() {

			@Override
			public void run() {
				// Runs after the verses posted by the loader thread have refilled and refreshed the
				// adapter, so the list and title update together.
				// The title view exists only once the view has been inflated. A load that finishes
				// before then sets no title.
				if (chapterTitle != null)
					chapterTitle.setText(booksMap.get(bookID)[0] + " " + chapterID);
			}
		});
	}


	private void clearActionBar() {
		actionBar.removeAllViews();
	}


	private void onActionClicked(View view) {
		StringBuilder builder;

		switch (view.getId()) {
		case noAction:
			break;

		// Returns early so the action bar and the verse selection stay as they are while the popup
		// is shown.
		case overflowAction:
			showOverflowMenu(view);
			return;

		case copyAction:
			ClipboardManager clipboard = (ClipboardManager) getActivity().getApplicationContext().getSystemService(Activity.CLIPBOARD_SERVICE);

			List<Verse> verses1 = verseAdapter.getSelectedItems();

			// With no verses selected, copy returns early and the copy and share buttons stay.
			if (verses1.size() == 0) {
				return;
			}

			builder = new StringBuilder();
			// The copied text is the title line, then one "number - text" line per selected verse,
			// then the signature string and a download line.
			builder.append(chapterTitle.getText().toString() + "\n");

			for (Verse verse : verses1) {
				builder.append(verse.getNumber() + " - " + verse.getText() + "\n");
			}

			builder.append(getString(R.string.sigla_twitter) + "\nDownload app http://app.example/download ");

			clipboard.setText(builder.toString());
			Toast.makeText(getActivity().getApplicationContext(), R.string.txCopiado, Toast.LENGTH_LONG).show();

			break;

		case shareAction:
			List<Verse> verses2 = verseAdapter.getSelectedItems();

			if (verses2.size() == 0) {
				return;
			}

			builder = new StringBuilder();
			builder.append(chapterTitle.getText().toString() + "\n");

			for (Verse verse : verses2) {
				builder.append(verse.getNumber() + " - " + verse.getText() + "\n");
			}

			builder.append(getString(R.string.sigla_twitter) + "\nDownload app http://app.example/download ");

			// Tradicional share
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			// Hands the same text that copy builds to a chooser for ACTION_SEND.
			share.setType("text/plain");
			share.putExtra(android.content.Intent.EXTRA_TEXT, builder.toString());
			startActivity(Intent.createChooser(share, getString(R.string.compartilhar)));

			break;

		default:
			return;

		}

        // After copy, share or noAction, the selection is cleared and the bar goes back to the
        // single overflow button.
        rebuildActionBar(true);
	}


	@SuppressWarnings("deprecation")
	private void showOverflowMenu(View view) {
		View viewOverflow = View.inflate(getActivity(), R.layout.bible_menu, null);

		SeekBar seekbarSize = (SeekBar) viewOverflow.findViewById(R.id.seekBar);
		// Progress 0 to 20 maps to text sizes 10 to 30: the stored default of 18 shows as progress
		// 8, and progress 5 saves 15.
		seekbarSize.setMax(20); // min 10 | max 30
		seekbarSize.setProgress(preferences.getInt("sizeText", 18) - 10);
		seekbarSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}


			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}


			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Every change, including changes during a drag, commits the new size at once and
				// redraws the verses.
				SharedPreferences.Editor editor = preferences.edit();
				editor.putInt("sizeText", seekBar.getProgress() + 10);
				editor.commit();

				verseAdapter.refresh();
			}
		});

		LinearLayout viewModeNoturne = (LinearLayout) viewOverflow.findViewById(R.id.ll_mode_noturne);
		viewModeNoturne.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				toggleNightMode();
			}
		});

		LinearLayout viewShare = (LinearLayout) viewOverflow.findViewById(R.id.ll_share);
		viewShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String shareText = getString(R.string.leia_hoje) + " " + chapterTitle.getText().toString() + " " + getString(R.string.sigla_twitter) + "\nDownload app http://app.example/download ";

				Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
				startActivity(Intent.createChooser(share, getString(R.string.compartilhar)));
			}
		});

		// Configure popup menu
		menuOverflow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// Touches outside the popup are caught by the interceptor set in onCreate, which dismisses
		// it.
		menuOverflow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		menuOverflow.setTouchable(true);
		menuOverflow.setFocusable(true);
		menuOverflow.setOutsideTouchable(true);
		menuOverflow.setContentView(viewOverflow);

		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Places the popup's top-left corner at the button's left edge, just below the button.
		menuOverflow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + view.getHeight());
	}


	/**
	 * Resets the bar to one overflow button; with clearSelection true it also drops the verse
	 * selection.
	 */
	private void rebuildActionBar(boolean clearSelection) {
		if (clearSelection) {
			verseAdapter.clearSelection();
		}

		clearActionBar();
		addActionButton(overflowAction, getResources().getDrawable(R.drawable.abc_ic_menu_overflow_material));

		selecionActive = false;
	}



	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	// Override
	// //////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_bible, container, false);
		// The background color comes from the night mode preference, and is white until
		// toggleNightMode stores one.
		rootView.setBackgroundColor(preferences.getInt("modeBackgroundColor", resources.getColor(android.R.color.white)));

		chapterTitle = (TextView) rootView.findViewById(R.id.tv_chapter);

		actionBar = (ViewGroup) rootView.findViewById(R.id.ll_actionbar);

		recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_list);
		recyclerView.setHasFixedSize(true);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);

		recyclerView.setAdapter(verseAdapter);

		// Fills the action bar with the overflow button and clears any selection the adapter still
		// holds.
		resetActionBar();

		return rootView;
	}


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (ReadListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement ReadListener");
		}
	}



	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	// Listener
	// //////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onItemClick(View view, int position, int id) {
		switch (id) {
		case Verse.TYPE_MARK:
			Verse verse = verseAdapter.getItem(position);
			
			// Uses the row's bookmark flag as it stands when the click arrives: if set, the
			// reading for the current book and chapter is inserted, and if clear, it is deleted.
			// The host gets the same flag. bookmarkHelper comes from the load that added this row.
			if (verse.isBookmarked()) {
				bookmarkHelper.insertReading(bookId, chapterId);
			}
			else {
				bookmarkHelper.deleteReading(bookId, chapterId);
			}

			listener.onBookmarkChanged(bookId, chapterId, verse.isBookmarked());
			
			break;
		}
	}


	@Override
	public boolean onItemLongClick(View view, int position, int id) {
		// Replaces the overflow button with copy and share buttons for as long as the selection
		// lasts.
		selecionActive = true;

		clearActionBar();
		addActionButton(copyAction, resources.getDrawable(R.drawable.abc_ic_menu_copy_mtrl_am_alpha));
		addActionButton(shareAction, resources.getDrawable(R.drawable.abc_ic_menu_share_mtrl_alpha));

		return false;
	}

	@Override
	public void onMarkClick(View view, int position, int id) {
		// Restores the overflow button without clearing the selected verses.
		rebuildActionBar(false);
	}


	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	// Functions
	// //////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The adapter exists, empty, before onCreateView attaches it to the list.
		verseAdapter = new BibleAdapter(getActivity(), new ArrayList<Verse>());
		verseAdapter.setListener(this);
		resources = getResources();
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		menuOverflow = new PopupWindow(getActivity());
		menuOverflow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Touches outside the popup dismiss it and are consumed; all other touches pass
				// through.
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					menuOverflow.dismiss();
					return true;
				}

				return false;
			}
		});

		super.onCreate(savedInstanceState);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		// Runs after the view exists, which loadChapter needs because it scrolls recyclerView.
		openDailyChapter(false);

		super.onActivityCreated(savedInstanceState);
	}


	public void openDailyChapter(boolean obrigatorio) {
		// Skips the load when called before onCreate has set resources.
		if (resources == null)
			return;

		// Get today at 00:00h
		Calendar today = Calendar.getInstance();
		// AM_PM set to AM with HOUR 0 gives local midnight, so any time of the same day yields the
		// same todayMillis.
		today.set(Calendar.AM_PM, Calendar.AM);
		today.set(Calendar.HOUR, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);
		long todayMillis = today.getTimeInMillis();

		// Already opened today?
		if (lastOpenedDay == -1 || lastOpenedDay != todayMillis || obrigatorio) {

			XmlResourceParser parser = resources.getXml(R.xml.map);
			int eventType = -1;

			while (eventType != XmlResourceParser.END_DOCUMENT) {
				try {
					// Scans the <day> entries in document order and loads the first whose date
					// falls on today. The date is in seconds and is multiplied by 1000 to get
					// milliseconds, so 86400 becomes 86400000. If none matches, the loop runs to
					// END_DOCUMENT, nothing loads and lastOpenedDay is unchanged, so the next call
					// scans again.
					if (eventType == XmlResourceParser.START_TAG && parser.getName().equals("day")) {

						if (DateUtils.isToday(Long.parseLong(parser.getAttributeValue(null, "date")) * 1000)) {
							lastOpenedDay = todayMillis;

							String idBook = parser.getAttributeValue(null, "idBook");
							String idCapitulo = parser.getAttributeValue(null, "idChapter");

							loadChapter(idBook, idCapitulo, true);
							break;
						}
					}

					eventType = parser.next();

				} catch (Exception e) {
					// Any error while reading the map is logged and ends the scan without loading
					// a chapter.
					Log.i(">>", e.getMessage());
					break;
				}
			}
			parser.close();
		}
	}


	/**
	 * dailyReading marks a daily reading. It appends the bookmark row after the verses.
	 */
	public void loadChapter(final String bookNumber, final String chapterNumber, final boolean dailyReading) {

		// The list scrolls back to the top on every load except a daily reload of the chapter
		// already shown, which keeps the reader's place.
		if (dailyReading && bookNumber.equals(bookId) && chapterNumber.equals(chapterId)) {
			// Do nothing
		}
		else {
			recyclerView.scrollToPosition(0);
		}
		
		
		// Set before the thread starts, so bookmark clicks made during the load already refer to
		// the new chapter.
		bookId = bookNumber;
		chapterId = chapterNumber;

		// Asset reading and XML parsing run off the calling thread. The new verses, the list refresh
		// and the title are posted back through the handler.
		new Thread(new Runnable() {
			String assetPath;
			String bookName;


			@Override
			public void run() {

				// The asset path is the language prefix preference plus the book number, so the
				// default "1/" and book "3" give "1/3.xml".
				assetPath = preferences.getString("bb_lang", "1/") + bookNumber + ".xml";

				bookmarkHelper = new ReadingDatabase(getActivity());
				// Looks up the stored reading for this chapter; it sets the starting state of the
				// bookmark row.
				ReadingDatabase.ReadingEntry entry = bookmarkHelper.findReading(bookNumber, chapterNumber);

				InputStream bookInputStream;
				DocumentBuilder builder;
				Document xmlDoc = null;

				try {
					bookInputStream = resources.getAssets().open(assetPath);
					builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
					xmlDoc = builder.parse(bookInputStream);
					bookInputStream.close();
				} catch (Exception e) {
				}

				if (xmlDoc.getDocumentElement() != null) {
					Element element = xmlDoc.getDocumentElement();

					bookName = element.getAttribute("nome");

					NodeList capitulos = element.getElementsByTagName("capitulo");
					// Chapters are picked by position, so chapter "1" is the first capitulo
					// element, item(0).
					NodeList childs = capitulos.item(Integer.parseInt(chapterNumber) - 1).getChildNodes();

					final List<Verse> verses = new ArrayList<Verse>();

					int count = 1;
					// Only verso children are counted, so text nodes between elements do not shift
					// the numbering, and verses are numbered 1, 2, 3 in order.
					for (int i = 0; childs.getLength() > i; i++) {
						Node child = childs.item(i);

						if (child.getNodeName().equals("verso")) {
							Verse verse = new Verse();
							verse.setNumber(count);
							verse.setText(child.getFirstChild().getNodeValue());
							verses.add(verse);

							count++;
						}
					}

					// The bookmark row is added last and only for daily readings. It starts
					// checked when the stored reading has an id.
					if (dailyReading) {
						Verse verse = new Verse();
						verse.setType(Verse.TYPE_MARK);
						verse.setBookmarked(entry.getId() != null);
						verses.add(verse);
					}

					// The list the adapter shows changes on the main thread only, with its refresh.
					handler.post(new Runnable() {

						@Override
						public void run() {
							verseAdapter.clearItems();
							for (Verse verse : verses) verseAdapter.addItem(verse, false);
							verseAdapter.refresh();
						}
					});
				}

				updateChapterTitle(bookNumber, chapterNumber);
			}
		}).start();
	}


	@Override
	public void onDetach() {
		super.onDetach();
		listener = null;
	}


	public void setBookMap(Map<String, String[]> bookMap) {
		this.booksMap = bookMap;
	}


	public boolean isSelectionActive() {
		return selecionActive;
	}


	public void resetActionBar() {
		rebuildActionBar(true);
	}


	/**
	 * Flips between day and night modes. modeDay defaults to true, so the first call switches to
	 * white text on a black_light background, and the next call restores black text on white.
	 */
	public void toggleNightMode() {
		SharedPreferences.Editor editor = preferences.edit();

		if (preferences.getBoolean("modeDay", true)) {
			editor.putInt("modeTextColor", resources.getColor(android.R.color.white));
			editor.putInt("modeBackgroundColor", resources.getColor(R.color.black_light));
			editor.putBoolean("modeDay", false);
		}
		else {
			editor.putInt("modeTextColor", resources.getColor(android.R.color.black));
			editor.putInt("modeBackgroundColor", resources.getColor(android.R.color.white));
			editor.putBoolean("modeDay", true);
		}

		editor.commit();

		verseAdapter.refresh();

		// Repaints the root background right away; rootView must exist, so onCreateView has to
		// have run.
		rootView.setBackgroundColor(preferences.getInt("modeBackgroundColor", resources.getColor(android.R.color.white)));
	}
}
