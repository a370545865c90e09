/*
 * Launches MainActivity with the launcher intent and checks the reading page it opens on: the
 * title of today's plan chapter, the verse rows between a leading View and a trailing FrameLayout
 * mark row, and the today tab's calendar drawable for the current day of the month.
 */
package net.cytalin.rpsp.Full;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import java.util.Calendar;

import org.junit.Test;

/** The start command: MainActivity as the launcher starts it, on today's plan chapter. */
public class LaunchTest extends AppTest {

    @Test
    public void launcherShowsTodaysPlanChapter() throws Exception {
        start();
        String[] today = today();

        assertEquals(title(today[0], today[1]), text(page(), R.id.tv_chapter));
        // The test data gives chapter 1 three verses and every other chapter one.
        String verses = today[1].equals("1") ? "[View, 1 1:1, 1 1:2, 1 1:3, FrameLayout]" : "[View, 1 " + today[1] + ":1, FrameLayout]";
        assertEquals(verses, rows(verses()).toString());
        assertEquals(verses(), page().findViewById(R.id.rv_list));

        // Uses Calendar in the default zone, the same zone LocalDate.now() uses in today().
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        ImageView tab = activity.findViewById(R.id.iv_today);
        assertEquals(app().getResources().getIdentifier("calendar_" + day, "drawable", app().getPackageName()),
                shadowOf(tab.getDrawable()).getCreatedFromResId());
    }
}
