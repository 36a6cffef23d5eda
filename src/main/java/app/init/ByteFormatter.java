/*
 * One-argument function with two shared instances. KEY_FORMATTER passes an integer's decimal text
 * through AuthConfig.formatKey. HEX_FORMATTER, like any variant other than 0, renders the low byte
 * of a number as hex.
 */
package app.init;

import app.auth.AuthConfig;

import java.util.Arrays;

public final class ByteFormatter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ByteFormatter KEY_FORMATTER = new ByteFormatter(0);
    public static final ByteFormatter HEX_FORMATTER = new ByteFormatter(1);
    public final int variant;

    public ByteFormatter(int i) {
        super(1);
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0: {
                int intValue = ((Number) obj).intValue();
                kotlin.jvm.functions.Function1 keyFormatter = AuthConfig.INSTANCE;
                return AuthConfig.formatKey(String.valueOf(intValue));
            }
            default:
                // byteValue keeps only the low eight bits, so 10 gives 0a and 255 gives ff.
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
        }
    }
}
