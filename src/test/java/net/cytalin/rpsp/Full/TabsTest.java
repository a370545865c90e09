/*
 * Drives the main activity's tabs against a ReadingDatabase whose readings outlive activity
 * restarts. Tests write readings through db, start the activity, click tabs and read the page
 * shown. They cover the 396-row calendar, its check button and the jump to a chapter, the book
 * list with its number column and pinned overlay, the home counts, and the tab history walked by
 * back.
 */
package net.cytalin.rpsp.Full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import net.cytalin.rpsp.Full.bible.Book;
import net.cytalin.rpsp.Full.bible.ListViewFixed;
import net.cytalin.rpsp.Full.calendar.CalendarAdapter;
import net.cytalin.rpsp.Full.calendar.CalendarDay;
import net.cytalin.rpsp.Full.calendar.CalendarFragment;
import net.cytalin.rpsp.Full.settings.Settings;

import org.junit.Test;

/** The calendar, the book list, the progress page, and the tabs with their back stack. */
public class TabsTest extends AppTest {

    /**
     * Built from the application context, so the tests read and write readings before or after
     * start and the screens are expected to show them.
     */
    private final ReadingDatabase db = new ReadingDatabase(app());

    private View calendarRow(int position) {
        // ListView keeps children only for visible rows, so the child index is position minus the
        // first visible position. Row 395 of 396 cannot reach the top, so the first visible
        // position stays lower and the index is the offset from it.
        ListView list = page().findViewById(R.id.rv_list);
        list.setSelection(position);
        settle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static int icon(View row) {
        // Gets the resource id Robolectric recorded for the check button's drawable, so rows
        // compare against R.drawable ids.
        return shadowOf(((ImageButton) row.findViewById(R.id.ib_check)).getDrawable()).getCreatedFromResId();
    }

    private boolean checked(int tab) {
        // Each tab is a ViewGroup whose first child is a ToggleButton.
        return ((ToggleButton) ((ViewGroup) activity.findViewById(tab)).getChildAt(0)).isChecked();
    }

    private static void animate() {
        // Moves the main looper's clock one second ahead so delayed posts and animations complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle();
    }

    private static String month(int year, int planYear) {
        // Expects the month name alone when year is the current year, otherwise the short month
        // followed by planYear.
        return year == LocalDate.now().getYear() ? "December" : "Dec, " + planYear;
    }

    @Test
    public void calendarListsPlanDaysScrolledToToday() throws Exception {
        db.insertReading("1", "1");
        start();
        click(R.id.ll_calendar);
        ListView list = page().findViewById(R.id.rv_list);
        // Expects 396 rows, opened at the number of days from the plan's first day to today, so
        // today must fall inside the plan.
        assertEquals(396, list.getCount());
        assertEquals(ChronoUnit.DAYS.between(LocalDate.of(2026, 12, 1), LocalDate.now()), list.getFirstVisiblePosition());
        View row = list.getChildAt(0);
        String[] today = today();
        assertEquals(title(today[0], today[1]), text(row, R.id.tv_book));
        assertEquals(Typeface.BOLD, ((TextView) row.findViewById(R.id.tv_book)).getTypeface().getStyle());
        assertEquals(String.valueOf(LocalDate.now().getDayOfMonth()), text(row, R.id.tv_day));
        assertEquals(new SimpleDateFormat("EEEE").format(new Date()), text(row, R.id.tv_date));

        // Row 0 is the plan's first day. A null typeface counts as not bold. Its ic_check comes
        // from the reading inserted above.
        row = calendarRow(0);
        assertEquals("Gênesis 1", text(row, R.id.tv_book));
        Typeface face = ((TextView) row.findViewById(R.id.tv_book)).getTypeface();
        assertFalse(face != null && face.getStyle() == Typeface.BOLD);
        assertEquals("Tuesday", text(row, R.id.tv_date));
        assertEquals("1", text(row, R.id.tv_day));
        assertEquals(month(2026, 2026), text(row, R.id.tv_dayweek));
        assertEquals(R.drawable.ic_check, icon(row));
        assertEquals(R.drawable.ball_red, icon(calendarRow(1)));
        row = calendarRow(395);
        assertEquals("2 Crônicas 29", text(row, R.id.tv_book));
        assertEquals(month(2027, 2027), text(row, R.id.tv_dayweek));
        assertEquals(R.drawable.ball_yellow, icon(row));
    }

    @Test
    public void calendarDaysReachTheListOnTheMainThreadOnceEachLoad() throws Exception {
        start();
        CalendarFragment calendar = null;
        // Picks the CalendarFragment the activity added. With several, the last wins; with none,
        // calendar stays null.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof CalendarFragment) calendar = (CalendarFragment) fragment;
        }
        Field field = CalendarFragment.class.getDeclaredField("adapter");
        field.setAccessible(true);
        CalendarAdapter adapter = (CalendarAdapter) field.get(calendar);
        CalendarDay first = adapter.getDay(0);

        FragmentManager manager = activity.getFragmentManager();
        // Detaching and then attaching, each with commitNow, drops and rebuilds the fragment's
        // view, so its load runs again.
        manager.beginTransaction().detach(calendar).commitNow();
        manager.beginTransaction().attach(calendar).commitNow();
        awaitLoaders();
        // The loader is done but the main looper has not run, so the adapter still holds the same
        // first day: new days arrive only on the main thread. 396 rows before and after settle
        // means the load replaced the rows rather than adding a second set.
        assertSame(first, adapter.getDay(0));
        assertEquals(396, adapter.getItemCount());
        settle();
        assertEquals(396, ((ListView) calendar.getView().findViewById(R.id.rv_list)).getCount());
    }

