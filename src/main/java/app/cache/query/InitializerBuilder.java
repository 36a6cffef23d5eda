/*
 * Collects one initializer per class in insertion order and packs them into an m0.c_2. Each class
 * can be registered at most once per builder, and build takes a snapshot of whatever has been
 * registered so far.
 */
package app.cache.query;

import X4.G_2;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects initializers keyed by class and turns them into a factory.
 */
public final class InitializerBuilder {

    /**
     * Insertion order is kept, so build returns the entries in the order they were registered.
     */
    public final LinkedHashMap initializers;

    /**
     * Both branches create the same empty map, so kind does not change the builder's starting
     * state.
     */
    public InitializerBuilder(int kind) {
        switch (kind) {
            case 1:
                initializers = new LinkedHashMap<>();
                return;
            default:
                initializers = new LinkedHashMap<>();
                return;
        }
    }

    /**
     * Each class key maps to an m0.e_2 that wraps both the key and its initializer. Registering a
     * key that is already present throws IllegalArgumentException and leaves the map unchanged.
     */
    public void register(k5.d_2 clazz, j5.l_2 initializer) {
        Map map = initializers;
        if (map.containsKey(clazz)) {
            String value = "A `initializer` with the same `clazz` has already been added: " + G_2.D(clazz) + ".";
            throw new IllegalArgumentException(value.toString());
        }
        map.put(clazz, new m0.e_2(clazz, initializer));
    }

    public m0.c_2 build() {
        Collection value = initializers.values();
        // The array is copied before it is handed to m0.c_2, so later register calls do not change
        // the factory's array.
        m0.e_2[] entries = (m0.e_2[]) value.toArray(new m0.e_2[0]);
        return new m0.c_2((m0.e_2[]) Arrays.copyOf(entries, entries.length));
    }
}
