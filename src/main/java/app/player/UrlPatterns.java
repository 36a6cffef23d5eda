/*
 * Matches http or https links, stopping at whitespace, commas, semicolons, closing brackets or
 * quotes.
 */
package app.player;

import kotlin.text.Regex;

public abstract class UrlPatterns {
    public static final Regex URL_REGEX = new Regex("https?://[^\\s,;)\\]\"']+");
}
