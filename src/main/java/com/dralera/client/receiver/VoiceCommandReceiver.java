/*
 * Turns a broadcast carrying a voice or text command into an asynchronous call to
 * VoiceCommandRouter.launchVoiceCommand. The broadcast is kept open with goAsync until the router
 * invokes the completion callback. The EXTRA_* constants name the extras read here, though
 * onReceive uses literal strings.
 */
package com.dralera.client.receiver;

import kotlin.Unit;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.sync.Mutex;
import app.voice.VoiceCommandRouter;


import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;


public final class VoiceCommandReceiver extends BroadcastReceiver {

    @Deprecated
    public static final String EXTRA_COMMAND = "command";

    @Deprecated
    public static final String EXTRA_QUERY = "query";

    @Deprecated
    public static final String EXTRA_REQUEST_ID = "request_id";

    @Deprecated
    public static final String EXTRA_TEXT = "text";

    @Deprecated
    public static final String EXTRA_VOICE = "voice";

    @Deprecated
    public static final String TAG = "VoiceCommandReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (intent == null) {
            return;
        }
        // First of the supported extras that the intent actually carries.
        String str3 = SequencesKt.firstOrNull(SequencesKt.mapNotNull(CollectionsKt.asSequence(CollectionsKt.listOf(new String[]{"voice", "text", "command", "query"})), key -> {
            String value = intent.getStringExtra(key);
            return value == null || value.trim().isEmpty() ? null : value.trim();
        }));
        if (str3 == null) {
            return;
        }
        // A missing request_id is passed on as an empty string rather than null.
        String stringExtra = intent.getStringExtra("request_id");
        if (stringExtra == null) {
            stringExtra = "";
        }
        intent.getAction();
        // goAsync keeps the broadcast pending after onReceive returns. The callback given to
        // launchVoiceCommand must call finish(), or the broadcast never completes.
        final BroadcastReceiver.PendingResult pendingResult = goAsync();
        Mutex mutex = VoiceCommandRouter.mutex;
        // The application context is passed because the asynchronous command may run after this
        // onReceive call has returned.
        final Context applicationContext = context.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        VoiceCommandRouter.launchVoiceCommand(applicationContext, str3, stringExtra, () -> {
            pendingResult.finish();
            return Unit.INSTANCE;
        });
    }
}
