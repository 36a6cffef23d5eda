/*
 * Value holder pairing a card view with a list of its inner views, compared and hashed by both
 * fields.
 */
package app.account;

import android.view.View;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class CardFocusNode {
    public final View card;
    public final List internals;

    /**
     * card must be non-null or checkNotNullParameter throws; internals is stored as given, without
     * a check.
     */
    public CardFocusNode(View card, List internals) {
        Intrinsics.checkNotNullParameter(card, "card");
        this.card = card;
        this.internals = internals;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CardFocusNode)) {
            return false;
        }
        CardFocusNode cardFocusNode = (CardFocusNode) other;
        if (!Intrinsics.areEqual(this.card, cardFocusNode.card)) {
            return false;
        }
        return Intrinsics.areEqual(this.internals, cardFocusNode.internals);
    }

    /**
     * Combines the fields as card hash times 31 plus list hash; for example card 2 and list 5 give
     * 67, so equal nodes hash alike.
     */
    @Override
    public final int hashCode() {
        return this.internals.hashCode() + (this.card.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "CardFocusNode(card=" + this.card + ", internals=" + this.internals + ")";
    }
}
