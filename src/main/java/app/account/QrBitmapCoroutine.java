/*
 * Suspending block that builds two QR bitmaps of the same size with CrossPlatformLoginHelper: one
 * for the recovery code and one for the URL. It returns them as a Pair in that order. Either part
 * is null when its string is empty or encoding fails. The block does not pick a dispatcher, so it
 * runs wherever the coroutine that starts it runs.
 */
package app.account;

import android.graphics.Bitmap;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class QrBitmapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CrossPlatformLoginHelper generator;
    public final String recoveryCode;
    public final int size;
    public final String url;

    public QrBitmapCoroutine(int size, CrossPlatformLoginHelper crossPlatformLoginHelper, Continuation continuation, String recoveryCode, String url) {
        super(2, continuation);
        this.generator = crossPlatformLoginHelper;
        this.recoveryCode = recoveryCode;
        this.size = size;
        this.url = url;
    }

    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((QrBitmapCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    public final Continuation create(Object obj, Continuation continuation) {
        // Copies every field into the new instance, so each start has its own copy and the
        // template is never changed.
        return new QrBitmapCoroutine(this.size, this.generator, continuation, this.recoveryCode, this.url);
    }

    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        String str = this.recoveryCode;
        CrossPlatformLoginHelper crossPlatformLoginHelper = this.generator;
        // The two images are built one after the other in the same coroutine, so the time taken is
        // the sum of both encodes.
        Bitmap recoveryBitmap = CrossPlatformLoginHelper.generateQrBitmap(crossPlatformLoginHelper, str, this.size);
        Bitmap urlBitmap = CrossPlatformLoginHelper.generateQrBitmap(crossPlatformLoginHelper, this.url, this.size);
        return new Pair(recoveryBitmap, urlBitmap);
    }
}
