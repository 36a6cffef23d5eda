/*
 * Four states of a match attempt: idle, matching, matched or none.
 */
package app.vod;

public enum MatchState {
   IDLE,
   MATCHING,
   MATCHED,
   NO_MATCH;
}
