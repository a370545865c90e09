/*
 * Exercises ReadingDatabase directly on the application context. The first test shows that
 * repeated inserts of the same book and chapter each add a row, and that one delete removes all of
 * them while leaving other chapters alone. The second calls the counting, listing and lookup
 * methods and then checks that Robolectric's close-guard reported nothing, meaning each of those
 * calls closes what it opens.
 */
package net.cytalin.rpsp.Full;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

/** The store of read chapters that the mark row, the calendar and the progress page share. */
public class ReadingDatabaseTest extends AppTest {

    @Test
    public void repeatsAddRowsAndDeleteRemovesEveryOne() {
        ReadingDatabase db = new ReadingDatabase(app());
        // There is no duplicate check; this second identical insert makes a second row.
        db.insertReading("1", "2");
        db.insertReading("1", "2");
        db.insertReading("2", "1");
        assertEquals(3, db.countRows("tab_leitura"));
        assertEquals("1 2, 1 2, 2 1", entries(db));
        // A chapter with no reading still yields an entry object, and its id is null.
        assertNull(db.findReading("2", "2").getId());

        db.deleteReading("1", "2");
        assertNull(db.findReading("1", "2").getId());
        assertNotNull(db.findReading("2", "1").getId());
        assertEquals(1, db.countRows("tab_leitura"));
    }

    @Test
    public void countListAndLookupCloseTheirCursors() {
        ReadingDatabase db = new ReadingDatabase(app());
        db.insertReading("1", "2");
        db.countRows("tab_leitura");
        db.getAllReadings();
        db.findReading("1", "2");
        // An empty list means no close-guard error was reported for any of these calls.
        assertEquals("[]", ShadowCloseGuard.getErrors().toString());
    }

    private static String entries(ReadingDatabase db) {
        StringBuilder text = new StringBuilder();
        for (ReadingDatabase.ReadingEntry entry : db.getAllReadings()) {
            text.append(text.length() == 0 ? "" : ", ").append(entry.getBook()).append(' ').append(entry.getChapter());
        }
        return text.toString();
    }
}
