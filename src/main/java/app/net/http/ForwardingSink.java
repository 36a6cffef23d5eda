/*
 * Wraps another O5.s_2 and passes every write, flush, close and b() call straight through to it.
 * CallServerInterceptor places it between the buffered sink and the exchange's request body sink.
 */
package app.net.http;

import O5.s_2;
import O5.v_2;

public final class ForwardingSink implements s_2 {
    public final s_2 delegate;

    public ForwardingSink(s_2 delegate) {
        // The delegate is fixed at construction and every method relies on it, so null is rejected
        // here rather than failing later.
        if (delegate == null) {
            throw new IllegalArgumentException("delegate == null");
        }
        this.delegate = delegate;
    }

    @Override // O5.s_2
    public void C(long byteCount, O5.f_2 source) {
        this.delegate.C(byteCount, source);
    }

    @Override // O5.s_2
    public v_2 b() {
        return this.delegate.b();
    }

    @Override // O5.s_2
    public void close() {
        this.delegate.close();
    }

    @Override // O5.s_2
    public void flush() {
        this.delegate.flush();
    }

    public String toString() {
        return getClass().getSimpleName() + "(" + this.delegate.toString() + ")";
    }
}