    @Test
    public void checkButtonFlipsDayAndItStaysAfterRestart() {
        start();
        click(R.id.ll_calendar);
        View row = calendarRow(1);
        // The click writes the reading at once, but the icon stays ball_red until animate lets the
        // animation end.
        row.findViewById(R.id.ib_check).performClick();
        assertNotNull(db.findReading("1", "2").getId());
        assertNotNull(row.findViewById(R.id.ib_check).getAnimation());
        assertEquals(R.drawable.ball_red, icon(row));
        animate();
        assertEquals(R.drawable.ic_check, icon(calendarRow(1)));

        // After a full teardown and restart, the row is rebuilt from the database, and a second
        // click deletes the reading.
        controller.pause().stop().destroy();
        start();
        click(R.id.ll_calendar);
        calendarRow(1).findViewById(R.id.ib_check).performClick();
        animate();
        assertNull(db.findReading("1", "2").getId());
        assertEquals(R.drawable.ball_red, icon(calendarRow(1)));
    }

    @Test
    public void calendarRowOpensChapterWithStoredMarkAndSelectsBibleTab() {
        db.insertReading("1", "3");
        start();
        click(R.id.ll_calendar);
        // Row 2 is the third plan day, so it opens chapter 3 on page 2, with the stored mark on
        // the last verse row. The bible tab is selected but its toggle is not checked; clicking it
        // shows page 3, the book list.
        calendarRow(2).performClick();
        settle();
        assertEquals(2, shown());
        assertEquals("Gênesis 3", text(page(), R.id.tv_chapter));
        ListView verses = verses();
        ViewGroup mark = (ViewGroup) verses.getChildAt(verses.getChildCount() - 1);
        assertEquals(View.VISIBLE, mark.getChildAt(1).getVisibility());
        assertTrue(activity.findViewById(R.id.ll_bible).isSelected());
        assertFalse(checked(R.id.ll_bible) || checked(R.id.ll_calendar));

        click(R.id.ll_bible);
        assertEquals(3, shown());
    }

    @Test
    public void bookListHighlightsBookAndFillsNumbers() {
        start();
        click(R.id.ll_bible);
        ListView books = page().findViewById(R.id.lv_books);
        ListView numbers = page().findViewById(R.id.lv_books_number);
        assertEquals(66, books.getCount());
        assertEquals("Gênesis", ((Book) books.getItemAtPosition(0)).getName());
        assertEquals("Apocalipse", ((Book) books.getItemAtPosition(65)).getName());
        int width = books.getWidth();
        // 80 dp in pixels, e.g. 160 at density 2. The first book tap narrows the list by this and
        // gives the number column exactly this width.
        int shrink = (int) (80 * app().getResources().getDisplayMetrics().density);

        itemClick(books, 0);
        animate();
        assertEquals(width - shrink, books.getWidth());
        assertEquals(shrink, numbers.getWidth());
        assertHighlighted(books, 0, true);
        assertEquals(50, numbers.getCount());
        assertEquals("1", ((TextView) numbers.getChildAt(0)).getText().toString());

        // A second tap moves the highlight and refills the numbers, but the list does not shrink
        // again.
        itemClick(books, 1);
        animate();
        assertEquals(width - shrink, books.getWidth());
        assertHighlighted(books, 0, false);
        assertHighlighted(books, 1, true);
        assertEquals(40, numbers.getCount());
    }

