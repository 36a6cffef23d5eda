/*
 * Back-press handler for KtvPlayerActivity that closes the settings panel when it is visible, and
 * otherwise hides the menu with setMenuVisible(false).
 */
package com.dralera.client.ui.ktv;

public final class KtvBackPressCallback extends androidx.activity.OnBackPressedCallback {
    public final KtvPlayerActivity activity;

    public KtvBackPressCallback(KtvPlayerActivity ktvPlayerActivity) {
        // Created disabled, so it handles nothing until other code enables it.
        super(false);
        this.activity = ktvPlayerActivity;
    }

    @Override
    public final void handleOnBackPressed() {
        KtvPlayerActivity ktvPlayerActivity = this.activity;
        KtvMenuPanel ktvMenuPanel = ktvPlayerActivity.settings;
        // settings must be set before a back press reaches this point; if the field is null, the
        // uninitialized-property exception is thrown.
        if (ktvMenuPanel == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("settings");
            throw null;
        }
        if (ktvMenuPanel.isVisible()) {
            KtvMenuPanel ktvMenuPanel2 = ktvPlayerActivity.settings;
            if (ktvMenuPanel2 != null) {
                ktvMenuPanel2.hide();
                return;
            } else {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("settings");
                throw null;
            }
        }
        ktvPlayerActivity.setMenuVisible(false);
    }
}
