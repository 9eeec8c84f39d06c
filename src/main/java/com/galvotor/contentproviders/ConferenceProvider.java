/*
 * Exposes the conference SQLite database and read-only files from the app's files directory
 * through a content provider. A URI names the table in its first path segment and carries db_id,
 * db_name and session_id as query parameters. isValidUri gates query, insert, update and delete:
 * db_id must be absent or "conference", db_name must be set, and session_id must equal the cached
 * session of the current account. Queries are built by QueryBuilder from the table name, the
 * projection and every query parameter. applyBatch runs a list of operations in one transaction on
 * the database chosen by the first operation's URI.
 */
package com.galvotor.contentproviders;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.galvotor.config.Config;
import com.galvotor.db.prefs.ConferencePrefs;
import com.galvotor.db.querybuilders.QueryBuilder;
import com.galvotor.db.querybuilders.SqlQuery;
import com.galvotor.dbext.ConferenceSQLiteOpenHelper;
import com.galvotor.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConferenceProvider extends ContentProvider {

    private static final String TAG = "ConferenceProvider";

    public static final String SESSION_ID_PARAM = "session_id";
    public static final String DB_NAME_PARAM = "db_name";
    public static final String DB_ID_PARAM = "db_id";

    private static final String PATH_TILES = "tiles";
    private static final String PATH_BANNERS = "banners";
    public static final String PATH_CREATIVES = "creatives";


    public static final String AUTHORITY = "com.galvotor.mybio.contentproviders.ConferenceProvider";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    public static final Uri TILES_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_TILES).build();
    public static final Uri BANNERS_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_BANNERS).build();
    public static final Uri CREATIVES_URI = BASE_CONTENT_URI.buildUpon().appendPath(PATH_CREATIVES).build();

    public static Uri tableUri(String dbId, String tableName) {
        return BASE_CONTENT_URI.buildUpon()
                .appendPath(tableName)
                    .appendQueryParameter(DB_ID_PARAM, dbId)
                .build();
    }

    public static Uri tableUri(String tableName) {
        return tableUri("conference", tableName);
    }

    /**
     * Throws IndexOutOfBoundsException for a URI with no path segments.
     */
    public static String tableNameFromUri(Uri uri) {
        return uri.getPathSegments().get(0);
    }

    /**
     * Every parameter goes in, including db_id, db_name and session_id, with one string value per
     * name; for a repeated name, getQueryParameter supplies only the first value.
     */
    public static Map<String, Object> queryParams(Uri uri) {
        Map<String, Object> params = new HashMap<String, Object>();

        for (String paramName : uri.getQueryParameterNames()) {
            params.put(paramName, uri.getQueryParameter(paramName));
        }

        return params;
    }

    @Override
    public boolean onCreate() {
        // Nothing is opened here; each call picks its database helper from the URI through getDb.
        return true;
    }


    /**
     * Opens a file below the app's files directory read-only.
     * @param uri
     * @param mode
     * @return the descriptor, or null if the file does not exist
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        File filesDir = getContext().getFilesDir();
        // The URI path is resolved against the files directory, e.g. /creatives/a.png becomes
        // <filesDir>/creatives/a.png.
        File target = new File(filesDir, uri.getPath());
        try {
            // Canonical paths resolve ".." and symlinks, and the trailing separator stops a
            // sibling such as "files2" from matching the prefix "files".
            String filesRoot = filesDir.getCanonicalPath() + File.separator;
            if (!target.getCanonicalPath().startsWith(filesRoot)) {
                Log.e(TAG, "Path outside files directory: " + uri.getPath());
                return null;
            }
        } catch (IOException e) {
            Log.e(TAG, "Error resolving: " + uri.getPath() + "\n" + e.toString());
            return null;
        }
        ParcelFileDescriptor pfd = null;
        try {
            // The file is always opened read-only, whatever mode was requested.
            pfd = ParcelFileDescriptor.open(target, ParcelFileDescriptor.MODE_READ_ONLY);
        } catch (FileNotFoundException e) {
            try {
                // When a file under a creatives path is missing, the stored portrait launch screen
                // URL is cleared; if that fails, it is only logged and null is still returned.
                if (uri.getPath().contains(PATH_CREATIVES)) {
                    Config config = new Config(getContext());
                    ConferencePrefs.setPortraitLaunchScreenUrl(config.getPrefsManager(), null);
                }
            } catch (Exception e2) {
                Log.e(TAG, "Error resetting launch screens");
            }


            Log.e(TAG, "Error finding: " + target.getAbsolutePath() + "\n" + e.toString());
        }

        return pfd;
    }

    /**
     * Returns null for any db_id other than empty or "conference"; otherwise returns the helper
     * for the db_name parameter.
     */
    public SQLiteOpenHelper getDb(Uri uri) {
        String dbId = uri.getQueryParameter(DB_ID_PARAM);
        if (!TextUtils.isEmpty(dbId) && !dbId.equals("conference")) {
            return null;
        } else {
            String dbName = uri.getQueryParameter(DB_NAME_PARAM);
            return ConferenceSQLiteOpenHelper.getInstance(getContext(), dbName);
        }
    }

    /**
     * Requires getDb to return non-null for this URI; the callers here first check that through
     * isValidUri or the check in applyBatch.
     */
    public SQLiteDatabase getWritableDatabase(Uri uri) {
        SQLiteOpenHelper dbHelper = getDb(uri);
        return dbHelper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDatabase(Uri uri) {
        SQLiteOpenHelper dbHelper = getDb(uri);
        return dbHelper.getReadableDatabase();
    }

    public boolean isValidUri(Uri uri) {
        String dbId = uri.getQueryParameter(DB_ID_PARAM);
        // Example: db_name=conf.db with session_id=abc passes only while the cached session is
        // abc; with no account, session_id must be absent or empty. Missing values on both sides
        // are normalized to "" so that they compare equal.
        if (TextUtils.isEmpty(dbId) || dbId.equals("conference")) {
            String dbName = uri.getQueryParameter(DB_NAME_PARAM);
            if (!TextUtils.isEmpty(dbName)) {
                String uriSessionId = uri.getQueryParameter(SESSION_ID_PARAM);
                if (uriSessionId == null) uriSessionId = "";

                String sessionId;
                Config config = new Config(getContext());
                if (config.getAccount() != null) {
                    sessionId = config.getCachedSessionId();
                } else {
                    sessionId = "";
                }

                if (sessionId == null) sessionId = "";

                return uriSessionId.equals(sessionId);
            } else {
                return false;
            }
        }

        return false;
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // Returns null, not an empty array, for a null or empty list or a database that getDb
        // rejects.
        if (operations == null || operations.isEmpty() || getDb(operations.get(0).getUri()) == null) return null;

        SQLiteDatabase db = getWritableDatabase(operations.get(0).getUri());
        // Each operation's apply calls back into this provider's insert, update or delete and can
        // read earlier results through the results array. An exception skips
        // setTransactionSuccessful, so endTransaction rolls the batch back.
        db.beginTransaction();
        try {
            int numOperations = operations.size();
            ContentProviderResult[] results = new ContentProviderResult[numOperations];
            for (int i = 0; i < numOperations; i++) {
                results[i] = operations.get(i).apply(this, results, i);
            }

            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!isValidUri(uri)) return null;
        SQLiteDatabase db = getReadableDatabase(uri);
        // The selection, selectionArgs and sortOrder arguments are not read; filtering comes only
        // from the table name, the projection and the URI parameters.
        SqlQuery sql = QueryBuilder.forTable(tableNameFromUri(uri), projection, queryParams(uri)).getSqlQuery();
        Cursor cursor = db.rawQuery(sql.toSql(), sql.getSelectionArgsArray());

        if (cursor != null) {
            // Registers the cursor for change notifications on this exact URI.
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        if (!isValidUri(uri)) return null;
        SQLiteDatabase db = getWritableDatabase(uri);
        // A row that conflicts on a unique key is replaced, and SQLException is thrown on failure.
        // The returned URI keeps the query parameters and gains the row id, e.g.
        // .../sessions/42?db_id=conference.
        long id = db.replaceOrThrow(tableNameFromUri(uri), null, contentValues);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // -1 marks a rejected URI, which keeps it apart from a valid request that matched 0 rows.
        if (!isValidUri(uri)) return -1;
        SQLiteDatabase db = getWritableDatabase(uri);
        return db.delete(tableNameFromUri(uri), selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        if (!isValidUri(uri)) return -1;
        SQLiteDatabase db = getWritableDatabase(uri);
        return db.update(tableNameFromUri(uri), contentValues, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // No MIME types are reported for any URI.
        return null;
    }
}
