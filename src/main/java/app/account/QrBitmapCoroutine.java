package app.account;

import android.graphics.Bitmap;

public final class QrBitmapCoroutine extends c5.i_2 implements j5.p_2 {
    public final CrossPlatformLoginHelper generator;
    public final String recoveryCode;
    public final int size;
    public final String url;

    public QrBitmapCoroutine(int size, CrossPlatformLoginHelper crossPlatformLoginHelper, a5.e_2 continuation, String recoveryCode, String url) {
        super(2, continuation);
        this.generator = crossPlatformLoginHelper;
        this.recoveryCode = recoveryCode;
        this.size = size;
        this.url = url;
    }

    public final Object k(Object obj, Object obj2) {
        u5.B_2 coroutineScope = (u5.B_2) obj;
        return ((QrBitmapCoroutine) p((a5.e_2) obj2, coroutineScope)).r(W4.m_2.a);
    }

    /**
     * Copies every field into a fresh instance. The argument obj is not used.
     */
    public final a5.e_2 p(a5.e_2 continuation, Object obj) {
        return new QrBitmapCoroutine(this.size, this.generator, continuation, this.recoveryCode, this.url);
    }

    /**
     * Both codes use the same size. Either bitmap may be null, because generateQrBitmap returns
     * null for empty text or when encoding fails. The pair holds the recovery bitmap first, then
     * the URL bitmap.
     */
    public final Object r(Object obj) {
        k5.h.r(obj);
        String str = this.recoveryCode;
        CrossPlatformLoginHelper crossPlatformLoginHelper = this.generator;
        Bitmap recoveryBitmap = CrossPlatformLoginHelper.generateQrBitmap(crossPlatformLoginHelper, str, this.size);
        Bitmap urlBitmap = CrossPlatformLoginHelper.generateQrBitmap(crossPlatformLoginHelper, this.url, this.size);
        return new W4.f_2(recoveryBitmap, urlBitmap);
    }
}
