/*
 * Encodes Java values as JSON through an Android JsonWriter and serves as the sink that
 * serializers write fields and values into. writeValue picks an encoding by checking, in order:
 * null, numbers, arrays, collections, maps, a serializer registered for the exact class, a type
 * adapter for the exact class, enums, and finally the fallback encoder. The named methods write a
 * field name and then a value, and nested values recurse back into writeValue. Subclasses do not
 * match registrations, because lookups use getClass() as the key.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class JsonValueWriter implements B3.e_2, B3.g_2 {
    public final boolean active = true;
    public final B3.d_2 fallbackEncoder;
    /**
     * When true, a null named value writes neither name nor value. When false, it writes the name
     * followed by null.
     */
    public final boolean skipNulls;
    /**
     * Keyed by exact class. A match is written inside braces opened here, so its serializer adds
     * only fields.
     */
    public final Map serializers;
    /**
     * Keyed by exact class. A match writes the whole value itself, with no braces added.
     */
    public final Map typeAdapters;
    public final JsonWriter writer;

    public JsonValueWriter(Writer writer, HashMap map, HashMap map2, D3.a_2 fallback, boolean z) {
        this.writer = new JsonWriter(writer);
        this.serializers = map;
        this.typeAdapters = map2;
        this.fallbackEncoder = fallback;
        this.skipNulls = z;
    }

    public final void checkActive() {
        if (!this.active) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }

    /**
     * Shared by e and by map entries. Example: a null value under key a gives {} with skipNulls
     * and {"a":null} without it.
     */
    public final JsonValueWriter writeNamedValue(Object obj, String str) throws IOException {
        JsonWriter jsonWriter;
        if (this.skipNulls) {
            if (obj != null) {
                checkActive();
                this.writer.name(str);
                writeValue(obj);
            }
            return this;
        }
        checkActive();
        this.writer.name(str);
        if (obj == null) {
            jsonWriter = this.writer;
        } else {
            writeValue(obj);
            return this;
        }
        jsonWriter.nullValue();
        return this;
    }

    /**
     * g, d, f and c write a named boolean, double, int or long, taking the name from fieldName.a.
     * b and a write a bare boolean or string.
     */
    @Override
    public B3.e_2 g(B3.c_2 fieldName, boolean z) throws IOException {
        String name = fieldName.a;
        checkActive();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkActive();
        jsonWriter.value(z);
        return this;
    }

    @Override
    public B3.g_2 b(boolean z) throws IOException {
        checkActive();
        this.writer.value(z);
        return this;
    }

    @Override
    public B3.e_2 d(B3.c_2 fieldName, double d) throws IOException {
        String name = fieldName.a;
        checkActive();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkActive();
        jsonWriter.value(d);
        return this;
    }

    @Override
    public B3.e_2 e(B3.c_2 fieldName, Object obj) throws IOException {
        // Routes objects through writeNamedValue, so nulls follow the skipNulls rule.
        writeNamedValue(obj, fieldName.a);
        return this;
    }

    @Override
    public B3.e_2 f(B3.c_2 fieldName, int i) throws IOException {
        String name = fieldName.a;
        checkActive();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkActive();
        jsonWriter.value(i);
        return this;
    }

    @Override
    public B3.e_2 c(B3.c_2 fieldName, long j) throws IOException {
        String name = fieldName.a;
        checkActive();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkActive();
        jsonWriter.value(j);
        return this;
    }

    @Override
    public B3.g_2 a(String str) throws IOException {
        checkActive();
        this.writer.value(str);
        return this;
    }

    public JsonValueWriter writeValue(Object obj) throws IOException {
        if (obj == null) {
            this.writer.nullValue();
            return this;
        }
        if (obj instanceof Number) {
            this.writer.value((Number) obj);
            return this;
        }
        if (obj.getClass().isArray()) {
            if (obj instanceof byte[]) {
                byte[] bArr = (byte[]) obj;
                checkActive();
                // A byte[] becomes a single Base64 string rather than an array of numbers, with
                // flag 2 passed to the encoder.
                this.writer.value(Base64.encodeToString(bArr, 2));
                return this;
            }
            this.writer.beginArray();
            // Primitive arrays are written element by element. Number[] and other object arrays
            // recurse, so nested arrays and maps inside them are encoded too. Example: int[]{1, 2}
            // gives [1,2].
            if (obj instanceof int[]) {
                for (int i : (int[]) obj) {
                    this.writer.value(i);
                }
            } else if (obj instanceof long[]) {
                for (long j : (long[]) obj) {
                    checkActive();
                    this.writer.value(j);
                }
            } else if (obj instanceof double[]) {
                for (double d : (double[]) obj) {
                    this.writer.value(d);
                }
            } else if (obj instanceof boolean[]) {
                for (boolean z : (boolean[]) obj) {
                    this.writer.value(z);
                }
            } else if (obj instanceof Number[]) {
                for (Number number : (Number[]) obj) {
                    writeValue(number);
                }
            } else {
                for (Object obj2 : (Object[]) obj) {
                    writeValue(obj2);
                }
            }
            this.writer.endArray();
            return this;
        }
        if (obj instanceof Collection) {
            this.writer.beginArray();
            Iterator it = ((Collection) obj).iterator();
            while (it.hasNext()) {
                writeValue(it.next());
            }
            this.writer.endArray();
            return this;
        }
        if (obj instanceof Map) {
            this.writer.beginObject();
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                Object key = entry.getKey();
                try {
                    // Map keys must be Strings. Any other key type raises ClassCastException,
                    // which is rethrown as B3.b_2 naming the key and its class.
                    writeNamedValue(entry.getValue(), (String) key);
                } catch (ClassCastException e) {
                    throw new B3.b_2(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                }
            }
            this.writer.endObject();
            return this;
        }
        B3.a_2 objectSerializer = (B3.d_2) this.serializers.get(obj.getClass());
        if (objectSerializer != null) {
            this.writer.beginObject();
            // The serializer writes its fields back through this writer, between the beginObject
            // and endObject around this call.
            objectSerializer.a(obj, this);
            this.writer.endObject();
            return this;
        }
        B3.a_2 typeAdapter = (B3.f_2) this.typeAdapters.get(obj.getClass());
        if (typeAdapter != null) {
            typeAdapter.a(obj, this);
            return this;
        }
        if (obj instanceof Enum) {
            if (obj instanceof D3.f_2) {
                // Enums implementing D3.f_2 are written as the integer from a(); other enums are
                // written as their constant name.
                int iCode = ((D3.f_2) obj).a();
                checkActive();
                this.writer.value(iCode);
                return this;
            }
            String strName = ((Enum) obj).name();
            checkActive();
            this.writer.value(strName);
            return this;
        }
        this.writer.beginObject();
        // Anything unmatched is handed to the fallback encoder inside a fresh object.
        this.fallbackEncoder.a(obj, this);
        this.writer.endObject();
        return this;
    }
}
