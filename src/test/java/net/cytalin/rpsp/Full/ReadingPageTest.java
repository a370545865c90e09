/*
 * Covers the reading page end to end through MainActivity. It picks chapters from the book list or
 * the today tab, selects verses with long presses and taps, and runs the action bar's overflow (id
 * 0), copy (id 1) and share (id 2). Results are read back from the clipboard, toasts, started
 * intents, shared preferences and ReadingDatabase. Row 0 of the verse list is a header, verses
 * start at row 1, and on the today tab the last row is the mark row. The mark row test checks the
 * calendar by switching to that page and back.
 */
package net.cytalin.rpsp.Full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The reading page: daily chapter, verse selection, copy, share, overflow menu, mark row. */
public class ReadingPageTest extends AppTest {

    /**
     * Suffix expected at the end of every copied or shared text.
     */
    private static final String DOWNLOAD = "#PlanoDeLeitura\nDownload app http://app.example/download ";

    /**
     * The action bar shows child id 0 when nothing is selected, and ids 1 and 2 while verses are
     * selected.
     */
    private List<Integer> actions() {
        ViewGroup bar = activity.findViewById(R.id.ll_actionbar);
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < bar.getChildCount(); i++) ids.add(bar.getChildAt(i).getId());
        return ids;
    }

    private void action(int id) {
        ((ViewGroup) activity.findViewById(R.id.ll_actionbar)).findViewById(id).performClick();
        settle();
    }

    /**
     * A child index: 0 is the header row and verse n is at n.
     */
    private View row(int position) {
        return verses().getChildAt(position);
    }

    /** Opens Genesis 1 (three verses) from the book list and long-presses verse 1. */
    private void selectFirstVerse() {
        start();
        openFromBookList(1, 1);
        row(1).performLongClick();
        settle();
    }

    private String clip() {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Null when nothing was ever copied.
        return clipboard.hasPrimaryClip() ? clipboard.getPrimaryClip().getItemAt(0).getText().toString() : null;
    }

    @Test
    public void todayTabShowsDailyChapterWithMarkRowBookChapterWithout() throws Exception {
        start();
        // A chapter opened from the book list ends after its verses, with no mark row.
        openFromBookList(2, 3);
        assertEquals("Êxodo 3", text(page(), R.id.tv_chapter));
        assertEquals("[View, 1 3:1]", rows(verses()).toString());

        click(R.id.ll_today);
        String[] today = today();
        assertEquals(title(today[0], today[1]), text(page(), R.id.tv_chapter));
        // The today tab appends the FrameLayout mark row.
        assertEquals("FrameLayout", rows(verses()).get(verses().getChildCount() - 1));
        assertEquals(verses(), page().findViewById(R.id.rv_list));
    }

    @Test
    public void loadedChapterReachesTheListOnlyOnTheMainThread() {
        start();
        openFromBookList(1, 1);
        // awaitLoaders lets the loader thread finish without running the main looper, so its
        // result is not delivered yet and the list still shows Genesis 1.
        activity.onChapterSelected("2", "3");
        awaitLoaders();
        ListView list = verses();
        assertEquals("1 1:1", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
    }

    @Test
    public void heldPressSelectsVerseTapsToggleBackClears() {
        start();
        openFromBookList(1, 1);
        ListView list = verses();
        View verse = row(1);
        // Vertical middle of row 1 in the list's coordinates; x is a fixed 20.
        float y = verse.getTop() + verse.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, y, 0));
        // Advances the clock past the long-press timeout while the finger is still down, so the
        // press counts as a long press rather than a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, y, 0));
        settle();
        assertTrue(selected(1));
        assertEquals("[1, 2]", actions().toString());

        // While something is selected, a tap toggles that row. Clearing the last selected row
        // returns the bar to [0].
        click(row(2));
        assertTrue(selected(1) && selected(2));
        click(row(1));
        assertTrue(selected(2) && !selected(1));
        click(row(2));
        assertFalse(selected(2));
        assertEquals("[0]", actions().toString());

        // Back clears the selection and keeps the activity open on the reading page.
        row(3).performLongClick();
        settle();
        activity.onBackPressed();
        settle();
        assertFalse(selected(3));
        assertEquals("[0]", actions().toString());
        assertFalse(activity.isFinishing());
        assertEquals(verses(), page().findViewById(R.id.rv_list));
    }

    @Test
    public void copyPutsSelectedVersesOnClipboard() {
        selectFirstVerse();
        click(row(3));
        action(1);
        // The clip holds the title, then one line per selected verse in verse order (1 and then
        // 3), then DOWNLOAD.
        assertEquals("Gênesis 1\n1 - 1:1\n3 - 1:3\n" + DOWNLOAD, clip());
        assertEquals("Texto copiado", ShadowToast.getTextOfLatestToast());
        assertFalse(selected(1) || selected(3));
        assertEquals("[0]", actions().toString());
    }

    @Test
    public void copyWithNothingSelectedDoesNothing() {
        selectFirstVerse();
        // After another chapter is opened the bar still shows copy and share, yet copy writes no
        // clip.
        openFromBookList(1, 2);
        action(1);
        assertNull(clip());
        assertEquals("[1, 2]", actions().toString());
    }

    @Test
    public void shareSendsSelectedVersesThroughChooser() {
        selectFirstVerse();
        action(2);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Compartilhar", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Gênesis 1\n1 - 1:1\n" + DOWNLOAD, send.getStringExtra(Intent.EXTRA_TEXT));
        assertFalse(selected(1));
        assertEquals("[0]", actions().toString());
    }

    @Test
    public void overflowMenuSetsSizeNightModeAndShares() {
        start();
        openFromBookList(1, 1);
        action(0);
        PopupWindow menu = shadowOf(app()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        View content = menu.getContentView();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());

        ((SeekBar) content.findViewById(R.id.seekBar)).setProgress(20);
        settle();
        // Example: progress 20 stores a size of 30.
        assertEquals(30, prefs.getInt("sizeText", 0));
        float density = app().getResources().getDisplayMetrics().scaledDensity;
        // The stored size is applied in sp, so the pixel size is 30 times scaledDensity.
        assertEquals(30 * density, ((TextView) row(1)).getTextSize(), 0.01);

        click(content.findViewById(R.id.ll_mode_noturne));
        assertFalse(prefs.getBoolean("modeDay", true));
        assertEquals(Color.WHITE, ((TextView) row(1)).getCurrentTextColor());
        assertEquals(app().getColor(R.color.black_light), ((ColorDrawable) page().getBackground()).getColor());
        // A second click returns to day mode, with black text on a white page.
        click(content.findViewById(R.id.ll_mode_noturne));
        assertEquals(Color.BLACK, ((TextView) row(1)).getCurrentTextColor());
        assertEquals(Color.WHITE, ((ColorDrawable) page().getBackground()).getColor());

        click(content.findViewById(R.id.ll_share));
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The overflow share sends "Leia hoje: ", the chapter title and DOWNLOAD, without any
        // verse text.
        assertEquals("Leia hoje: Gênesis 1 " + DOWNLOAD, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void markRowStoresChapterAndChecksCalendarDay() throws Exception {
        start();
        String[] today = today();
        ReadingDatabase db = new ReadingDatabase(app());
        // The row is fetched again after each click because the list rebuilds its rows. Child 0
        // stores the reading, and child 1, which deletes it, shows only while the reading is
        // stored.
        ViewGroup mark = (ViewGroup) row(verses().getChildCount() - 1);
        click(mark.getChildAt(0));
        assertNotNull(db.findReading(today[0], today[1]).getId());
        mark = (ViewGroup) row(verses().getChildCount() - 1);
        assertEquals(View.VISIBLE, mark.getChildAt(1).getVisibility());
        assertEquals(R.drawable.ic_check, todaysCheckIcon());

        // Reopening today's chapter still shows it as read, so the state comes from
        // ReadingDatabase and not from the old row.
        click(R.id.ll_today);
        mark = (ViewGroup) row(verses().getChildCount() - 1);
        assertEquals(View.VISIBLE, mark.getChildAt(1).getVisibility());
        click(mark.getChildAt(1));
        assertNull(db.findReading(today[0], today[1]).getId());
        mark = (ViewGroup) row(verses().getChildCount() - 1);
        assertEquals(View.GONE, mark.getChildAt(1).getVisibility());
        assertNotEquals(R.drawable.ic_check, todaysCheckIcon());
    }

    /** The check icon of today's row, which the calendar list shows first. */
    private int todaysCheckIcon() {
        // Ends back on the today tab, so callers find the reading page as they left it.
        click(R.id.ll_calendar);
        ListView calendar = page().findViewById(R.id.rv_list);
        int icon = shadowOf(((ImageButton) calendar.getChildAt(0).findViewById(R.id.ib_check)).getDrawable()).getCreatedFromResId();
        click(R.id.ll_today);
        return icon;
    }
}
