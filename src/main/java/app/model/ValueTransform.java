/*
 * Bundles several one-argument transformations into one class, and each shared instance carries a
 * kind code that picks its transformation. c switches on kind. It can format a number's low byte
 * as two hex digits, build a key/value result from a text line, or report whether a File is a
 * regular file. The caller passes the input type its kind expects, and a wrong type fails the
 * cast.
 */
package app.model;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public final class ValueTransform extends k5.i_2 implements j5.l_2 {
    public static final ValueTransform BYTE_HEX_UPPER_A = new ValueTransform(0);
    public static final ValueTransform BYTE_HEX_UPPER_B = new ValueTransform(1);
    public static final ValueTransform BYTE_HEX_UPPER_C = new ValueTransform(2);
    public static final ValueTransform PARSE_PAIR = new ValueTransform(3);
    public static final ValueTransform BYTE_HEX_LOWER = new ValueTransform(4);
    public static final ValueTransform IS_FILE = new ValueTransform(5);
    public static final ValueTransform IS_FILE_DEFAULT = new ValueTransform(6);
    // Selects which transformation this instance applies.
    public final int kind;

    public ValueTransform(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final Object c(Object obj) {
        switch (this.kind) {
            case 0:
                // Number.byteValue keeps the low 8 bits, and %02X prints a Byte as unsigned, so
                // 255 becomes FF and 10 becomes 0A; copyOf only wraps the one argument.
                return String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
            case 1:
                return String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
            case 2:
                return String.format("%02X", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
            case 3: {
                // Parses "key: value" into a pair; null when either side is blank.
                String line = (String) obj;
                k5.h.e(line, "line");
                List parts = s5.h.M0(line, new String[]{":"}, 2, 2);
                // A part list whose size is anything other than exactly 2 gives null.
                if (parts.size() != 2) {
                    return null;
                }
                String key = s5.h.X0((String) parts.get(0)).toString();
                String value = s5.h.X0((String) parts.get(1)).toString();
                // isBlank rejects empty or whitespace-only keys and values, returning null instead
                // of a result.
                if (kotlin.text.StringsKt.isBlank(key) || kotlin.text.StringsKt.isBlank(value)) {
                    return null;
                }
                return new W4.f_2(key, value);
            }
            case 4:
                // Same byte conversion as kinds 0 to 2 but in lowercase, so 255 becomes ff.
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
            case 5: {
                File file = (File) obj;
                k5.h.e(file, "it");
                return Boolean.valueOf(file.isFile());
            }
            // Every kind outside 0 to 5, including 6, lands here and gives the same answer as kind
            // 5: false for directories and missing paths.
            default: {
                File file = (File) obj;
                k5.h.e(file, "it");
                return Boolean.valueOf(file.isFile());
            }
        }
    }
}
