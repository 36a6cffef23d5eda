/*
 * Gathers unrelated roles behind the interfaces it implements: static parsers that turn JSON
 * objects into UpgradeInfo, AccountToken, InstanceAccount and AppSettings with defaults for absent
 * keys, a Parcel serializer for bundle lists, a stack-trace trimmer, a cache header reader and a
 * singleton store getter. The card-background methods keep no state in this class. initialize puts
 * a RoundRectDrawable into the holder's n field and attaches it to the CardView held in o. The
 * card getters and setters cast n back, so initialize must run first for a given holder. The
 * media, DRM and subtitle methods return fixed answers or do nothing.
 */
package app.settings;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.G_2;
import androidx.media3.exoplayer.audio.l_2;
import androidx.media3.exoplayer.z_2;

import cache.CacheStatus;

import card.RoundRectDelegate;
import card.RoundRectDrawable;

import drm.DrmEventDispatcher;
import drm.DrmSession;
import drm.DrmSessionException;
import drm.DrmSessionManager;
import drm.DrmSessionReference;
import drm.ErrorStateDrmSession;
import drm.UnsupportedDrmException;

import events.EventSink;

import extractor.ExtractorInput;
import extractor.SeekMap;
import extractor.UnseekableSeekMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import json.JsonFields;

import limits.ExceptionLimits;

import media.MediaFormat;

import menu.MenuBuilder;
import menu.MenuPresenterCallback;

import app.model.AccountToken;
import app.model.InstanceAccount;
import app.model.PreferenceStore;
import app.model.UpgradeInfo;

import org.json.JSONException;
import org.json.JSONObject;

import params.ViewParams;

import playback.PlaybackCallback;

import reports.AppSettings;
import reports.SettingsSource;

import kotlin.jvm.internal.Intrinsics;

import session.SessionCallback;

import shapes.RoundRectRenderer;

import source.MediaSourceListener;

import subtitle.SubtitleParser;
import subtitle.SubtitleParserFactory;

import tasks.TaskCallback;
import tasks.TaskResult;

import text.StringComparison;
import text.StringUtils;

import trace.StackTraceTrimmer;

public final class SettingsParser implements Seeker, SubtitleParserFactory, MenuPresenterCallback, TaskCallback, MediaSourceListener, RoundRectDelegate, SettingsSource, EventSink, StackTraceTrimmer, DrmSessionManager, SessionCallback {
    /**
     * Returns false for every format, which matches createParser throwing for any format.
     */
    @Override
    public boolean isSupported(MediaFormat format) {
        return false;
    }

    /**
     * Each list element is converted by z_2(12) and cast to Bundle, so an element that maps to
     * anything else throws ClassCastException. The list goes under key "c" and the timestamp under
     * "d". An empty list still yields a bundle holding an empty list.
     */
    public static byte[] serializeBundles(long timestamp, List bundles) {
        z_2 mapFunction = new z_2(12);
        ArrayList arrayList = new ArrayList(bundles.size());
        Iterator it = bundles.iterator();
        while (it.hasNext()) {
            arrayList.add((Bundle) mapFunction.apply(it.next()));
        }
        Bundle bundleCompress = new Bundle();
        bundleCompress.putParcelableArrayList("c", arrayList);
        bundleCompress.putLong("d", timestamp);
        Parcel parcelObtain = Parcel.obtain();
        parcelObtain.writeBundle(bundleCompress);
        byte[] bArrMarshall = parcelObtain.marshall();
        // marshall has already produced the byte array, so the Parcel can go back to its pool
        // before the array is returned.
        parcelObtain.recycle();
        return bArrMarshall;
    }

