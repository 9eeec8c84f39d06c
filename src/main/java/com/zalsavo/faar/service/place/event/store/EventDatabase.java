/*
 * Opens the SQLite file of place events at schema version 1 and creates its single place_events
 * table.
 */
package com.zalsavo.faar.service.place.event.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SQLite database of place events: one table.
 */
public class EventDatabase extends SQLiteOpenHelper {
    static final String TABLE = "place_events";

    public EventDatabase(Context context) {
        super(context, "ralrelix_place_events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id autoincrements; the other columns match the ones DatabaseEventStore fills on insert.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, place_id TEXT,"
                + " place_name TEXT, organization_id TEXT, timestamp INTEGER, latitude REAL, longitude REAL,"
                + " accuracy REAL, source TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the table and recreates it, so stored events are lost on
        // upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }
}
