/*
 * Stores each VodHistory as a Java-serialized blob in a one-table SQLite database, keyed by title,
 * with save_time kept as a separate column for sorting. A single instance per process, opened on
 * the application context, serves every caller; find reads one title and findAll reads all, and
 * both turn an unreadable blob into null.
 */
package com.pelsatro.goddess.vod.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelsatro.goddess.vod.model.VodHistory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/** The watch history of films, one row per title. */
public final class HistoryDao extends SQLiteOpenHelper {
    private static HistoryDao instance;

    private HistoryDao(Context context) {
        super(context, "goddess_history.db", null, 1);
    }

    public static synchronized HistoryDao getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the shared helper from holding on to an activity.
            instance = new HistoryDao(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // save_time is TEXT, so findAll's order is by string comparison of the stored values.
        db.execSQL("CREATE TABLE history (title TEXT PRIMARY KEY, save_time TEXT, data BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public void save(VodHistory history) {
        ContentValues values = new ContentValues();
        values.put("title", history.getTitle());
        values.put("save_time", history.getSaveTime());
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(history);
            out.flush();
            values.put("data", bytes.toByteArray());
        } catch (IOException e) {
            // A write failure surfaces as an unchecked exception and nothing is stored.
            throw new IllegalStateException(e);
        }
        // CONFLICT_REPLACE overwrites the row of an existing title, so saving a film again updates
        // its data and time instead of adding a row.
        getWritableDatabase().insertWithOnConflict("history", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public VodHistory find(String title) {
        try (Cursor cursor = getReadableDatabase().query("history", new String[] {"data"}, "title = ?",
                new String[] {String.valueOf(title)}, null, null, null)) {
            return cursor.moveToFirst() ? read(cursor.getBlob(0)) : null;
        }
    }

    /** Every film watched, the last watched first. */
    public List<VodHistory> findAll() {
        List<VodHistory> all = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query("history", new String[] {"data"}, null, null, null, null, "save_time DESC")) {
            while (cursor.moveToNext()) {
                VodHistory history = read(cursor.getBlob(0));
                // Rows whose blob fails to deserialize are skipped, so the list can be shorter
                // than the table.
                if (history != null) {
                    all.add(history);
                }
            }
        }
        return all;
    }

    private static VodHistory read(byte[] data) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data))) {
            return (VodHistory) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // Bad or incompatible data yields null instead of an exception.
            return null;
        }
    }
}