    /**
     * Absent keys fall back to defaults: server_time becomes 0, min_proto_version "1.0",
     * heartbeat_interval_seconds 900 and force_upgrade false.
     */
    public static UpgradeInfo parseUpgradeInfo(String baseUrl, JSONObject object) {
        Object companion = UpgradeInfo.Companion;
        long serverTime = object.optLong("server_time");
        String minProtoVersion = object.optString("min_proto_version", "1.0");
        Intrinsics.checkNotNullExpressionValue(minProtoVersion, "optString(...)");
        int heartbeatInterval = object.optInt("heartbeat_interval_seconds", 900);
        String latestVersion = JsonFields.getOptionalString("latest_apk_version", object);
        Integer apkVersionCode = JsonFields.getOptionalInteger("latest_apk_version_code", object);
        // latest_apk_version_code takes priority, and latest_version_code is read only when the
        // first key yields null.
        Integer latestVersionCode = apkVersionCode == null ? JsonFields.getOptionalInteger("latest_version_code", object) : apkVersionCode;
        // The raw apk_download_url is passed to JsonFields.resolveUrl together with baseUrl.
        String downloadUrl = JsonFields.resolveUrl(JsonFields.getOptionalString("apk_download_url", object), baseUrl);
        String apkSha256 = JsonFields.getNormalizedString("apk_sha256", object);
        // The four note keys are handed to JsonFields.firstNotNull in this order: release_notes,
        // release_note, update_notes, changelog.
        String releaseNotes = JsonFields.firstNotNull(JsonFields.getOptionalString("release_notes", object), JsonFields.getOptionalString("release_note", object),
                JsonFields.getOptionalString("update_notes", object), JsonFields.getOptionalString("changelog", object));
        int maxDownloadDelay = object.optInt("download_delay_max_seconds", 0);
        // Negative delays are clamped: -30 becomes 0, while 45 stays 45.
        int downloadDelay = maxDownloadDelay < 0 ? 0 : maxDownloadDelay;
        boolean forceUpgrade = object.optBoolean("force_upgrade", false);
        return new UpgradeInfo(serverTime, minProtoVersion, heartbeatInterval, latestVersion, latestVersionCode, downloadUrl, apkSha256, releaseNotes, downloadDelay, forceUpgrade);
    }

    /**
     * A missing token becomes "" instead of null. The numeric fields default to 0 through optLong,
     * account_type defaults to the empty string and share defaults to false.
     */
    public static AccountToken parseAccountToken(JSONObject object) {
        Object companion = AccountToken.Companion;
        String token = JsonFields.getOptionalString("token", object);
        String tokenOrEmpty = token == null ? "" : token;
        long expiresAt = object.optLong("expires_at");
        long endUserId = object.optLong("end_user_id");
        long deviceId = object.optLong("device_id");
        String accountType = object.optString("account_type");
        Intrinsics.checkNotNullExpressionValue(accountType, "optString(...)");
        long subscriptionExpiresAt = object.optLong("subscription_expires_at");
        String username = JsonFields.getOptionalString("username", object);
        String recoveryCode = JsonFields.getOptionalString("recovery_code", object);
        boolean share = object.optBoolean("share", false);
        return new AccountToken(tokenOrEmpty, expiresAt, endUserId, deviceId, accountType, subscriptionExpiresAt, username, recoveryCode, share);
    }

    /**
     * Uses the same token and account fields as parseAccountToken, plus trial_days (0 when
     * absent), instance_key normalized through JsonFields.getNormalizedString, and password_plain.
     */
    public static InstanceAccount parseInstanceAccount(JSONObject object) {
        Object companion = InstanceAccount.Companion;
        String token = JsonFields.getOptionalString("token", object);
        String tokenOrEmpty = token == null ? "" : token;
        long expiresAt = object.optLong("expires_at");
        long endUserId = object.optLong("end_user_id");
        long deviceId = object.optLong("device_id");
        String accountType = object.optString("account_type");
        Intrinsics.checkNotNullExpressionValue(accountType, "optString(...)");
        long subscriptionExpiresAt = object.optLong("subscription_expires_at");
        int trialDays = object.optInt("trial_days");
        String instanceKey = JsonFields.getNormalizedString("instance_key", object);
        String username = JsonFields.getOptionalString("username", object);
        String recoveryCode = JsonFields.getOptionalString("recovery_code", object);
        String plainPassword = JsonFields.getOptionalString("password_plain", object);
        return new InstanceAccount(tokenOrEmpty, expiresAt, endUserId, deviceId, accountType, subscriptionExpiresAt, trialDays, instanceKey, username, recoveryCode, plainPassword);
    }

    public SettingsParser() {
        new RectF();
    }

    public SettingsParser(byte marker) {
    }

    @Override
    public void release(G_2 shadowViewDelegate) {
    }

