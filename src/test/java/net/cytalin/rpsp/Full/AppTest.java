/*
 * Base class for the app's Robolectric tests. Each test first gets a real wall clock, then start()
 * launches MainActivity, and settle() drives the main looper and the app's background loader
 * threads until both are quiet. Every click helper calls settle() so that assertions see the
 * finished screen. The data helpers read the plan (map.xml) and the book names (books.xml)
 * straight from XML resources, which lets tests compute the expected chapter. The page helpers
 * depend on activity, so start() must run before them.
 */
package net.cytalin.rpsp.Full;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** What the app's tests share: the host's clock, the start, the loader threads and the plan. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Null until start() runs. shown(), page(), verses() and selected() all read from activity.
     */
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** Robolectric's framework clock starts near 1970; the app's dates are today's. */
    @Before
    public void setHostClock() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts MainActivity as the launcher does and waits for its loaders. */
    protected MainActivity start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() carries the activity through create, start and resume, so its views exist when
        // settle() runs.
        controller = Robolectric.buildActivity(MainActivity.class, launch).setup();
        activity = controller.get();
        settle();
        return activity;
    }

    /** Runs the main looper until no loader thread of the app is left and nothing is due. */
    protected static void settle() {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Several rounds are needed because a loader may post its result to the main looper, and
        // running that result may start another loader. At most 2000 rounds run before the test
        // fails.
        for (int i = 0; i < 2000; i++) {
            main.idle();
            awaitLoaders();
            if (main.isIdle()) return;
        }
        throw new AssertionError("the main looper did not settle");
    }

    /** Waits until no loader thread of the app is left, without running the main looper. */
    protected static void awaitLoaders() {
        // Polls every 5 ms, up to 2000 times (about 10 seconds), before failing.
        for (int i = 0; i < 2000; i++) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            if (!loaderRunning()) return;
        }
        throw new AssertionError("the app's loader threads did not end");
    }

    private static boolean loaderRunning() {
        // A thread counts as a loader if any frame belongs to the app's package and its class name
        // does not end in Test; this keeps the calling test thread's own frames from counting.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("net.cytalin.rpsp.Full.") && !frame.getClassName().endsWith("Test")) return true;
            }
        }
        return false;
    }

    /** The attribute value of the first element of an XML resource whose key attribute is value. */
    protected static String find(int xml, String key, String value, String attribute) throws Exception {
        XmlResourceParser parser = app().getResources().getXml(xml);
        // Only start tags are compared, with no namespace. The first matching element wins, and
        // reaching the end without a match fails.
        while (parser.next() != XmlResourceParser.END_DOCUMENT) {
            if (parser.getEventType() == XmlResourceParser.START_TAG && value.equals(parser.getAttributeValue(null, key))) {
                return parser.getAttributeValue(null, attribute);
            }
        }
        throw new AssertionError("no " + key + "=" + value);
    }

    /** Today's plan day in map.xml: {book id, chapter}. */
    protected static String[] today() throws Exception {
        // Plan days are keyed by the day's noon in UTC epoch seconds; for example, 1970-01-02
        // gives 86400 + 43200 = 129600. The day itself comes from LocalDate.now() in the default
        // zone.
        String noon = String.valueOf(LocalDate.now().atTime(12, 0).toEpochSecond(ZoneOffset.UTC));
        return new String[] {find(R.xml.map, "date", noon, "idBook"), find(R.xml.map, "date", noon, "idChapter")};
    }

    protected static String title(String book, String chapter) throws Exception {
        // Example from the tests: book 2, chapter 3 yields "Êxodo 3".
        return find(R.xml.books, "id", book, "name") + " " + chapter;
    }

    /** Opens a chapter as a person does: the bible tab, the book, then the chapter number. */
    protected void openFromBookList(int book, int chapter) {
        // book and chapter are 1-based while list positions are 0-based, so book 2 is position 1.
        activity.findViewById(R.id.ll_bible).performClick();
        settle();
        // page() is looked up again after each click, because the shown page can change.
        itemClick(page().findViewById(R.id.lv_books), book - 1);
        itemClick(page().findViewById(R.id.lv_books_number), chapter - 1);
    }

    /** Taps the list's row at position, scrolled into view first when it is out of sight. */
    protected static void itemClick(ListView list, int position) {
        // getChildAt indexes only the visible rows, so a row out of sight is scrolled in first.
        // Then, for example, position 12 with the first visible position at 10 is child 2.
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            settle();
        }
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
        settle();
    }

    /** The index of the page the pager shows: 0 home, 1 calendar, 2 reading, 3 book list. */
    protected int shown() {
        ViewGroup pager = activity.findViewById(R.id.rl_content);
        // Pages are told apart by visibility alone, so the first VISIBLE child is taken as the
        // shown page.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getVisibility() == View.VISIBLE) return i;
        }
        throw new AssertionError("no page shows");
    }

    protected View page() {
        return ((ViewGroup) activity.findViewById(R.id.rl_content)).getChildAt(shown());
    }

    protected void click(int id) {
        click(activity.findViewById(id));
    }

    protected static void click(View view) {
        view.performClick();
        settle();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The reading page's list. */
    protected ListView verses() {
        ViewGroup pager = activity.findViewById(R.id.rl_content);
        // Always child 2, whichever page is shown.
        return pager.getChildAt(2).findViewById(R.id.rv_list);
    }

    /** Whether the reading page's row at position shows as a selected verse. */
    protected boolean selected(int position) {
        // position is a child index, which equals the adapter position only while the list is
        // scrolled to its top.
        View row = verses().getChildAt(position);
        return row.getBackground() instanceof ColorDrawable
                && ((ColorDrawable) row.getBackground()).getColor() == app().getColor(R.color.blue_light);
    }

    /** The texts of the rows the list shows, with the type of each row's view. */
    protected static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Rows that are not TextViews are reported by class name, such as the leading "View"
            // and the trailing "FrameLayout" mark row.
            rows.add(row instanceof TextView ? ((TextView) row).getText().toString() : row.getClass().getSimpleName());
        }
        return rows;
    }
}
