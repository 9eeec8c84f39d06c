/*
 * Exercises ConferenceProvider through the content resolver against a throwaway SQLite table. Each
 * test reaches a fresh database file through a table URI that carries a db_name query parameter.
 * Other query parameters, apart from session_id, act as equality filters on columns. The tests
 * cover plain reads and writes, batch atomicity, and refusal of URIs with no database, another
 * database or a mismatched session. They also check that file opening is limited to existing files
 * under the files directory.
 */
package com.galvotor.contentproviders;

import static com.galvotor.contentproviders.ConferenceProvider.AUTHORITY;
import static org.junit.Assert.*;

import android.app.Application;
import android.content.*;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import com.galvotor.dbext.ConferenceSQLiteOpenHelper;
import com.ralrelix.SdkReset;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConferenceProviderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver cr = app.getContentResolver();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private Uri uri;

    @Before public void setUp() {
        // The nanoTime suffix gives each test its own database file, so rows never leak between
        // tests.
        String db = "c" + System.nanoTime() + ".db";
        // The table is created directly through the helper, so the provider finds it ready; name
        // is NOT NULL, which the batch test relies on to make an insert fail.
        ConferenceSQLiteOpenHelper.getInstance(app, db).getWritableDatabase()
                .execSQL("CREATE TABLE t(_id INTEGER PRIMARY KEY, name TEXT NOT NULL, day TEXT)");
        uri = ConferenceProvider.tableUri("t").buildUpon().appendQueryParameter("db_name", db).build();
    }

    @After public void tearDown() throws Exception { SdkReset.reset(); }

    private Uri with(Uri u, String key, String value) { return u.buildUpon().appendQueryParameter(key, value).build(); }

    private static ContentValues row(String name, String day) {
        ContentValues v = new ContentValues();
        v.put("name", name);
        v.put("day", day);
        return v;
    }

    /**
     * Asserting a single column checks that the provider honours the requested projection.
     */
    private List<String> names(Uri u) {
        List<String> names = new ArrayList<>();
        try (Cursor c = cr.query(u, new String[] {"name"}, null, null, null)) {
            assertEquals(1, c.getColumnCount());
            while (c.moveToNext()) names.add(c.getString(0));
        }
        return names;
    }

    @Test public void readsAndWritesTheTable() {
        // The first insert into a fresh table gets row id 1 in the returned URI.
        assertEquals(1, ContentUris.parseId(cr.insert(uri, row("a", "mon"))));
        cr.insert(uri, row("b", "tue"));
        cr.insert(uri, row("c", "mon"));
        // The day parameter keeps only rows whose day is mon: a and c.
        assertEquals(List.of("a", "c"), names(with(uri, "day", "mon")));
        // Two filter parameters combine, and both must match, leaving only c.
        assertEquals(List.of("c"), names(with(with(uri, "day", "mon"), "name", "c")));
        assertEquals(1, cr.update(uri, row("b", "mon"), "name = ?", new String[] {"b"}));
        assertEquals(1, cr.delete(uri, "name = ?", new String[] {"a"}));
        // After b moves to mon and a is deleted, the mon rows are b and c.
        assertEquals(List.of("b", "c"), names(with(uri, "day", "mon")));
    }

    @Test public void batchIsOneTransaction() throws Exception {
        ArrayList<ContentProviderOperation> ok = new ArrayList<>(List.of(
                ContentProviderOperation.newInsert(uri).withValues(row("a", "mon")).build(),
                ContentProviderOperation.newInsert(uri).withValues(row("b", "mon")).build()));
        // Both inserts succeed, giving one result per operation.
        assertEquals(2, cr.applyBatch(AUTHORITY, ok).length);
        ArrayList<ContentProviderOperation> bad = new ArrayList<>(List.of(
                ContentProviderOperation.newInsert(uri).withValues(row("c", "mon")).build(),
                ContentProviderOperation.newInsert(uri).withValue("day", "mon").build()));
        // The failing second operation makes the whole batch throw SQLException.
        assertThrows(SQLException.class, () -> cr.applyBatch(AUTHORITY, bad));
        // c is absent, so the batch's first insert was rolled back together with the failed one.
        assertEquals(List.of("a", "b"), names(uri));
    }

    @Test public void refusesUriWithoutDbOrWithOtherDbOrSession() throws Exception {
        Uri noDb = ConferenceProvider.tableUri("t");
        Uri otherDb = ConferenceProvider.tableUri("other", "t");
        // A URI naming another database is refused with null or -1 instead of an exception, for
        // single calls and batches alike.
        assertNull(cr.query(otherDb, null, null, null, null));
        assertNull(cr.applyBatch(AUTHORITY, new ArrayList<>(List.of(ContentProviderOperation.newInsert(otherDb).build()))));
        assertNull(cr.query(noDb, null, null, null, null));
        assertNull(cr.insert(noDb, row("a", "mon")));
        assertEquals(-1, cr.update(noDb, row("a", "mon"), null, null));
        assertEquals(-1, cr.delete(noDb, null, null));
        // commit writes synchronously, so the provider sees session s1 before the next query; s2
        // is then refused and s1 accepted.
        prefs.edit().putString("account", "me").putString("cached_session_id", "s1").commit();
        assertNull(cr.query(with(uri, "session_id", "s2"), null, null, null, null));
        Uri session = with(uri, "session_id", "s1");
        assertNotNull(cr.insert(session, row("a", "mon")));
        assertEquals(List.of("a"), names(session));
    }

    private ParcelFileDescriptor open(String path) throws IOException {
        return cr.openFileDescriptor(Uri.parse("content://" + AUTHORITY + path), "r");
    }

    @Test public void opensOnlyExistingFilesUnderFilesDir() throws Exception {
        File files = app.getFilesDir();
        new File(files, "creatives").mkdirs();
        Files.write(new File(files, "creatives/a.txt").toPath(), "hi".getBytes());
        // This file sits beside the files directory, the target of the traversal attempt below.
        Files.write(new File(files.getParentFile(), "secret.txt").toPath(), "no".getBytes());
        try (ParcelFileDescriptor pfd = open("/creatives/a.txt")) {
            // The descriptor was opened with mode "r", so writing through it fails.
            assertThrows(IOException.class, () -> new FileOutputStream(pfd.getFileDescriptor()).write(1));
            assertEquals("hi", new String(new FileInputStream(pfd.getFileDescriptor()).readAllBytes()));
        }
        // A path climbing out of the files directory with .. gets null.
        assertNull(open("/../secret.txt"));
        prefs.edit().putString("portrait_launch_screen_url", "u").commit();
        // A missing banner returns null and leaves the launch screen preference in place.
        assertNull(open("/banners/x.png"));
        assertTrue(prefs.contains("portrait_launch_screen_url"));
        // A missing creative also returns null but clears portrait_launch_screen_url.
        assertNull(open("/creatives/x.png"));
        assertFalse(prefs.contains("portrait_launch_screen_url"));
    }
}
