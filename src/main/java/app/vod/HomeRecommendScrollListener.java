/*
 * One-method callback that is handed a total scroll amount as an int.
 */
package app.vod;

public interface HomeRecommendScrollListener {
    void onHomeRecommendScroll(int totalScroll);
}