    private void assertHighlighted(ListView books, int position, boolean highlighted) {
        View row = books.getChildAt(position - books.getFirstVisiblePosition());
        // A background that is not a ColorDrawable counts as colour 0, which is not the highlight
        // colour.
        int color = row.getBackground() instanceof ColorDrawable ? ((ColorDrawable) row.getBackground()).getColor() : 0;
        assertEquals(highlighted, color == app().getColor(R.color.yellow_light));
        assertEquals(highlighted ? View.VISIBLE : View.GONE, row.findViewById(R.id.iv_arrow).getVisibility());
    }

    @Test
    public void highlightedBookStaysPinnedUntilListScrollsBackOrRowIsTapped() throws Exception {
        start();
        click(R.id.ll_bible);
        ListView books = page().findViewById(R.id.lv_books);
        itemClick(books, 3);
        Field overlay = ListViewFixed.class.getDeclaredField("overlay");
        overlay.setAccessible(true);
        int row = books.getChildAt(0).getHeight();

        // Scrolling 3.5 rows leaves highlighted row 3 half visible. Two more rows reach first
        // position 5 and the row is pinned in the overlay. Three rows back reach position 2 and it
        // is unpinned.
        books.scrollListBy(row * 3 + row / 2);
        assertEquals(3, books.getFirstVisiblePosition());
        books.scrollListBy(row * 2);
        settle();
        assertEquals(5, books.getFirstVisiblePosition());
        assertNotNull(overlay.get(books));
        books.scrollListBy(-row * 3);
        settle();
        assertNull(overlay.get(books));

        books.scrollListBy(row);
        books.scrollListBy(row * 2);
        settle();
        assertNotNull(overlay.get(books));
        itemClick(books, books.getFirstVisiblePosition() + 2);
        assertNull(overlay.get(books));
    }

    @Test
    public void homeShowsReadCountAndPercent() {
        start();
        click(R.id.ll_home);
        assertEquals("0 capítulos lidos", text(page(), R.id.tv_nChapter));
        assertEquals("0%", text(page(), R.id.tv_percent));
        // The readings are inserted after home was shown, so the test leaves and re-enters home to
        // have the page count them.
        for (int i = 1; i <= 100; i++) db.insertReading("19", String.valueOf(i));
        click(R.id.ll_calendar);
        click(R.id.ll_home);
        assertEquals("100 capítulos lidos", text(page(), R.id.tv_nChapter));
        assertEquals("8.4%", text(page(), R.id.tv_percent));
    }

    @Test
    public void progressCountEndingAfterTheActivityIsGoneIsDropped() {
        start();
        // Settings is clicked before home's count ends, and the activity is destroyed before the
        // looper runs. The test passes only if the late result is dropped without an exception.
        activity.findViewById(R.id.ll_home).performClick();
        activity.findViewById(R.id.ll_settings).performClick();
        controller.pause().stop().destroy();
        settle();
        assertTrue(activity.isDestroyed());
    }

    @Test
    public void tabsSwitchPagesAndBackWalksTheLastFive() {
        start();
        click(R.id.ll_calendar);
        assertEquals(1, shown());
        assertTrue(checked(R.id.ll_calendar));
        assertFalse(activity.findViewById(R.id.ll_today).isSelected());
        click(R.id.ll_home);
        assertTrue(checked(R.id.ll_home));
        assertFalse(checked(R.id.ll_calendar));
        for (int tab : new int[] {R.id.ll_bible, R.id.ll_home, R.id.ll_calendar, R.id.ll_bible}) click(tab);

        // The clicks go calendar, home, bible, home, calendar, bible, on pages 1, 0, 3, 0, 1, 3.
        // Five backs retrace them, and the sixth finishes instead of reaching the starting page,
        // since only five are kept.
        for (int page : new int[] {1, 0, 3, 0, 1}) {
            activity.onBackPressed();
            settle();
            assertEquals(page, shown());
        }
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reselectingATabDoesNothingAndItsRepeatIsNotStacked() {
        start();
        for (int i = 0; i < 3; i++) click(R.id.ll_calendar);
        // Had each repeated calendar click been stacked, the backs would land on page 1; page 2
        // shows calendar was pushed once.
        activity.onBackPressed();
        activity.onBackPressed();
        settle();
        assertEquals(2, shown());

        verses().getChildAt(1).performLongClick();
        settle();
        click(R.id.ll_today);
        assertTrue(selected(1));
    }

    @Test
    public void settingsTabStartsSettingsAndFinishes() {
        start();
        click(R.id.ll_settings);
        assertEquals(Settings.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
