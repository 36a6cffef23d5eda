/*
 * Holds a one-element int array of theme attribute ids.
 */
package styles;

public abstract class ThemeAttrs {
    public static final int[] THEME_ATTRS = new int[]{2130969662};
}
