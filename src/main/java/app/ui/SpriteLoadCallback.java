/*
 * OkHttp callback for one sprite-sheet download of VodSpritePreviewView, plus the retry
 * bookkeeping for such downloads. The four-argument constructor stores the preview view in clock
 * and the VodSprite in random. The no-argument constructor stores a monotonic clock and
 * Random.Default there instead, for isCooldownOver, computeBackoff and handleError. Both network
 * callbacks report back by posting a SpriteLoadTask to the view's mainHandler, carrying
 * nextAllowedTime, attempt, the decoded bitmap or null, and whether a retry is worthwhile.
 */
package app.ui;

import android.graphics.Bitmap;
import android.util.Log;

import app.box.api.ApiException;
import app.box.api.FailureKind;
import app.box.api.MonotonicTimeSource;
import app.box.api.RetryUtils;
import app.model.VodSprite;

import com.dralera.client.ui.common.VodSpritePreviewView;

import java.io.IOException;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.random.Random;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class SpriteLoadCallback implements Callback {
    public final Object clock;
    public final Object random;
    /**
     * Failure count, which handleError caps at 4; computeBackoff scales its delay by it.
     */
    public int attempt;
    /**
     * Clock reading before which no new request should start; handleError only ever raises it,
     * through Math.max.
     */
    public long nextAllowedTime;

    public SpriteLoadCallback() {
        MonotonicTimeSource clock = MonotonicTimeSource.MONOTONIC_CLOCK;
        Random random = Random.Default;
        Intrinsics.checkNotNullParameter(random, "random");
        this.clock = clock;
        this.random = random;
    }

    @Override // okhttp3.Callback
    public void onResponse(Call call, Response response) {
        VodSpritePreviewView view = (VodSpritePreviewView) this.clock;
        int attempt = this.attempt;
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        int code = response.code();
        // Retry is set only for HTTP 5xx responses and I/O interruptions. Other HTTP errors,
        // undecodable images and memory failures are reported without a retry.
        boolean retry = false;
        Bitmap bitmap;
        try {
            VodSprite sprite = (VodSprite) this.random;
            try {
                if (!response.isSuccessful()) {
                    Log.w("VodSpritePreview", "Sprite sheet " + attempt + " HTTP " + code);
                    if (code >= 500) {
                        retry = true;
                    }
                    bitmap = null;
                } else {
                    // A null result means the sheet could not be decoded within the image limits;
                    // it is logged and reported as a null bitmap without a retry.
                    bitmap = VodSpritePreviewView.decodeSpriteBitmap(view, response, sprite);
                    if (bitmap == null) {
                        Log.w("VodSpritePreview", "Sprite sheet " + attempt + " could not be decoded within image limits");
                    }
                }
            } catch (Throwable t) {
                // Close the response, keeping the original failure, then rethrow it
                CloseableKt.closeFinally(response, t);
                throw t;
            }
            // On the normal path the response is closed with no pending failure.
            CloseableKt.closeFinally(response, null);
        } catch (Exception e) {
            // An IOException, for example while reading the body, is treated as a transient
            // interruption and marked for retry.
            if (e instanceof IOException) {
                Log.w("VodSpritePreview", "Sprite sheet " + attempt + " download interrupted: " + e.getClass().getSimpleName());
                bitmap = null;
                retry = true;
            } else {
                Log.w("VodSpritePreview", "Sprite sheet " + attempt + " decode failed: " + e.getClass().getSimpleName());
                bitmap = null;
            }
        } catch (OutOfMemoryError e) {
            Log.w("VodSpritePreview", "Sprite sheet " + attempt + " exceeded available memory");
            bitmap = null;
        }
        view.mainHandler.post(new SpriteLoadTask(this.nextAllowedTime, view, this.attempt, bitmap, retry));
    }

    @Override // okhttp3.Callback
    public void onFailure(Call call, IOException error) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(error, "error");
        // A cancelled call is neither logged nor marked for retry.
        if (!call.isCanceled()) {
            Log.w("VodSpritePreview", "Sprite sheet " + attempt + " request failed: " + error.getClass().getSimpleName());
        }
        boolean z = !call.isCanceled();
        VodSpritePreviewView view = (VodSpritePreviewView) this.clock;
        view.mainHandler.post(new SpriteLoadTask(nextAllowedTime, view, attempt, null, z));
    }

    public boolean isCooldownOver() {
        // The cooldown is over once the clock has reached nextAllowedTime.
        return ((Number) ((Function0) this.clock).invoke()).longValue() >= this.nextAllowedTime;
    }

    public long computeBackoff(long j) {
        // The base delay must be positive.
        if (j <= 0) {
            throw new IllegalArgumentException("Failed requirement.".toString());
        }
        int i = this.attempt;
        // The multiplier is 1 for attempts 0–2, 2 at attempt 3 and 4 at attempt 4, scaled by a
        // random double in [0, 1) and floored at 1. Example: base 1000 at attempt 3 with a random
        // draw of 0.5 gives 1000; a draw of 0 gives 1.
        return RangesKt.coerceAtLeast((long) (((i >= 4 ? 4L : i >= 3 ? 2L : 1L) * j) * ((Random) this.random).nextDouble()), 1L);
    }

    public void handleError(Throwable th) {
        // A cancellation changes neither attempt nor the cooldown.
        if (RetryUtils.classify(th) == FailureKind.CANCELLED) {
            return;
        }
        // attempt rises by one but stays at 4, the highest backoff step.
        int i = this.attempt + 1;
        this.attempt = i <= 4 ? i : 4;
        if (RetryUtils.classify(th) == FailureKind.RATE_LIMITED) {
            ApiException it = null;
            long bootTimedBackoff = 0;
            if (th instanceof ApiException) {
                it = (ApiException) th;
            }
            if (it != null) {
                Long retryAfterMs = it.retryAfterMs;
                Long l = retryAfterMs;
                if (retryAfterMs != null) {
                    l = retryAfterMs;
                    bootTimedBackoff = l.longValue();
                }
            }
            // Rate limiting waits for 60000 ms or the server's retryAfterMs, whichever is longer.
            // For example, a retryAfterMs of 90000 gives 90000, while 5000, or none at all, gives
            // 60000.
            long cooldown = Math.max(60000L, bootTimedBackoff);
            // Math.max keeps a later deadline already set from being shortened by a newer error.
            this.nextAllowedTime = Math.max(this.nextAllowedTime, ((Number) ((Function0) this.clock).invoke()).longValue() + cooldown);
        }
    }

    public SpriteLoadCallback(int attempt, VodSpritePreviewView view, VodSprite sprite, long nextAllowedTime) {
        this.attempt = attempt;
        this.clock = view;
        this.random = sprite;
        this.nextAllowedTime = nextAllowedTime;
    }
}
