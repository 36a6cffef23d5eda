/*
 * IllegalStateException subtype with no members of its own, hence unchecked.
 */
package app.player;

public final class PlayerStateException extends IllegalStateException {
}
