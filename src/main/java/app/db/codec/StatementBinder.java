/*
 * Closeable contract that binds blob, double, long, null or string values to parameters by integer
 * index.
 */
package app.db.codec;

import java.io.Closeable;

public interface StatementBinder extends Closeable {
    void bindBlob(int i, byte[] bArr);

    void bindDouble(int i, double d);

    void bindLong(int i, long j);

    void bindNull(int i);

    void bindString(int i, String str);
}