    /**
     * The horizontal minimum is twice the larger of the shadow and half-shadow-plus-corner, plus
     * twice the shadow and inset. For example, maxShadowSize 8, cornerRadius 4 and insetShadow 2
     * give length max(8, 4 + 6) × 2 = 20 and a result of (8 + 2) × 2 + 20 = 40.
     */
    @Override
    public float getMinWidth(G_2 shadowViewDelegate) {
        // The cast throws if n does not hold a RoundRectDrawable, which is the case before
        // initialize has run for this holder.
        Drawable backgroundDrawable = (Drawable) shadowViewDelegate.n;
        RoundRectDrawable roundRectDrawable = (RoundRectDrawable) backgroundDrawable;
        float maxShadowSize = roundRectDrawable.maxShadowSize;
        float cornerRadius = roundRectDrawable.cornerRadius;
        float insetShadow = roundRectDrawable.insetShadow;
        float length = Math.max(maxShadowSize, maxShadowSize / 2.0f + (cornerRadius + insetShadow)) * 2.0f;
        return (roundRectDrawable.maxShadowSize + insetShadow) * 2.0f + length;
    }

    @Override
    public float getElevation(G_2 shadowViewDelegate) {
        Drawable backgroundDrawable = (Drawable) shadowViewDelegate.n;
        RoundRectDrawable roundRectDrawable = (RoundRectDrawable) backgroundDrawable;
        return roundRectDrawable.shadowSize;
    }

    @Override
    public float getMaxElevation(G_2 shadowViewDelegate) {
        Drawable backgroundDrawable = (Drawable) shadowViewDelegate.n;
        RoundRectDrawable roundRectDrawable = (RoundRectDrawable) backgroundDrawable;
        return roundRectDrawable.maxShadowSize;
    }

    /**
     * Matches getMinWidth but scales the shadow by 1.5 vertically, while the first argument of max
     * stays unscaled. With maxShadowSize 8, cornerRadius 4 and insetShadow 2, length is max(8, 6 +
     * 6) × 2 = 24 and the result is (12 + 2) × 2 + 24 = 52.
     */
    @Override
    public float getMinHeight(G_2 shadowViewDelegate) {
        Drawable backgroundDrawable = (Drawable) shadowViewDelegate.n;
        RoundRectDrawable roundRectDrawable = (RoundRectDrawable) backgroundDrawable;
        float maxShadowSize = roundRectDrawable.maxShadowSize;
        float cornerRadius = roundRectDrawable.cornerRadius;
        float insetShadow = roundRectDrawable.insetShadow;
        float length = Math.max(maxShadowSize, maxShadowSize * 1.5f / 2.0f + (cornerRadius + insetShadow)) * 2.0f;
        return (roundRectDrawable.maxShadowSize * 1.5f + insetShadow) * 2.0f + length;
    }

    @Override
    public ColorStateList getBackgroundColor(G_2 shadowViewDelegate) {
        Drawable backgroundDrawable = (Drawable) shadowViewDelegate.n;
        RoundRectDrawable roundRectDrawable = (RoundRectDrawable) backgroundDrawable;
        return roundRectDrawable.tint;
    }

    @Override
    public float getRadius(G_2 shadowViewDelegate) {
        Drawable backgroundDrawable = (Drawable) shadowViewDelegate.n;
        RoundRectDrawable roundRectDrawable = (RoundRectDrawable) backgroundDrawable;
        return roundRectDrawable.cornerRadius;
    }

