/*
 * Callback that receives a scroll offset from a home recommendation list.
 */
package app.vod;

public interface OnHomeRecommendScrollListener {
   void onHomeRecommendScroll(int offset);
}
