/*
 * Routes checked-state changes either to one of four PlayerActivity handlers or, for any other
 * kind, to a chip path. The chip path keeps the chip's single-choice group in step and then calls
 * the chip's own listener. The kind chosen at construction fixes the route for the listener's
 * lifetime. The target must match that kind: a PlayerActivity for kinds 0 to 3, and a Chip
 * otherwise.
 */
package app.player;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;
import com.dralera.client.ui.live.PlayerActivity;

import app.chip.ChipGroupDelegate;
import app.chip.SingleChoiceGroup;
import app.oss.PlaybackDispatcher;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {
    /**
     * Typed as KeyEvent.Callback because both an Activity and a View implement it, so one field
     * can hold either kind of target.
     */
    public final KeyEvent.Callback target;
    public final int kind;

    public CheckedChangeDispatcher(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public final void onCheckedChanged(CompoundButton v, boolean isChecked) {
        switch (this.kind) {
            case 0:
                PlayerActivity.forwardItvLiveSettingsToggle643((PlayerActivity) this.target, v, isChecked);
                break;
            case 1:
                PlayerActivity.onItvSettingsCheckedChanged((PlayerActivity) this.target, v, isChecked);
                break;
            case 2:
                PlayerActivity.forwardItvLiveSettingsToggle645((PlayerActivity) this.target, v, isChecked);
                break;
            case 3:
                PlayerActivity.onItvLiveSettingChecked((PlayerActivity) this.target, v, isChecked);
                break;
            default:
                // Update the chip group's selection first, then forward to the chip's own listener.
                Chip chip = (Chip) this.target;
                ChipGroupDelegate chipGroupDelegate = chip.v;
                if (chipGroupDelegate != null) {
                    SingleChoiceGroup singleChoiceGroup = (SingleChoiceGroup) ((PlaybackDispatcher) chipGroupDelegate).payload;
                    // Checking selects the chip, while unchecking asks the group to deselect it
                    // under its selectionMode; either call reports whether the selection actually
                    // changed.
                    boolean selectionChanged = isChecked ? singleChoiceGroup.select(chip) : singleChoiceGroup.deselect(chip, singleChoiceGroup.selectionMode);
                    // Listeners are notified only on a real change, so repeated or refused toggles
                    // raise no event.
                    if (selectionChanged) {
                        singleChoiceGroup.notifyChanged();
                    }
                }
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.u;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(v, isChecked);
                    break;
                }
                break;
        }
    }
}
