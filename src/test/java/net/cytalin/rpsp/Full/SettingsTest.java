/*
 * Tests the settings screen the way the app reaches it. openSettings starts the main activity,
 * clicks the settings tab and builds Settings from the intent that click started, so both tests
 * get the extras the app sends. The first test taps each preference row through tap and reads the
 * dialog or intent it produced. The second drags the hour seek bar and checks SharedPreferences
 * before and after the touch ends, then reads the stored hour back in a second Settings.
 */
package net.cytalin.rpsp.Full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.lang.reflect.Field;

import net.cytalin.rpsp.Full.settings.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The settings screen from the settings tab, its hour and minute bars, and the service. */
public class SettingsTest extends AppTest {

    private Settings openSettings() {
        // The settings tab click must start an activity; the shadow hands back that intent and
        // removes it from its queue.
        start();
        click(R.id.ll_settings);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
        settle();
        return settings;
    }

    private static Intent tap(Settings settings, int position) {
        // Clicks the row at position, with an id equal to position, and returns the next activity
        // Settings started, or null if none. Each call takes that intent off the queue, so a later
        // tap never sees an earlier tap's intent.
        settings.getListView().performItemClick(null, position, position);
        settle();
        return shadowOf(settings).getNextStartedActivity();
    }

    private static String alert() {
        // Reads the newest AlertDialog Robolectric recorded, so the record must be reset between
        // taps to tell one dialog from the next.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void settingsShowsPreferencesAndHandlesEach() throws Exception {
        Settings settings = openSettings();
        PreferenceScreen screen = settings.getPreferenceScreen();
        StringBuilder keys = new StringBuilder();
        // Each key is followed by a space, so the expected string fixes both the set and the order
        // of the six preferences.
        for (int i = 0; i < screen.getPreferenceCount(); i++) keys.append(screen.getPreference(i).getKey()).append(' ');
        assertEquals("sobre schudeleS schudeleH schudeleM site doar ", keys.toString());

        // Rows 0 and 1 start no activity and show the same notice. The reset between them makes
        // the second alert fail unless the second tap showed its own dialog.
        assertNull(tap(settings, 0));
        assertEquals("Disponível na próxima versão.", alert());
        ShadowAlertDialog.reset();
        assertNull(tap(settings, 1));
        assertEquals("Disponível na próxima versão.", alert());
        assertTrue(((CheckBoxPreference) screen.getPreference(1)).isChecked());

        // Rows 4 and 5 are the site and doar keys. Comparing the whole flags value means
        // FLAG_ACTIVITY_NEW_TASK is the only flag set.
        Intent site = tap(settings, 4);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.site.example/sobre", site.getDataString());
        Intent donate = tap(settings, 5);
        assertEquals("market://details?id=net.example.rpsp.Full.Donate", donate.getDataString());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, donate.getFlags());

        // launchIntent is private, so it is read by reflection. The manifest must declare a
        // service matching it, and BackgroundService returns null from onBind, so it can be
        // started but not bound.
        Field field = Settings.class.getDeclaredField("launchIntent");
        field.setAccessible(true);
        Intent service = (Intent) field.get(settings);
        assertNotNull(settings.getPackageManager().resolveService(service, 0));
        assertNull(Robolectric.buildService(BackgroundService.class, service).create().get().onBind(service));

        // Back starts MainActivity and finishes Settings.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void hourAndMinuteBarsShowValueAndStoreItWhenTouchEnds() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app());
        // Only the minute is stored, so the hour row shows 8 with nothing saved, while the minute
        // row shows the stored 30.
        prefs.edit().putInt("schudeleM", 30).commit();
        Settings settings = openSettings();
        ListView list = settings.getListView();
        // Rows 2 and 3 follow the key order above. With maxima 23 and 59, a bar's progress is the
        // hour or minute itself.
        View hour = list.getChildAt(2);
        assertEquals("Hora do lembrete", text(hour, R.id.title));
        TextView value = hour.findViewById(R.id.qnt_value);
        assertEquals("8", value.getText().toString());
        SeekBar bar = hour.findViewById(R.id.seekBarPreference);
        assertEquals(23, bar.getMax());
        View minute = list.getChildAt(3);
        assertEquals("30", text(minute, R.id.qnt_value));
        assertEquals(59, ((SeekBar) minute.findViewById(R.id.seekBarPreference)).getMax());

        // The touch goes down at a third of the width and moves to 90%, so on a 0–23 bar progress
        // lands near 0.9 × 23 ≈ 21, shifted by padding. The label follows at once, but the
        // preference is written only on ACTION_UP.
        float y = bar.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, bar.getWidth() / 3f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, bar.getWidth() * 0.9f, y, 0));
        int moved = bar.getProgress();
        assertNotEquals(8, moved);
        assertEquals(String.valueOf(moved), value.getText().toString());
        assertFalse(prefs.contains("schudeleH"));
        bar.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, bar.getWidth() * 0.9f, y, 0));
        // A default of -1 tells a missing key apart from any hour 0–23.
        assertEquals(moved, prefs.getInt("schudeleH", -1));

        // A fresh Settings with no intent shows the stored hour in row 2.
        settings = Robolectric.buildActivity(Settings.class).setup().get();
        settle();
        assertEquals(String.valueOf(moved), text(settings.getListView().getChildAt(2), R.id.qnt_value));
    }
}
