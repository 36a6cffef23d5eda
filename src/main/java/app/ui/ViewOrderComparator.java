/*
 * Comparator with three orderings chosen by mode, each reading a different kind of anchor view:
 * sprite tiles by distance from the preview's center frame, card focus nodes by their card's
 * position in a container, and toggle-group buttons by state and then by position.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.dralera.client.ui.common.VodSpritePreviewView;

import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;

import app.model.SpriteTile;
import app.account.CardFocusNode;

/**
 * 描述：视图顺序比较器（按与中心帧的距离、在容器中的子视图顺序或按钮状态比较）
 *
 */
public final class ViewOrderComparator implements Comparator {

    /**
     * Cast differently per mode: VodSpritePreviewView for 0, a ViewGroup that may be null for 1,
     * and MaterialButtonToggleGroup otherwise.
     */
    public final View anchor;
    public final int mode;

    public ViewOrderComparator(View anchor, int mode) {
        this.mode = mode;
        this.anchor = anchor;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                SpriteTile spriteTile = (SpriteTile) obj;
                // For example, with center 10, frames 8 and 13 give distances 2 and 3, so frame 8
                // sorts first; equal distances compare as equal.
                int firstDistance = Math.abs(spriteTile.frameIndex - ((VodSpritePreviewView) this.anchor).centerIndex);
                return ComparisonsKt.compareValues(Integer.valueOf(firstDistance), Integer.valueOf(Math.abs(((SpriteTile) obj2).frameIndex - ((VodSpritePreviewView) this.anchor).centerIndex)));
            case 1:
                CardFocusNode cardFocusNode = (CardFocusNode) obj;
                ViewGroup viewGroup = (ViewGroup) this.anchor;
                // With a null anchor, both indexes are null and compare as equal; a card that is
                // not a child of the group gets -1 and sorts first.
                Integer firstIndex = viewGroup != null ? Integer.valueOf(viewGroup.indexOfChild(cardFocusNode.card)) : null;
                CardFocusNode cardFocusNode2 = (CardFocusNode) obj2;
                ViewGroup viewGroup2 = (ViewGroup) this.anchor;
                return ComparisonsKt.compareValues(firstIndex, viewGroup2 != null ? Integer.valueOf(viewGroup2.indexOfChild(cardFocusNode2.card)) : null);
            default:
                MaterialButton materialButton = (MaterialButton) obj;
                MaterialButton materialButton2 = (MaterialButton) obj2;
                // Mode 2 sorts buttons with unchecked before checked, then unpressed before pressed,
                // then by child index in the toggle group.
                int result = Boolean.valueOf(materialButton.isChecked()).compareTo(Boolean.valueOf(materialButton2.isChecked()));
                // Booleans order false before true, and the child-index tiebreak runs only when
                // both state comparisons return 0.
                if (result == 0 && (result = Boolean.valueOf(materialButton.isPressed()).compareTo(Boolean.valueOf(materialButton2.isPressed()))) == 0) {
                    MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) this.anchor;
                    Integer buttonIndex = Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton));
                    Integer buttonIndex2 = Integer.valueOf(materialButtonToggleGroup.indexOfChild(materialButton2));
                    result = buttonIndex.compareTo(buttonIndex2);
                }
                return result;
        }
    }
}
