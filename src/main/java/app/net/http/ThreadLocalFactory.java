/*
 * Gives each thread its own value, created on first get() and chosen by caseId. Case 0 gives a
 * strict US-locale formatter in time zone F5.c_2.o, and any other caseId gives a new Random. A
 * SimpleDateFormat is not thread-safe, so it is kept per thread.
 */
package app.net.http;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Random;

public final class ThreadLocalFactory extends ThreadLocal {
    public final int caseId;

    public ThreadLocalFactory(int caseId) {
        this.caseId = caseId;
    }

    @Override // java.lang.ThreadLocal
    public final Object initialValue() {
        switch (this.caseId) {
            case 0:
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
                // Strict parsing rejects out-of-range fields, such as day 32, instead of rolling
                // them into the next month.
                simpleDateFormat.setLenient(false);
                simpleDateFormat.setTimeZone(F5.c_2.o);
                return simpleDateFormat;
            default:
                return new Random();
        }
    }
}
