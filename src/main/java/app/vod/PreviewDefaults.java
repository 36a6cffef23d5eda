/*
 * An empty final class with no fields or methods.
 */
package app.vod;

public final class PreviewDefaults {}