    @Override
    public void onPositionChanged(long newPosition) {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onMenuClosed(MenuBuilder menu, boolean allMenusAreClosing) {
    }

    @Override
    public void onEvent(int eventType, Serializable metadata) {
    }

    /**
     * The drawable starts with the card's preventCornerOverlap flag.
     */
    @Override
    public void initialize(G_2 shadowViewDelegate, Context context, ColorStateList colorStateList, float cornerRadius, float elevation, float maxElevation) {
        RoundRectDrawable roundRectDrawable = new RoundRectDrawable(context.getResources(), colorStateList, cornerRadius, elevation, maxElevation);
        final CardView element = (CardView) shadowViewDelegate.o;
        roundRectDrawable.preventCornerOverlap = element.getPreventCornerOverlap();
        roundRectDrawable.invalidateSelf();
        // n must be assigned before setPadding, because setPadding and the min-size getters it
        // calls all read the drawable from n.
        shadowViewDelegate.n = roundRectDrawable;
        element.setBackgroundDrawable(roundRectDrawable);
        setPadding(shadowViewDelegate);
    }

    // Collapses repeated frame sequences; a run is copied again only while fewer than 10 copies have been made in a row.
    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        // Maps each frame to the last index at which it was recorded. A later equal frame marks
        // the start of a possible repeat whose length is the distance between the two indices.
        HashMap map = new HashMap();
        StackTraceElement[] trimmed = new StackTraceElement[stackTrace.length];
        int repeatCount = 1;
        int outIndex = 0;
        for (int index = 0; index < stackTrace.length; index++) {
            StackTraceElement element = stackTrace[index];
            Integer start = (Integer) map.get(element);
            int elementIndex = index;
            boolean repeated = false;
            // A candidate run is checked only when a second copy of the same length fits in the
            // frames that remain, so the comparison below never reads past the end of the array.
            if (start != null && index - start.intValue() <= stackTrace.length - index) {
                int length = index - start.intValue();
                repeated = true;
                for (int offset = 0; offset < length; offset++) {
                    if (!stackTrace[start.intValue() + offset].equals(stackTrace[index + offset])) {
                        repeated = false;
                        break;
                    }
                }
            }
            if (repeated) {
                int count = index - start.intValue();
                if (repeatCount < 10) {
                    // The copied run always has as many frames as it consumes from the input, so
                    // outIndex never exceeds index and trimmed cannot overflow.
                    System.arraycopy(stackTrace, index, trimmed, outIndex, count);
                    outIndex += count;
                    repeatCount++;
                }
                // Together with the loop's increment, this moves index to the first frame after
                // the run. Frames inside a skipped run are not added to the map, so later matches
                // measure from older positions.
                index += count - 1;
            } else {
                // A frame that does not start a repeat restarts the count at 1. For example,
                // A,B,A,B,A,B,C copies every frame, leaves repeatCount at 3 before C and returns
                // the input unchanged.
                trimmed[outIndex] = stackTrace[index];
                outIndex++;
                repeatCount = 1;
            }
            map.put(element, Integer.valueOf(elementIndex));
        }
        StackTraceElement[] result = new StackTraceElement[outIndex];
        System.arraycopy(trimmed, 0, result, 0, outIndex);
        // The input array itself is returned when nothing was dropped, including for an empty
        // stack.
        return outIndex < stackTrace.length ? result : stackTrace;
    }

