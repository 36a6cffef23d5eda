/*
 * Keeps a one-table SQLite store of collected films keyed by video URL, reached through one
 * process-wide helper. isCollected looks a film up by that key, and toggleCollect uses it to
 * choose between delete and insert. findHistory asks HistoryDao and keeps only results of the
 * detail page's History type.
 */
package core.app.data.storage.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelsatro.goddess.vod.db.HistoryDao;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.VodHistory;

/** Collected films (by their detail URL) and the lookup of a film's watch history. */
public final class VodDbHelper extends SQLiteOpenHelper {
    private static VodDbHelper instance;
    private final Context context;

    private VodDbHelper(Context context) {
        super(context, "goddess_vod.db", null, 1);
        this.context = context;
    }

    public static synchronized VodDbHelper getInstance(Context context) {
        if (instance == null) {
            // The application context is held, so the singleton does not keep an activity alive.
            instance = new VodDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // video_url is the primary key, so a film is stored at most once; the other columns copy
        // Movie fields as given.
        db.execSQL("CREATE TABLE collect (video_url TEXT PRIMARY KEY, id INTEGER, name TEXT, host TEXT, date_time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public boolean isCollected(Movie movie) {
        try (Cursor cursor = getReadableDatabase().query("collect", new String[] {"id"}, "video_url = ?",
                new String[] {String.valueOf(movie.getVideoUrl())}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    /** Collects the film, or removes it when it was collected; true when it is no longer collected. */
    public boolean toggleCollect(Movie movie) {
        if (isCollected(movie)) {
            getWritableDatabase().delete("collect", "video_url = ?", new String[] {String.valueOf(movie.getVideoUrl())});
            return true;
        }
        ContentValues values = new ContentValues();
        values.put("video_url", String.valueOf(movie.getVideoUrl()));
        values.put("id", movie.getId());
        values.put("name", movie.getName());
        values.put("host", movie.getHost());
        values.put("date_time", movie.getDateTime());
        getWritableDatabase().insert("collect", null, values);
        return false;
    }

    /** The history the player saved under this film name, if it came from the detail page. */
    public History findHistory(String movieName) {
        VodHistory history = HistoryDao.getInstance(context).find(movieName);
        // A missing history and a plain VodHistory both give null.
        return history instanceof History ? (History) history : null;
    }
}
