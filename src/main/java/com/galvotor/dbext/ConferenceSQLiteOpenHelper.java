/*
 * Caches one SQLiteOpenHelper per database name, so every caller for a conference shares one
 * helper and its open database. The helper creates no tables and performs no upgrade steps.
 */
package com.galvotor.dbext;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * One helper per conference database; the tables come with the conference's data.
 */
public class ConferenceSQLiteOpenHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;
    /**
     * Guarded by the synchronized getInstance; entries are never removed, so each helper lives for
     * the process.
     */
    private static final Map<String, ConferenceSQLiteOpenHelper> INSTANCES = new HashMap<>();

    private ConferenceSQLiteOpenHelper(Context context, String dbName) {
        super(context, dbName, null, VERSION);
    }

    public static synchronized ConferenceSQLiteOpenHelper getInstance(Context context, String dbName) {
        ConferenceSQLiteOpenHelper helper = INSTANCES.get(dbName);
        if (helper == null) {
            // Keeps the application context, so a cached helper does not hold the caller's
            // activity alive for the life of the process.
            helper = new ConferenceSQLiteOpenHelper(context.getApplicationContext(), dbName);
            INSTANCES.put(dbName, helper);
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * With VERSION fixed at 1, this runs only if a database file carries a lower version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