    /**
     * Header names are matched through StringComparison.equalsIgnoreCase, and the first matching
     * entry wins. A headers map of null fails the Intrinsics check.
     */
    public static CacheStatus parseCacheStatus(String cacheControlHeader, Map headers) {
        Intrinsics.checkNotNullParameter(headers, "headers");
        Collection collectionValues = headers.entrySet();
        Map.Entry found = null;
        Iterator it = collectionValues.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if (StringComparison.equalsIgnoreCase((String) ((Map.Entry) next).getKey(), cacheControlHeader)) {
                found = (Map.Entry) next;
                break;
            }
        }
        Map.Entry entry = found;
        String strUpperCase = null;
        if (entry != null) {
            List list = (List) entry.getValue();
            if (list != null) {
                // Only a header with exactly one value is read. Zero values, several values, or a
                // null value all lead to UNKNOWN.
                if (!(list.size() == 1)) {
                    list = null;
                }
                if (list != null) {
                    String value = (String) list.get(0);
                    if (value != null) {
                        String strTrim = StringUtils.trim(value).toString();
                        if (strTrim != null) {
                            // The value is trimmed and upper-cased with Locale.ROOT so that the
                            // result does not depend on the device locale. For example, " hit "
                            // becomes "HIT" and maps to HIT.
                            strUpperCase = strTrim.toUpperCase(Locale.ROOT);
                            Intrinsics.checkNotNullExpressionValue(strUpperCase, "toUpperCase(...)");
                        }
                    }
                }
            }
        }
        return Intrinsics.areEqual(strUpperCase, "HIT") ? CacheStatus.HIT : Intrinsics.areEqual(strUpperCase, "MISS") ? CacheStatus.MISS : CacheStatus.UNKNOWN;
    }

    /**
     * The drawable's padding is read into rect. The minimum sizes are rounded up, so 40.2 becomes
     * 41, and compared with the card's o and p values; CardView.f or CardView.g is called only
     * when the new value is larger. The rect is then passed to e0.
     */
    @Override
    public void setPadding(G_2 shadowViewDelegate) {
        Rect rect = new Rect();
        Drawable backgroundDrawable = (Drawable) shadowViewDelegate.n;
        ((RoundRectDrawable) backgroundDrawable).getPadding(rect);
        int iCeil = (int) Math.ceil(getMinWidth(shadowViewDelegate));
        int iCeil2 = (int) Math.ceil(getMinHeight(shadowViewDelegate));
        final CardView element = (CardView) shadowViewDelegate.o;
        if (iCeil > element.o) {
            CardView.f(element, iCeil);
        }
        if (iCeil2 > element.p) {
            CardView.g(element, iCeil2);
        }
        shadowViewDelegate.e0(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public void setBackgroundColor(G_2 shadowViewDelegate, ColorStateList colorStateList) {
        Drawable backgroundDrawable = (Drawable) shadowViewDelegate.n;
        RoundRectDrawable roundRectDrawable = (RoundRectDrawable) backgroundDrawable;
        // A null list is replaced by a single fully transparent color 0, so the paint below always
        // has a color.
        if (colorStateList == null) {
            roundRectDrawable.getClass();
            colorStateList = ColorStateList.valueOf(0);
        }
        roundRectDrawable.tint = colorStateList;
        int[] state = roundRectDrawable.getState();
        // The paint takes the color for the drawable's current state and falls back to the list's
        // default color.
        roundRectDrawable.paint.setColor(colorStateList.getColorForState(state, roundRectDrawable.tint.getDefaultColor()));
        roundRectDrawable.invalidateSelf();
    }

    @Override
    public void updateOverlap(G_2 shadowViewDelegate) {
        Drawable backgroundDrawable = (Drawable) shadowViewDelegate.n;
        RoundRectDrawable roundRectDrawable = (RoundRectDrawable) backgroundDrawable;
        CardView cardView = (CardView) shadowViewDelegate.o;
        // The card's current flag is copied again, and padding and minimums are then recomputed
        // through setPadding.
        roundRectDrawable.preventCornerOverlap = cardView.getPreventCornerOverlap();
        roundRectDrawable.invalidateSelf();
        setPadding(shadowViewDelegate);
    }

    @Override
    public void setRadius(G_2 shadowViewDelegate, float cornerRadius) {
        RoundRectDrawable backgroundDrawable = (RoundRectDrawable) ((Drawable) shadowViewDelegate.n);
        // Negative radii are rejected before the drawable is touched.
        if (cornerRadius < 0.0f) {
            throw new IllegalArgumentException("Invalid radius " + cornerRadius + ". Must be >= 0");
        }
        // Rounds half up to a whole value: 3.4 becomes 3.0 and 3.5 becomes 4.0.
        float roundedRadius = (float) ((int) (cornerRadius + 0.5f));
        // The drawable is marked dirty and invalidated only when the rounded radius actually
        // changes. setPadding runs in either case.
        if (backgroundDrawable.cornerRadius != roundedRadius) {
            backgroundDrawable.cornerRadius = roundedRadius;
            backgroundDrawable.dirty = true;
            backgroundDrawable.invalidateSelf();
        }
        setPadding(shadowViewDelegate);
    }

    @Override
    public void setMaxElevation(G_2 shadowViewDelegate, float maxElevation) {
        RoundRectDrawable backgroundDrawable = (RoundRectDrawable) ((Drawable) shadowViewDelegate.n);
        // The current shadowSize is kept and only the maximum changes. setPadding must then run,
        // because both min-size formulas read maxShadowSize.
        backgroundDrawable.setShadowSize(backgroundDrawable.shadowSize, maxElevation);
        setPadding(shadowViewDelegate);
    }

    @Override
    public void setElevation(G_2 shadowViewDelegate, float elevation) {
        RoundRectDrawable backgroundDrawable = (RoundRectDrawable) ((Drawable) shadowViewDelegate.n);
        // No setPadding follows, since the min-size formulas read maxShadowSize and not
        // shadowSize.
        backgroundDrawable.setShadowSize(elevation, backgroundDrawable.maxShadowSize);
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        return false;
    }

    @Override
    public void reset() {
        // roundRectHelper is a static field, so the new RoundRectRenderer is shared by every
        // RoundRectDrawable created or drawn afterwards.
        RoundRectDrawable.roundRectHelper = new RoundRectRenderer();
    }

    @Override
    public DrmSessionReference createInstance(DrmEventDispatcher eventDispatcher, MediaFormat format) {
        return DrmSessionReference.EMPTY;
    }

    @Override
    public long getDurationUs(ExtractorInput input) {
        return -1L;
    }

    /**
     * A format carrying drmInitData gets a session already in the error state with code 6001. A
     * format without it gets null.
     */
    @Override
    public DrmSession acquireSession(DrmEventDispatcher eventDispatcher, MediaFormat format) {
        if (format.drmInitData != null) {
            return new ErrorStateDrmSession(new DrmSessionException(6001, new UnsupportedDrmException()));
        }
        return null;
    }

    /**
     * Defaults for absent keys: cache_duration 3600, on_demand_upload_rate_per_minute 10.0,
     * on_demand_backoff_base 1.2 and on_demand_backoff_step_duration_seconds 60.
     */
    @Override
    public AppSettings parseSettings(SettingsParser parser, JSONObject json) throws JSONException {
        int maxCustomExceptionEvents;
        long expiresAt;
        json.optInt("settings_version", 0);
        int cacheDurationS = json.optInt("cache_duration", 3600);
        double retriesPerMinuteLimit = json.optDouble("on_demand_upload_rate_per_minute", 10.0d);
        double backoffBaseSeconds = json.optDouble("on_demand_backoff_base", 1.2d);
        int backoffStepDurationSeconds = json.optInt("on_demand_backoff_step_duration_seconds", 60);
        // max_custom_exception_events defaults to 8 whether the session object is missing or
        // merely lacks the key. A session value that is not an object makes getJSONObject throw.
        if (json.has("session")) {
            maxCustomExceptionEvents = json.getJSONObject("session").optInt("max_custom_exception_events", 8);
        } else {
            JSONObject emptySession = new JSONObject();
            maxCustomExceptionEvents = emptySession.optInt("max_custom_exception_events", 8);
        }
        ExceptionLimits sessionLimits = new ExceptionLimits(maxCustomExceptionEvents);
        // features is required: getJSONObject throws JSONException when the key is absent. Within
        // it, collect_reports defaults to true and the other two flags default to false.
        JSONObject features = json.getJSONObject("features");
        l_2 featureFlags = new l_2(features.optBoolean("collect_reports", true), features.optBoolean("collect_anrs", false), features.optBoolean("collect_build_ids", false));
        // The duration is widened to long before the multiplication by 1000, so large values such
        // as 3,000,000 seconds do not overflow int.
        long cacheDurationSeconds = cacheDurationS;
        if (json.has("expires_at")) {
            expiresAt = json.optLong("expires_at");
        } else {
            parser.getClass();
            // Without expires_at, expiry is the current time plus the cache duration in
            // milliseconds; the default of 3600 adds 3,600,000 ms.
            expiresAt = (cacheDurationSeconds * 1000) + System.currentTimeMillis();
        }
        return new AppSettings(expiresAt, sessionLimits, featureFlags, retriesPerMinuteLimit, backoffBaseSeconds, backoffStepDurationSeconds);
    }

    @Override
    public Object getResult(TaskResult response) {
        return null;
    }

    /**
     * The first read happens without a lock. The second check inside the lock on
     * PreferenceStore.Companion ensures that threads racing past the first check create only one
     * store. The first caller's context builds the store, and contexts passed later are ignored.
     */
    public PreferenceStore getStore(Context context) {
        Intrinsics.checkNotNullParameter(context, "ctx");
        PreferenceStore store = PreferenceStore.instance;
        if (store == null) {
            synchronized (PreferenceStore.Companion) {
                store = PreferenceStore.instance;
                if (store == null) {
                    store = new PreferenceStore(context);
                    PreferenceStore.instance = store;
                }
            }
        }
        return store;
    }

    @Override
    public String getFormatId() {
        return null;
    }

    @Override
    public SubtitleParser createParser(MediaFormat format) {
        throw new IllegalStateException("This SubtitleParser.Factory doesn't support any formats.");
    }

    @Override
    public int getFormatSupport(MediaFormat format) {
        // Every format gets support level 1, whatever its contents.
        return 1;
    }

    @Override
    public int getTunnelingSupport(MediaFormat format) {
        // Returns 1 exactly when the format carries drmInitData and 0 otherwise.
        return format.drmInitData != null ? 1 : 0;
    }

    @Override
    public SeekMap createSeekMap() {
        return new UnseekableSeekMap(-9223372036854775807L);
    }

    @Override
    public void onSetup() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void init(Looper looper, PlaybackCallback callback) {
    }

    /**
     * The getClass calls throw NullPointerException when either argument is null.
     */
    public SettingsParser(ViewParams viewParams, ViewParams viewParams2) {
        viewParams.getClass();
        viewParams2.getClass();
        boolean valid = 0.0f <= 0.0f;
        if (!valid) {
            throw new IllegalArgumentException();
        }
    }
}
