/*
 * Three sort choices: DEFAULT, LATEST and RATING.
 */
package app.vod;

public enum SortOrder {
    DEFAULT,
    LATEST,
    RATING
}
