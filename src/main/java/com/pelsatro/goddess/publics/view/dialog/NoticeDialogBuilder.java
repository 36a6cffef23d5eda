package com.pelsatro.goddess.publics.view.dialog;

import android.content.Context;

/** The notice dialog of the players: the same builder as AlertDialogBuilder. */
public class NoticeDialogBuilder extends AlertDialogBuilder {
    public NoticeDialogBuilder(Context context) {
        super(context);
    }
}
