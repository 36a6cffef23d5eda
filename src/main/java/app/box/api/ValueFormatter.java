/*
 * Single-argument formatter whose behaviour is picked by kind and offered as four shared
 * instances: kind 0 describes a certificate by subject and issuer names, kind 1 renders a
 * name/value pair as a query fragment, and kinds 2 and 3 print a number's low byte as two
 * lowercase hex digits. Any throwable raised by a case is rethrown unchanged.
 */
package app.box.api;

import java.net.URLEncoder;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ValueFormatter extends Lambda implements Function1 {
    public static final ValueFormatter CERT_DESCRIBER = new ValueFormatter(0);
    public static final ValueFormatter HEX_BYTE_FORMATTER = new ValueFormatter(2);
    public static final ValueFormatter HEX_BYTE_FORMATTER_PADDED = new ValueFormatter(3);
    public static final ValueFormatter QUERY_PARAM_ENCODER = new ValueFormatter(1);
    public final int kind;

    public ValueFormatter(int i) {
        super(1);
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 0:
                    X509Certificate it = (X509Certificate) obj;
                    Intrinsics.checkNotNullParameter(it, "it");
                    return it.getSubjectX500Principal().getName() + " (issuer=" + it.getIssuerX500Principal().getName() + ")";
                case 1:
                    Pair pair = (Pair) obj;
                    Intrinsics.checkNotNullParameter(pair, "<name for destructuring parameter 0>");
                    // Only the value is URL-encoded, in UTF-8, and the name is used as is; e.g.
                    // ("q", "a b") gives &q=a+b, and a null value becomes the text null.
                    return "&" + (String) pair.getFirst() + "=" + URLEncoder.encode(String.valueOf(pair.getSecond()), "utf-8");
                case 2:
                    // byteValue keeps the low 8 bits and %02x prints a Byte as unsigned hex padded
                    // to two digits: 10 gives 0a, 255 and -1 both give ff.
                    return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
                default:
                    return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions (such as from URLEncoder) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
