/*
 * Wraps one string with an integer type tag and builds codec names from two values obtained from
 * an s_2. parseCodecs turns the upper bits of the first value into a profile that picks the
 * prefix, and packs a six-bit level from both values. joinTo uses the stored string as a
 * separator, and toString brackets it only for type 5.
 */
package app.db.codec;

import androidx.media3.common.util.s_2;

import java.io.IOException;
import java.util.Iterator;
import java.util.Objects;

import k5.Intrinsics;

public final class CodecString implements CodecValue {
    public final int type;
    public String value;

    public CodecString(String str, int i) {
        this.type = i;
        if (i != 3) {
            Intrinsics.e(str, "query");
            this.value = str;
        } else {
            // getClass() throws NullPointerException on null, so type 3 still rejects a null str.
            str.getClass();
            this.value = str;
        }
    }

    public CodecString(int i, boolean z, String str) {
        this.type = i;
        this.value = str;
    }

    public CodecString() {
        this.type = 4;
    }

    public static CodecString parseCodecs(s_2 data) {
        String str;
        data.H(2);
        int firstByte = data.u();
        int i = firstByte >> 1;
        int secondByte = data.u();
        int i2 = secondByte >> 3;
        // Level is the first value's lowest bit placed over the second value's bits 3 to 7.
        // Example: 10 and 48 give profile 5 and level 6, hence dvhe.05.06. Profiles outside 4, 5,
        // 7, 8 and 9 return null.
        int i3 = ((firstByte & 1) << 5) | (i2 & 31);
        if (i != 4 && i != 5 && i != 7) {
            if (i == 8) {
                str = "hev1";
            } else {
                if (i != 9) {
                    return null;
                }
                str = "avc3";
            }
        } else {
            str = "dvhe";
        }
        StringBuilder sb = new StringBuilder(str);
        sb.append(".0");
        sb.append(i);
        sb.append(i3 < 10 ? ".0" : ".");
        sb.append(i3);
        return new CodecString(1, false, sb.toString());
    }

    @Override
    public void bind(StatementBinder statementBinder) {
    }

    /**
     * An empty iterator appends nothing, and a null element throws NullPointerException. Example:
     * with separator ", ", the elements 1 and "a" give "1, a".
     */
    public void joinTo(StringBuilder sb, Iterator it) {
        try {
            if (it.hasNext()) {
                Object next = it.next();
                Objects.requireNonNull(next);
                ((Appendable) sb).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                while (it.hasNext()) {
                    ((Appendable) sb).append(this.value);
                    Object next2 = it.next();
                    Objects.requireNonNull(next2);
                    ((Appendable) sb).append(next2 instanceof CharSequence ? (CharSequence) next2 : next2.toString());
                }
            }
        } catch (IOException e) {
            // StringBuilder never raises IOException, so this branch marks an impossible state.
            throw new AssertionError(e);
        }
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        switch (this.type) {
            case 5:
                return "<" + this.value + ">";
            default:
                return super.toString();
        }
    }
}
