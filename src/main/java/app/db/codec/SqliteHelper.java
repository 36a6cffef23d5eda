/*
 * Closeable contract exposing getWritableDatabase and a write-ahead-logging toggle.
 */
package app.db.codec;

import E1.c_2;

import java.io.Closeable;

public interface SqliteHelper extends Closeable {
    c_2 getWritableDatabase();

    void setWriteAheadLoggingEnabled(boolean z);
}
