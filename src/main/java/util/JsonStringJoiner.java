package util;

/** Hash step of the generated hashCode methods of the model classes. */
public final class JsonStringJoiner {
    private JsonStringJoiner() {
    }

    /** Adds the hash of value to acc and multiplies by factor: (acc + hash(value)) * factor. */
    public static int addHash(int acc, int factor, Object value) {
        return (acc + (value == null ? 0 : value.hashCode())) * factor;
    }
}
