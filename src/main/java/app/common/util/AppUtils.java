/*
 * Turns loosely shaped server JSON into SystemNotice, VodItem and Channel models, trying alias
 * keys and defaults for each field, and writes VodItem back to JSON. Alongside sit rectangle math
 * for moving focus in four directions, index and argument checks that build their messages through
 * ColorResolver.format, WAV header probing, coroutine-context and channel-cancel helpers, a
 * dependency-cycle check over component graphs, and playback bandwidth bookkeeping. The helpers do
 * not call each other in any required order. The only state they share is the static reflection
 * caches that flushThemedResourceCache fills on its first call and never retries after a failed
 * lookup.
 */
package app.common.util;

import scope.IpFetchScope;

import live.LiveStateCallback;

import mediasource.LoadEventInfo;
import mediasource.MediaLoadData;

import collections.ClickHandler;
import collections.ListUtils;
import collections.ListUtils2;
import collections.IterableUtils;

import compare.CompareUtils;

import coroutines.ContextElement;
import coroutines.ContextFold;
import coroutines.ContextKey;
import coroutines.CoroutineContext;
import coroutines.EmptyCoroutineContext;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.Rect;
import android.os.Build;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.O_2;
import androidx.media3.common.util.ParsableByteArray;
import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.ktv.KtvQueueStore;
import com.dralera.client.ui.ktv.KtvQueueEntry;
import com.dralera.client.ui.ktv.KtvQueueView;
import com.dralera.client.ui.ktv.QueueAdapter;

import functions.Callback;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

import internal.Intrinsics;
import internal.KClassRef;
import internal.ValueRef;

import org.json.JSONArray;
import org.json.JSONObject;

import ranges.IntRange;
import ranges.IntRangeIterator;
import ranges.LongProgression;
import ranges.LongRange;

import mediacommon.MimeTypes;
import mediacommon.ParserException;
import mediacommon.Format;

import container.AppContainer;

import sequences.MappedSequence;
import sequences.SequenceIterator;
import sequences.SequenceUtils;

import strings.StringUtils;
import strings.StringUtils2;

import model.Channel;
import app.model.SystemNotice;
import app.model.VodItem;

import channels.AbstractChannel;
import channels.SendChannel;

import keys.CacheKeys;

import color.ColorResolver;

import storage.StorageManager;

import emoji.EmojiConfig;
import emoji.PlatformFontProvider;

import wav.ChunkHeader;

import extractor.ExtractorInput;

import logging.LogHelper;

import text.TextSpec;

import sets.OrderedList;

import time.DurationState;
import time.DurationUnits;
import time.TimeScale;

import monitor.BandwidthSample;
import monitor.ChannelInfo;
import monitor.MediaType;
import monitor.VisibilityListener;

import datasource.DataSpec;

import primitives.IntArrayView;

import components.ComponentDescriptor;
import components.CyclicDependencyException;
import components.Edge;
import components.GraphNode;
import components.Key;
import components.NodeKey;

/**
 * Besides its static helpers, the class declares instance hooks for a checkable, highlightable
 * item that can attach and detach a view and wrap text input; subclasses implement the abstract
 * ones, while releaseResources and isEnabled have default bodies.
 */
public abstract class AppUtils {

    public static Field cachedEntriesField;
    public static boolean initialized = false;
    /**
     * Holds the ThemedResourceCache class found by reflection, or null if Class.forName failed;
     * themedCacheClassLoaded records that the lookup already ran, so a failure is not retried on
     * later calls.
     */
    public static Class themedResourceCacheClass;
    public static boolean themedCacheClassLoaded = false;
    /**
     * Reflective handle on mUnthemedEntries, made accessible once; unthemedFieldLoaded is set even
     * when the lookup threw, so a missing field is looked up only once.
     */
    public static Field unthemedEntriesField;
    public static boolean unthemedFieldLoaded = false;
    public static Field themedEntriesField;
    public static boolean themedCacheLookupDone = false;

    /**
     * Each field takes the first non-blank string among its alias keys, in list order: title from
     * title, subject or name; content from body, content, message or text. A missing title becomes
     * the empty string, while missing content stays null.
     */
    public static SystemNotice parseNotification(JSONObject obj) {
        String title = null;
        Iterator titleIterator = ListUtils2.listOf(new String[]{"title", "subject", "name"}).iterator();
        while (titleIterator.hasNext()) {
            String value = CompareUtils.readString((String) titleIterator.next(), obj);
            if (value != null && !StringUtils2.isBlank(value)) {
                title = value;
                break;
            }
        }
        String safeTitle = title != null ? title : "";
        String content = null;
        Iterator contentIterator = ListUtils2.listOf(new String[]{"body", "content", "message", "text"}).iterator();
        while (contentIterator.hasNext()) {
            String value = CompareUtils.readString((String) contentIterator.next(), obj);
            if (value != null && !StringUtils2.isBlank(value)) {
                content = value;
                break;
            }
        }
        Long id = null;
        // The id aliases are tried in order, and the first positive one wins.
        Iterator idIterator = ListUtils2.listOf(new String[]{"id", "message_id", "notice_id"}).iterator();
        while (idIterator.hasNext()) {
            String key = (String) idIterator.next();
            Long value = null;
            // optLong gives 0 for a non-numeric value, so such a value, like zero or a negative
            // id, counts as absent and the next alias is tried.
            if (obj.has(key)) {
                value = obj.optLong(key);
                if (value <= 0L) {
                    value = null;
                }
            }
            if (value != null) {
                id = value;
                break;
            }
        }

        long noticeId = id != null ? id.longValue() : 0L;
        // Without a usable id, derive a stable one from the text.
        if (noticeId <= 0L) {
            // Masking with 0x7fffffff clears the sign bit, so the derived id lies between 0 and
            // Integer.MAX_VALUE. For example, title "A" with no content hashes the string "A|". A
            // hash whose low 31 bits are all zero still gives id 0.
            noticeId = ((safeTitle + "|" + (content != null ? content : "")).hashCode() & 0x7fffffff);
        }
        return new SystemNotice(noticeId, safeTitle, content);
    }

    /**
     * Reads only the first four bytes, most significant first, and ignores the rest; {0x12, 0x34,
     * 0x56, 0x78} gives 0x12345678. bytes[0] needs no mask because the shift by 24 pushes its
     * sign-extended bits out of the int.
     */
    public static int readBigEndianInt(byte[] bytes) {
        if (!(bytes.length >= 4)) {
            throw new IllegalArgumentException(ColorResolver.format("array too small: %s < %s", bytes.length, 4));
        }
        return bytes[3] & 0xFF | ((bytes[0] << 24) | (bytes[1] & 0xFF) << 16)
                | (bytes[2] & 0xFF) << 8;
    }

    /**
     * Lookup on a context made of one element: gives the element itself when its key equals key,
     * otherwise null.
     */
    public static ContextElement elementForKey(ContextElement element, ContextKey key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return Intrinsics.areEqual(element.getKey(), key) ? element : null;
    }

    /**
     * Maps a Java class to a Kotlin-style name through KClassRef.kotlinNames. Anonymous and local
     * classes give null.
     */
    public static final String getKotlinClassName(KClassRef ref) {
        Class javaClass = ref.jClass;
        Intrinsics.checkNotNullParameter(javaClass, "jClass");
        String result = "kotlin.Array";
        if (!javaClass.isAnonymousClass() && !javaClass.isLocalClass()) {
            if (javaClass.isArray()) {
                Class componentType = javaClass.getComponentType();
                if (componentType.isPrimitive()) {
                    // For primitive arrays the component's name is looked up; if the map gives N,
                    // the result is N followed by "Array". An unmapped primitive component returns
                    // the default "kotlin.Array", and arrays of objects fall through to that same
                    // default.
                    String arrayName = (String) KClassRef.kotlinNames.get(componentType.getName());
                    if (arrayName != null) result = String.valueOf(arrayName).concat("Array");
                    return result;
                }
            } else {
                // Non-array classes use the mapped name when there is one, else getCanonicalName,
                // which can itself be null.
                String primitiveName = (String) KClassRef.kotlinNames.get(javaClass.getName());
                result = primitiveName == null ? javaClass.getCanonicalName() : primitiveName;
            }
            return result;
        }
        return null;
    }

    /**
     * Prefixes "TRuntime." to name. Below API 26 the tag is cut to 23 characters, so only the
     * first 14 characters of name survive; a 20-character name gives a 29-character tag that is
     * cut to 23.
     */
    public static String buildLogTag(String name) {
        String tag = String.valueOf("TRuntime.").concat(name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return tag;
        }
        if (tag.length() > 23) {
            tag = tag.substring(0, 23);
        }
        return tag;
    }

    /**
     * Linear search over values[startIndex, endIndex), end excluded; returns the first matching
     * index or -1. The bounds are not checked against the array, so indices past its length throw
     * ArrayIndexOutOfBoundsException.
     */
    public static int indexOfInRange(int targetValue, int startIndex, int endIndex, int[] values) {
        for (int i = startIndex; i < endIndex; i++) {
            if (values[i] == targetValue) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Tells whether candidateRect lies ahead of currentRect in the given direction, judged by the
     * geometry of each branch: 17 looks left, 33 up, 66 right and 130 down. For 17, current
     * (100,0,200,50) and candidate (20,0,80,50) pass, because 100 >= 80 and 100 > 20. Any other
     * direction code throws IllegalArgumentException.
     */
    public static boolean isCandidateInDirection(int direction, Rect currentRect, Rect candidateRect) {
        if (direction == 17) {
            return (currentRect.right > candidateRect.right
                    || currentRect.left >= candidateRect.right)
                    && currentRect.left > candidateRect.left;
        } else if (direction == 33) {
            return (currentRect.bottom > candidateRect.bottom
                    || currentRect.top >= candidateRect.bottom)
                    && currentRect.top > candidateRect.top;
        } else if (direction == 66) {
            return (currentRect.left < candidateRect.left
                    || currentRect.right <= candidateRect.left)
                    && currentRect.right < candidateRect.right;
        } else if (direction == 130) {
            return (currentRect.top < candidateRect.top
                    || currentRect.bottom <= candidateRect.top)
                    && currentRect.bottom < candidateRect.bottom;
        } else {
            throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }
    }

    /**
     * Gathers the nested objects found under the container keys (names, i18n, translations and the
     * others in the list) and adds localizedNames itself to them. Each candidate is then mapped
     * through a LiveStateCallback built with localesToMatch.
     */
    public static String getLocalizedName(JSONObject localizedNames, String... localesToMatch) {
        Iterable containerKeys = ListUtils2.listOf(new String[]{"names", "name_i18n", "localized_names", "display_names",
                "translations", "i18n", "locales", "titles"});
        ArrayList localeObjects = new ArrayList<>();
        for (String key : (Iterable<String>) containerKeys) {
            JSONObject localeObject = localizedNames.optJSONObject(key);
            if (localeObject != null) {
                localeObjects.add(localeObject);
            }
        }
        ClickHandler candidates = ListUtils.asSequence(ListUtils.plus(localeObjects, localizedNames));
        LiveStateCallback localeLookup = new LiveStateCallback(18, localesToMatch);
        SequenceUtils sequenceDefault = SequenceUtils.INSTANCE;
        MappedSequence values = new MappedSequence(candidates, localeLookup);
        // The loop skips blank mapped values and returns the first non-blank one; it returns null
        // once the candidates run out.
        SequenceIterator iterator = new SequenceIterator(values);
        while (true) {
            Object value;
            if (iterator.hasNextItem()) {
                value = iterator.next();
                if (StringUtils2.isBlank((String) value)) {
                    continue;
                }
            } else {
                value = null;
            }
            return (String) value;
        }
    }

    /**
     * Measures the empty space between the facing edges of the two rectangles along the move,
     * clamped at 0 so overlap counts as no gap. For 17, current.left 100 and candidate.right 40
     * give 60; a candidate.right of 120 gives 0.
     */
    public static int getGapInDirection(int direction, Rect currentRect, Rect candidateRect) {
        int startEdge;
        int endEdge;
        if (direction == 17) {
            startEdge = currentRect.left;
            endEdge = candidateRect.right;
        } else if (direction == 33) {
            startEdge = currentRect.top;
            endEdge = candidateRect.bottom;
        } else if (direction == 66) {
            startEdge = candidateRect.left;
            endEdge = currentRect.right;
        } else if (direction == 130) {
            startEdge = candidateRect.top;
            endEdge = currentRect.bottom;
        } else {
            throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }

        return Math.max(0, startEdge - endEdge);
    }

    /**
     * Measures how far apart the centers lie across the move: horizontal moves (17, 66) compare
     * vertical centers, vertical moves (33, 130) compare horizontal centers. For 17, current top 0
     * with height 100 (center 50) and candidate top 80 with height 40 (center 100) give 50.
     * Halving uses integer division.
     */
    public static int getCenterDistanceInDirection(int direction, Rect currentRect, Rect candidateRect) {
        if (direction != 17 && direction != 66) {
            if (direction != 33 && direction != 130) {
                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
            } else {
                return Math.abs(currentRect.left + currentRect.width() / 2 - (candidateRect.left + candidateRect.width() / 2));
            }
        } else {
            return Math.abs(currentRect.top + currentRect.height() / 2 - (candidateRect.top + candidateRect.height() / 2));
        }
    }

    /**
     * Works in two passes: it first keeps only the array entries that are JSON objects, silently
     * dropping numbers, strings and nulls, then builds one VodItem per object in array order.
     */
    public static final ArrayList parseVodItems(JSONArray jsonArray) {
        IntRange indices = Intrinsics.t(0, jsonArray.length());
        ArrayList target = new ArrayList<>();
        IntRangeIterator indicesIterator = indices.iterator();

        while (indicesIterator.hasNext) {
            JSONObject jsonObject = jsonArray.optJSONObject(indicesIterator.nextInt());
            if (jsonObject != null) {
                target.add(jsonObject);
            }
        }

        // Missing scalars fall back to org.json defaults: id 0, title "", content_type "movie",
        // series_status "unknown", and false for both flags.
        ArrayList arrayList = new ArrayList<>(IterableUtils.sizeOf(target));

        for (JSONObject jsonObject : (ArrayList<JSONObject>) target) {
            long id = jsonObject.optLong("id");
            String title = jsonObject.optString("title");
            Intrinsics.checkNotNullExpressionValue(title, "optString(...)");
            String contentType = jsonObject.optString("content_type", "movie");
            Intrinsics.checkNotNullExpressionValue(contentType, "optString(...)");
            boolean hasPlayUrl = jsonObject.optBoolean("has_play_url", false);

            // Optional fields count as absent when the key is missing or holds JSON null, and then
            // become null in the VodItem rather than a default.
            String playUrl = jsonObject.has("play_url") && !jsonObject.isNull("play_url") ? jsonObject.optString("play_url") : null;
            String posterUrl = jsonObject.has("poster_url") && !jsonObject.isNull("poster_url") ? jsonObject.optString("poster_url") : null;
            String posterLandscapeUrl = jsonObject.has("poster_landscape_url") && !jsonObject.isNull("poster_landscape_url") ? jsonObject.optString("poster_landscape_url") : null;
            Integer releaseYear = jsonObject.has("release_year") && !jsonObject.isNull("release_year") ? Integer.valueOf(jsonObject.optInt("release_year")) : null;
            Double ratingImdb = jsonObject.has("rating_imdb") && !jsonObject.isNull("rating_imdb") ? Double.valueOf(jsonObject.optDouble("rating_imdb")) : null;
            String seriesStatus = jsonObject.optString("series_status", "unknown");
            Intrinsics.checkNotNullExpressionValue(seriesStatus, "optString(...)");

            Integer totalEpisodesExpected = jsonObject.has("total_episodes_expected") && !jsonObject.isNull("total_episodes_expected") ? Integer.valueOf(jsonObject.optInt("total_episodes_expected")) : null;
            String matchSource = jsonObject.has("match_source") && !jsonObject.isNull("match_source") ? jsonObject.optString("match_source") : null;
            boolean isUpdating = jsonObject.optBoolean("is_updating", false);

            Integer episodeCount = jsonObject.has("episode_count") && !jsonObject.isNull("episode_count") ? Integer.valueOf(jsonObject.optInt("episode_count")) : null;
            VodItem vodItem = new VodItem(id, title, contentType, hasPlayUrl, playUrl, posterUrl, posterLandscapeUrl, releaseYear, ratingImdb, seriesStatus, totalEpisodesExpected, matchSource, isUpdating, episodeCount);
            arrayList.add(vodItem);
        }

        return arrayList;
    }

    /**
     * An empty context adds nothing, so the element alone is returned. Otherwise the context is
     * folded with element as the starting value and ContextFold.PLUS as the step.
     */
    public static CoroutineContext plusContext(ContextElement element, CoroutineContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return context != EmptyCoroutineContext.INSTANCE
                ? (CoroutineContext) context.fold(element, ContextFold.PLUS)
                : element;
    }

    /**
     * Removing the element's own key from a context made of one element leaves the empty context;
     * any other key leaves it unchanged.
     */
    public static CoroutineContext minusKey(ContextElement element, ContextKey key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return Intrinsics.areEqual(element.getKey(), key)
                ? EmptyCoroutineContext.INSTANCE
                : element;
    }

    /**
     * Records how much media time one finished load covered, keyed by request, and stamps that
     * duration and media type onto every channel whose stored request key matches.
     */
    public static void recordBandwidthSample(VisibilityListener listener, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        Intrinsics.checkNotNullParameter(listener, "monitor");
        // Handles only loads whose dataType is 1 and whose start and end times are both set,
        // meaning neither holds the sentinel Long.MIN_VALUE + 1.
        if (mediaLoadData.dataType == 1 && mediaLoadData.mediaStartTimeMs != -9223372036854775807L
                && mediaLoadData.mediaEndTimeMs != -9223372036854775807L) {
            String sampleMimeType;
            Format format = mediaLoadData.trackFormat;
            if (format != null) {
                sampleMimeType = format.n;
            } else sampleMimeType = null;

            // The track type decides first: 2 gives VIDEO, 1 gives AUDIO, and 3 leaves mediaType
            // null. For any other type the sample MIME type is tried, and type 0 with a MIME type
            // that is neither video nor audio gives MUXED. Otherwise mediaType stays null.
            int trackType = mediaLoadData.trackType;
            MediaType mediaType = null;
            if (trackType == 2) {
                mediaType = MediaType.VIDEO;
            } else if (trackType == 1) {
                mediaType = MediaType.AUDIO;
            } else if (trackType != 3) {
                if (MimeTypes.isVideo(sampleMimeType)) {
                    mediaType = MediaType.VIDEO;
                } else if (MimeTypes.isAudio(sampleMimeType)) {
                    mediaType = MediaType.AUDIO;
                } else if (mediaLoadData.trackType == 0) {
                    mediaType = MediaType.MUXED;
                }
            }

            DataSpec dataSpec = loadEventInfo.dataSpec;
            Intrinsics.checkNotNullExpressionValue(dataSpec, "dataSpec");
            String requestKey = dataSpec.uri.toString();
            Intrinsics.checkNotNullExpressionValue(requestKey, "toString(...)");
            // Two loads of the same URI with different byte ranges get distinct keys, such as
            // uri|0|1000 and uri|1000|1000.
            requestKey = requestKey + "|" + dataSpec.position + "|" + dataSpec.length;
            long durationMs = mediaLoadData.mediaEndTimeMs - mediaLoadData.mediaStartTimeMs;
            // Every map on the listener is read and written while holding its monitor; durationMs
            // must be positive, so a load whose end does not come after its start records nothing.
            synchronized (listener) {
                Intrinsics.checkNotNullParameter(requestKey, "requestKey");
                if (listener.enabled && durationMs > 0L) {
                    listener.requestSamples.put(requestKey, new BandwidthSample(durationMs, mediaType));
                    // requestSamples keeps insertion order, so its first key is the oldest sample.
                    // Only one entry is evicted per call, which holds the size to maxEntries
                    // because each call adds at most one sample.
                    if (listener.requestSamples.size() > listener.maxEntries) {
                        LinkedHashMap bandwidthSamples = listener.requestSamples;
                        Set set = bandwidthSamples.keySet();
                        Intrinsics.checkNotNullExpressionValue(set, "<get-keys>(...)");
                        bandwidthSamples.remove(ListUtils.first(set));
                    }

                    // requestKeys maps channel ids to request keys. Every id whose key equals this
                    // request is collected, and each of those channels that has a ChannelInfo is
                    // replaced by a copy carrying durationMs and mediaType.
                    LinkedHashMap requestKeys = listener.requestKeys;
                    LinkedHashMap filtered = new LinkedHashMap();
                    Iterator iterator = requestKeys.entrySet().iterator();

                    Map.Entry entry;
                    while (iterator.hasNext()) {
                        entry = (Map.Entry) iterator.next();
                        if (Intrinsics.areEqual((String) entry.getValue(), requestKey)) {
                            filtered.put(entry.getKey(), entry.getValue());
                        }
                    }

                    iterator = filtered.keySet().iterator();

                    while (iterator.hasNext()) {
                        long key = ((Number) iterator.next()).longValue();
                        ChannelInfo channelInfo = (ChannelInfo) listener.channelInfos.get(key);
                        if (channelInfo != null) {
                            Long keyObj = key;
                            listener.channelInfos.put(keyObj, ChannelInfo.copy(channelInfo, null, null, 0L, null, null, null, null, durationMs, null, null, mediaType, 7167));
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks for a content provider that answers the emoji-font action and returns null when no
     * suitable provider exists or its package cannot be found. From API 28 signatures come through
     * PlatformFontProvider, otherwise through a StorageManager built with 27.
     */
    public static EmojiConfig createEmojiConfig(Context context) {
        StorageManager storageManager;
        if (Build.VERSION.SDK_INT >= 28) {
            storageManager = new PlatformFontProvider();
        } else storageManager = new StorageManager(27);

        PackageManager packageManager = context.getPackageManager();
        AppContainer.requireNotNull(packageManager, "Package manager required to locate emoji font provider");
        Iterator<ResolveInfo> iterator = packageManager.queryIntentContentProviders(new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0).iterator();

        ProviderInfo providerInfo;
        while (true) {
            if (!iterator.hasNext()) {
                providerInfo = null;
                break;
            }

            // Resolve entries without providerInfo are skipped; the loop stops at the first
            // provider that passes the flag test.
            providerInfo = iterator.next().providerInfo;
            if (providerInfo == null) {
                continue;
            }
            // Only providers from system applications are accepted.
            ApplicationInfo applicationInfo = providerInfo.applicationInfo;
            if (applicationInfo != null && (applicationInfo.flags & 1) == 1) {
                break;
            }
        }

        IpFetchScope fontRequest;
        if (providerInfo != null) {
            try {
                String authority = providerInfo.authority;
                String packageName = providerInfo.packageName;
                // Each signature's bytes go into one list, and that list is wrapped as the only
                // certificate set of the font request, together with the provider's authority,
                // package and the query "emojicompat-emoji-font".
                Signature[] signatures = storageManager.getSignatures(packageManager, packageName);
                List signatureBytes = new ArrayList();
                int length = signatures.length;

                for (int i = 0; i < length; ++i) {
                    signatureBytes.add(signatures[i].toByteArray());
                }

                List certificates = Collections.singletonList(signatureBytes);
                fontRequest = new IpFetchScope(authority, packageName, "emojicompat-emoji-font", certificates);
            } catch (PackageManager.NameNotFoundException e) {
                Log.wtf("emoji2.text.DefaultEmojiConfig", e);
                fontRequest = null;
            }
        } else fontRequest = null;

        return fontRequest != null ? new EmojiConfig(context, fontRequest) : null;
    }

    /**
     * Pushes the current queue into every part of the screen: keys to queueView, a count string
     * built from a string resource, empty-state versus list visibility, both buttons' enabled
     * state, and the adapter's entries. adapterRef must already hold an adapter; an empty ref
     * raises UninitializedPropertyAccessException before the adapter is touched.
     */
    public static final void updateQueueView(KtvQueueStore store, KtvQueueView queueView, IpFetchScope binding, Context context, ValueRef adapterRef) {
        // A snapshot list is taken once, so the count, the visibility and the adapter all reflect
        // the same entries.
        List entries = ListUtils.toList(store.queue.items);
        ArrayList keys = new ArrayList<>(IterableUtils.sizeOf(entries));
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            keys.add(((KtvQueueEntry) iterator.next()).key);
        }
        queueView.setItems(keys);
        String countText = context.getString(2131952012, Integer.valueOf(entries.size()));
        ((TextView) binding.countView).setText(countText);
        // Visibility codes are View.VISIBLE (0) and View.GONE (8): an empty queue shows the empty
        // view and hides the list, and a non-empty one does the reverse.
        int emptyVisibility = entries.isEmpty() ? 0 : 8;
        ((TextView) binding.emptyView).setVisibility(emptyVisibility);
        int listVisibility = entries.isEmpty() ? 8 : 0;
        ((RecyclerView) binding.listView).setVisibility(listVisibility);
        boolean hasEntries = !entries.isEmpty();
        ((Button) binding.primaryButton).setEnabled(hasEntries);
        boolean hasEntriesAgain = !entries.isEmpty();
        ((Button) binding.secondaryButton).setEnabled(hasEntriesAgain);
        Object adapter = adapterRef.value;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        QueueAdapter queueAdapter = (QueueAdapter) adapter;
        queueAdapter.entries = entries;
        queueAdapter.refresh();
    }

    /**
     * Multiplies by the display density and rounds to the nearest pixel; at density 1.5, 3 dp
     * gives 4.5, which rounds to 5 px, and at density 2.0, 24 dp gives 48 px.
     */
    public static final int dpToPx(Context context, int dp) {
        return roundToInt((float) dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Does nothing by default.
     */
    public void releaseResources() {
    }

    public abstract void setHighlighted(boolean z);

    public abstract void onAttachView();

    public abstract void onDetachView();

    /**
     * Reports false unless a subclass overrides it.
     */
    public boolean isEnabled() {
        return false;
    }

    public abstract void setChecked(boolean z);

    public abstract boolean isChecked();

    public abstract TransformationMethod wrapTransformationMethod(TransformationMethod method);

    public abstract InputFilter[] filterInputs(InputFilter[] filters);

    /**
     * Encodes an int amount of unit into a long whose low bit selects nanosecond or millisecond
     * storage. The unit.compareTo test relies on TimeScale's declaration order, so units declared
     * up to SECONDS always take the nanosecond path.
     */
    public static final long durationOfInt(int value, TimeScale unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        long duration;
        // The lowest bit marks a millisecond-based value; otherwise the value is in nanoseconds.
        if (unit.compareTo(TimeScale.SECONDS) <= 0) {
            // Any int count of units up to SECONDS fits in nanoseconds: even Integer.MAX_VALUE
            // seconds is about 2.1e18 ns, below the 4.6e18 limit. So value 5 in SECONDS becomes
            // 5e9 ns, stored as 1e10.
            duration = ColorResolver.convert(value, unit, TimeScale.NANOSECONDS) << 1;
            int durationMarker = DurationState.marker;
            int unitsMarker = DurationUnits.marker;
        } else {
            long longValue = value;
            TimeScale nanoseconds = TimeScale.NANOSECONDS;
            // For coarser units the nanosecond-representable span, 4611686018426999999 ns, is
            // converted into unit, and the value must lie within plus or minus that bound.
            long maxInUnit = ColorResolver.convert(4611686018426999999L, nanoseconds, unit);
            long minInUnit;
            LongProgression range = new LongRange(minInUnit = -maxInUnit, maxInUnit);
            if (minInUnit <= longValue && longValue <= range.last) {
                duration = ColorResolver.convert(longValue, unit, nanoseconds) << 1;
                int durationMarker = DurationState.marker;
                int unitsMarker = DurationUnits.marker;
            } else {
                TimeScale milliseconds = TimeScale.MILLISECONDS;
                Intrinsics.checkNotNullParameter(milliseconds, "targetUnit");
                // Out-of-range values are converted to milliseconds, passed with the bounds
                // ±4611686018427387903 to Intrinsics.l, then shifted left with the low bit set to
                // 1.
                duration = (Intrinsics.l(milliseconds.javaUnit.convert(longValue, unit.javaUnit), -4611686018427387903L, 4611686018427387903L) << 1) + 1L;
                int durationMarker = DurationState.marker;
                int unitsMarker = DurationUnits.marker;
            }
        }
        return duration;
    }

    /**
     * Turns a value into pixels according to type: type 0 scales it by sizeInPixels, type 1 by
     * densityDpi, and type 2 returns it unchanged. Any other type, and an input of
     * -Float.MAX_VALUE, yields -Float.MAX_VALUE. For example, 0.05 with type 0 and sizeInPixels
     * 1000 gives 50.
     */
    public static float scaleValue(float value, int type, int densityDpi, int sizeInPixels) {
        if (value == -3.4028235E38F) {
            return -3.4028235E38F;
        }
        float factor;
        if (type != 0) {
            if (type == 1) {
                factor = (float) densityDpi;
            } else if (type != 2) {
                return -3.4028235E38F;
            } else {
                return value;
            }
        } else {
            factor = (float) sizeInPixels;
        }

        return value * factor;
    }

    /**
     * Rejects NaN, then rounds half up through Math.round, so 2.5 gives 3 and -2.5 gives -2;
     * infinities and out-of-range values clamp to Integer.MIN_VALUE or Integer.MAX_VALUE.
     */
    public static int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    /**
     * Same rules as roundToInt, but over long.
     */
    public static long roundToLong(double value) {
        if (Double.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    /**
     * A formatter takes priority over every other case. Without one, null and CharSequence values
     * are appended directly, which writes "null" for null; a Character is appended as one char,
     * and everything else through String.valueOf.
     */
    public static void appendValue(StringBuilder builder, Object value, Callback formatter) throws IOException {
        if (formatter != null) {
            builder.append((CharSequence) formatter.format(value));
        } else if ((value == null) ? true : value instanceof CharSequence) {
            builder.append((CharSequence) value);
        } else if (value instanceof Character) {
            builder.append(((Character) value).charValue());
        } else {
            String string = String.valueOf(value);
            builder.append((CharSequence) string);
        }

    }

    /**
     * A view that is visible (0) but fully transparent (alpha exactly 0) reports 4, the same as an
     * INVISIBLE (4) view. VISIBLE maps to 2 and GONE (8) to 3. Any other visibility value throws
     * IllegalArgumentException.
     */
    public static int getVisibilityState(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        float alpha = view.getAlpha();
        byte state;
        if (alpha == 0.0F && view.getVisibility() == 0) {
            state = 4;
        } else {
            switch (view.getVisibility()) {
                case 0:
                    state = 2;
                    break;
                case 4:
                    state = 4;
                    break;
                case 8:
                    state = 3;
                    break;
                default:
                    throw new IllegalArgumentException(CacheKeys.concatInt(view.getVisibility(), "Unknown visibility "));
            }
        }

        return state;
    }

    /**
     * Builds the text for an index that already failed a range check: a negative index is reported
     * first. Otherwise a negative size throws IllegalArgumentException itself rather than
     * returning a message, and any remaining index is reported as greater than size.
     */
    public static String checkIndexMessage(int index, int size, String desc) {
        if (index < 0) {
            return ColorResolver.format("%s (%s) must not be negative", desc, index);
        } else if (size < 0) {
            throw new IllegalArgumentException(CacheKeys.concatInt(size, "negative size: "));
        } else {
            return ColorResolver.format("%s (%s) must not be greater than size (%s)", desc, index, size);
        }
    }

    /**
     * Decides whether the rect named direction beats the rect named candidatesInDirection for a
     * move from splitter, with originRect carrying the direction code. It returns false unless
     * direction overlaps splitter's beam and candidatesInDirection does not.
     */
    public static boolean isBestCandidate(int originRect, Rect splitter, Rect direction, Rect candidatesInDirection) {
        boolean inBeam = isInBeam(originRect, splitter, direction);
        boolean result = false;
        // If candidatesInDirection is not fully past splitter's leading edge, direction wins at
        // once; for 17 that holds when splitter.left < candidatesInDirection.right.
        if (!isInBeam(originRect, splitter, candidatesInDirection) && inBeam) {
            if (originRect != 17) {
                if (originRect != 33) {
                    if (originRect != 66) {
                        if (originRect != 130) {
                            throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                        }

                        if (splitter.bottom > candidatesInDirection.top) {
                            return true;
                        }
                    } else if (splitter.right > candidatesInDirection.left) {
                        return true;
                    }
                } else if (splitter.top < candidatesInDirection.bottom) {
                    return true;
                }
            } else if (splitter.left < candidatesInDirection.right) {
                return true;
            }

            // Horizontal moves (17 and 66) prefer the rect in the beam outright. For vertical
            // moves, direction wins only when its gap is smaller than candidatesInDirection's
            // far-edge distance, counted as at least 1.
            if (originRect != 17 && originRect != 66) {
                byte minDistance = 1;
                int gap = getGapInDirection(originRect, splitter, direction);
                int farEdgeDistance;
                if (originRect != 17) {
                    if (originRect != 33) {
                        if (originRect == 66) {
                            farEdgeDistance = candidatesInDirection.right - splitter.right;
                        } else {
                            if (originRect != 130) {
                                throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
                            }

                            farEdgeDistance = candidatesInDirection.bottom - splitter.bottom;
                        }
                    } else {
                        farEdgeDistance = splitter.top - candidatesInDirection.top;
                    }
                } else farEdgeDistance = splitter.left - candidatesInDirection.left;

                // For 33, a gap of 10 against a far-edge distance of 30 wins, while a gap of 0
                // against a distance of 0 still wins because the floor is 1.
                if (gap < Math.max(minDistance, farEdgeDistance)) {
                    result = true;
                }

                return result;
            } else return true;
        } else return false;
    }

    /**
     * Two rects share a beam when their spans across the move overlap, edges included: horizontal
     * moves (17, 66) compare vertical spans and vertical moves compare horizontal ones. For 17,
     * splitDirection top 10 and bottom 50 against directionRect top 50 and bottom 90 overlap,
     * because the edges touch at 50.
     */
    public static boolean isInBeam(int originRect, Rect splitDirection, Rect directionRect) {
        boolean inBeam;
        if (originRect == 17) {
            inBeam = directionRect.bottom >= splitDirection.top && directionRect.top <= splitDirection.bottom;
        } else if (originRect == 33) {
            inBeam = directionRect.right >= splitDirection.left && directionRect.left <= splitDirection.right;
        } else if (originRect == 66) {
            inBeam = directionRect.bottom >= splitDirection.top && directionRect.top <= splitDirection.bottom;
        } else if (originRect == 130) {
            inBeam = directionRect.right >= splitDirection.left && directionRect.left <= splitDirection.right;
        } else {
            throw new IllegalArgumentException("direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.");
        }

        return inBeam;
    }

    /**
     * A CancellationException cause is passed through as is. Any other cause is wrapped so it is
     * still reachable through getCause, and a null cause gives a plain "Channel was cancelled".
     */
    public static final void cancelChannel(SendChannel channel, Throwable cause) {
        CancellationException exception = null;
        if (cause != null) {
            if (cause instanceof CancellationException) {
                exception = (CancellationException) cause;
            }

            if (exception == null) {
                exception = new CancellationException("Channel was consumed, consumer had failed");
                exception.initCause(cause);
            }
        }

        // channel must be an AbstractChannel, or this cast throws ClassCastException. The
        // exception is then handed to AbstractChannel.g with true.
        AbstractChannel abstractChannel = (AbstractChannel) channel;
        if (exception == null) {
            exception = new CancellationException("Channel was cancelled");
        }

        abstractChannel.g(exception, true);
    }

    /**
     * Clears every size hint: the numeric size and its type are reset to -Float.MAX_VALUE and
     * Integer.MIN_VALUE. Plain, unspanned text needs nothing more.
     */
    public static void stripSizeSpans(TextSpec textSpec) {
        textSpec.textSize = -3.4028235E38F;
        textSpec.textSizeType = Integer.MIN_VALUE;
        CharSequence text = textSpec.text;
        if (text instanceof Spanned) {
            // Text that is Spanned but not Spannable is replaced by a SpannableString copy,
            // because removeSpan needs a mutable span set.
            if (!(text instanceof Spannable)) {
                textSpec.text = SpannableString.valueOf(text);
            }

            Spannable spannable = (Spannable) textSpec.text;
            int length = spannable.length();

            // getSpans returns an array, so removing spans while looping over it is allowed. Only
            // AbsoluteSizeSpan and RelativeSizeSpan go; styling such as color spans stays.
            for (Object obj : spannable.getSpans(0, length, Object.class)) {
                if (obj instanceof AbsoluteSizeSpan || obj instanceof RelativeSizeSpan) {
                    spannable.removeSpan(obj);
                }
            }
        }
    }

    /**
     * The message is formatted only when the check fails, with arg as the template's single
     * argument.
     */
    public static void checkArgument(long arg, String template, boolean b) {
        if (!b) {
            throw new IllegalArgumentException(ColorResolver.format(template, arg));
        }
    }

    /**
     * Saturates instead of wrapping: 3000000000L gives Integer.MAX_VALUE and -3000000000L gives
     * Integer.MIN_VALUE, whereas a plain cast of 3000000000L would give -1294967296.
     */
    public static int clampToInt(long value) {
        return (value > 2147483647L)
                ? Integer.MAX_VALUE
                : ((value < -2147483648L)
                ? Integer.MIN_VALUE
                : (int) value);
    }

    /**
     * Valid element indices satisfy 0 <= index < size, so size 0 rejects every index. A negative
     * index is reported before the size is examined, and a negative size with a non-negative index
     * throws IllegalArgumentException instead of IndexOutOfBoundsException.
     */
    public static void checkElementIndex(int index, int size) {
        if (!(index >= 0 && index < size)) {
            String message;
            if (index >= 0) {
                if (size >= 0) {
                    message = ColorResolver.format("%s (%s) must be less than size (%s)", "index", index, size);
                } else {
                    throw new IllegalArgumentException(CacheKeys.concatInt(size, "negative size: "));
                }
            } else {
                message = ColorResolver.format("%s (%s) must not be negative", "index", index);
            }

            throw new IndexOutOfBoundsException(message);
        }
    }

    /**
     * Returns false instead of throwing when the header does not match, so it can serve as a cheap
     * format probe.
     */
    public static boolean isWavStream(ExtractorInput input) throws IOException {
        ParsableByteArray scratch = new ParsableByteArray(8);
        // Accepts a RIFF or RF64 container whose form type is WAVE.
        int chunkId = ChunkHeader.a(input, scratch).id;
        if (chunkId != 1380533830 && chunkId != 1380333108) {
            return false;
        } else {
            // The next four bytes are read into the start of scratch's array, and the position is
            // rewound so that g reads exactly those bytes as the form type.
            input.i(scratch.data, 0, 4, false);
            scratch.setPosition(0);
            int formType = scratch.g();
            if (formType != 1463899717) {
                androidx.media3.common.util.b_2.p("WavHeaderReader", "Unsupported form type: " + formType);
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * Walks chunk headers from the current input position until one has targetType as its id,
     * skipping each other chunk together with its 8-byte header. If no chunk matches before the
     * input ends, the failure comes from ChunkHeader.a or the skip call.
     */
    public static ChunkHeader findWavChunk(int targetType, ExtractorInput extractorInput, ParsableByteArray buffer) throws IOException {
        ChunkHeader chunkHeader = ChunkHeader.a(extractorInput, buffer);
        int chunkType;

        while (true) {
            chunkType = chunkHeader.id;
            if (chunkType == targetType) {
                return chunkHeader;
            }

            LogHelper.warn("Ignoring unknown WAV chunk: ", chunkType, "WavHeaderReader");
            long chunkSize = chunkHeader.size;
            // An odd size of 7 skips 16 bytes: 8 for the header, 7 for the data and 1 for padding.
            long bytesToSkip = 8L + chunkSize;
            // Chunks are padded to an even size.
            if (chunkSize % 2L != 0L) {
                bytesToSkip = 9L + chunkSize;
            }

            // The skip call takes an int, so a skip longer than Integer.MAX_VALUE ends the loop
            // and throws ParserException instead of overflowing the cast.
            if (bytesToSkip > 2147483647L) {
                break;
            }

            extractorInput.b((int) bytesToSkip);
            chunkHeader = ChunkHeader.a(extractorInput, buffer);
        }

        throw ParserException.c("Chunk is too large (~2GB+) to skip; id: " + chunkType);
    }

    /**
     * The narrowing must round-trip: 2147483648L casts to -2147483648, the values differ, and
     * IllegalArgumentException("Out of range: 2147483648") is thrown.
     */
    public static int toIntChecked(long value) {
        int intValue = (int) value;
        checkArgument(value, "Out of range: %s", intValue == value);
        return intValue;
    }

    /**
     * Produces the same keys that parseVodItems reads, so a VodItem survives a round trip.
     */
    public static final JSONObject toJson(VodItem item) {
        try {
            Intrinsics.checkNotNullParameter(item, "item");
            // JSONObject.put with a null value removes the key, so absent optional fields are left
            // out rather than written as JSON null; parseVodItems treats a missing key and a null
            // one alike.
            JSONObject json = (new JSONObject()).put("id", item.id).put("title", item.title).put("content_type", item.contentType).put("has_play_url", item.hasPlayUrl).put("play_url", item.playUrl).put("poster_url", item.posterUrl).put("poster_landscape_url", item.posterLandscapeUrl).put("release_year", item.releaseYear).put("rating_imdb", item.ratingImdb).put("series_status", item.seriesStatus).put("total_episodes_expected", item.totalEpisodesExpected).put("match_source", item.matchSource).put("is_updating", item.isUpdating).put("episode_count", item.episodeCount);
            Intrinsics.checkNotNullExpressionValue(json, "put(...)");
            return json;
        } catch (Throwable thrown) {
            // rethrow lets a checked JSONException escape unwrapped even though the method
            // declares no checked exceptions.
            throw rethrow(thrown);
        }
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so each fails the check.
     */
    public static void checkNotEmpty(String string, String errorMessage) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException(errorMessage);
        }
    }

    public static void requireNonNull(Object reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
    }

    public static void requireNonNullWithMessage(Object reference, String errorMessageTemplate) {
        if (reference == null) {
            throw new NullPointerException(errorMessageTemplate);
        }
    }

    /**
     * A position index may equal size, as an insertion point after the last element, unlike
     * checkElementIndex.
     */
    public static void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(checkIndexMessage(index, size, "index"));
        }
    }

    /**
     * start and end must each lie in [0, size], and end must not be below start. Start is checked
     * first, so when both are bad only the start error is reported.
     */
    public static void checkPositionIndexes(int start, int end, int size) {
        String message;
        if (start >= 0 && start <= size) {
            if (end >= 0 && end <= size) {
                if (end < start) {
                    message = ColorResolver.format("end index (%s) must not be less than start index (%s)", end, start);
                } else return;
            } else {
                message = checkIndexMessage(end, size, "end index");
            }
        } else {
            message = checkIndexMessage(start, size, "start index");
        }

        throw new IndexOutOfBoundsException(message);
    }

    /**
     * The sum is computed in long and must survive narrowing; Integer.MAX_VALUE + 1 gives
     * 2147483648, which narrows to -2147483648, so ArithmeticException is thrown.
     */
    public static int checkedAdd2(int arg1, int addend) {
        long sum = (long) arg1 + addend;
        int intSum = (int) sum;
        boolean bl = (long) intSum == sum;
        if (!bl) throw new ArithmeticException("overflow: checkedAdd(" + arg1 + ", " + addend + ")");

        return intSum;
    }

    /**
     * An IntArrayView is copied straight from its backing array over [start, end). Any other
     * collection is unboxed element by element, and a non-Number element throws
     * ClassCastException.
     */
    public static int[] toIntArray(Collection collection) {
        if (collection instanceof IntArrayView) {
            IntArrayView intArrayView = (IntArrayView) collection;
            int[] arr = intArrayView.array;
            int firstIndex = intArrayView.start;
            int lastIndex = intArrayView.end;
            return Arrays.copyOfRange(arr, firstIndex, lastIndex);
        } else {
            Object[] valuesArr = collection.toArray();
            int size = valuesArr.length;
            int[] result = new int[size];
            for (int i = 0; i < size; ++i) {
                Object o = valuesArr[i];
                // Calling getClass turns a null element into an immediate NullPointerException.
                o.getClass();
                result[i] = ((Number) o).intValue();
            }
            return result;
        }
    }

    /**
     * An empty input returns the shared immutable empty list. Otherwise the array is wrapped in an
     * IntArrayView spanning indices 0 to values.length.
     */
    public static List asIntList(int... values) {
        if(values.length == 0) {
            return Collections.emptyList();
        }
        return new IntArrayView(0, values.length, values);
    }

    /**
     * When exactly one list is null the other is returned as it is, not copied, and two nulls give
     * null. Otherwise l1's items then l2's pass through an OrderedList sized for both into a new
     * ArrayList.
     */
    public static List concatLists(ArrayList l1, ArrayList l2) {
        if (l1 == null) {
            return l2;
        } else if (l2 == null) {
            return l1;
        } else {
            int size1 = l1.size();
            int size2 = l2.size();
            int combinedSize = size2 + size1;
            OrderedList combinedList = new OrderedList(combinedSize);
            combinedList.addAll(l1);
            combinedList.addAll(l2);
            return new ArrayList<>(combinedList);
        }
    }

    /**
     * Checks that the components' dependencies form no cycle and throws CyclicDependencyException
     * listing the components involved when they do. It returns nothing and does not reorder
     * components.
     */
    public static void sortComponentsTopologically(ArrayList<ComponentDescriptor> components) {
        int size = components.size();
        HashMap<NodeKey, Set<GraphNode>> nodeKeyToNode = new HashMap<NodeKey, Set<GraphNode>>(size);

        // Each provided key is indexed under a NodeKey: a component of type 0 claims its keys
        // exclusively, while any other type joins a set of providers for that key.
        for (ComponentDescriptor component : components) {
            GraphNode node = new GraphNode(component);
            for (Key key : (Set<Key>) component.provides) {
                boolean isSet = !(component.type == 0);
                NodeKey nodeKey = new NodeKey(key, isSet);
                if (!nodeKeyToNode.containsKey(nodeKey)) {
                    nodeKeyToNode.put(nodeKey, new HashSet<>());
                }

                Set<GraphNode> nodes = nodeKeyToNode.get(nodeKey);
                // A second provider for an exclusive key fails immediately, so two type-0
                // components that provide the same Key throw before any edge is built.
                if (!nodes.isEmpty() && !isSet) {
                    throw new IllegalArgumentException("Multiple components provide " + key + ".");
                }

                nodes.add(node);
            }
        }

        for (Set<GraphNode> nodes : nodeKeyToNode.values()) {
            for (GraphNode node : nodes) {
                for (Edge edge : (Set<Edge>) node.descriptor.edges) {
                    // Only edges of kind 0 create links. required == 2 looks the key up among set
                    // providers and any other value among exclusive ones, and a key nobody
                    // provides adds no link.
                    if (edge.kind == 0) {
                        boolean isSet = edge.required == 2;
                        Set<GraphNode> providers = nodeKeyToNode.get(new NodeKey(edge.key, isSet));
                        if (providers == null) {
                            continue;
                        }

                        // Each provider gets node added to its dependencies, and node gets the
                        // provider in its dependents. A provider therefore becomes ready only
                        // after every node whose edges point at it has been processed.
                        for (GraphNode dependent : providers) {
                            node.dependents.add(dependent);
                            dependent.dependencies.add(node);
                        }
                    }
                }
            }
        }

        // A node that provides several keys sits in several sets; merging them into one HashSet
        // gives the node list the ready scan works on.
        HashSet<GraphNode> allNodes = new HashSet<>();
        for (Set<GraphNode> nodes : nodeKeyToNode.values()) {
            allNodes.addAll(nodes);
        }

        HashSet<GraphNode> ready = new HashSet<>();
        for (GraphNode node : allNodes) {
            if (node.dependencies.isEmpty()) {
                ready.add(node);
            }
        }

        int visitedCount = 0;

        // Removes one ready node at a time and detaches it from each of its dependents, queueing
        // any dependent left with no dependencies; nodes caught in a cycle never reach the ready
        // set.
        while (!ready.isEmpty()) {
            GraphNode node = ready.iterator().next();
            ready.remove(node);
            ++visitedCount;

            for (GraphNode dep : (Set<GraphNode>) node.dependents) {
                dep.dependencies.remove(node);
                if (dep.dependencies.isEmpty()) {
                    ready.add(dep);
                }
            }
        }

        // Success is judged by comparing visitedCount with the number of descriptors passed in.
        if (visitedCount == components.size()) {
            return;
        }

        ArrayList<ComponentDescriptor> cycle = new ArrayList<>();
        // Nodes that still hold both dependencies and dependents are reported as the cycle.
        for (GraphNode node : allNodes) {
            if (!node.dependencies.isEmpty() && !node.dependents.isEmpty()) {
                cycle.add(node.descriptor);
            }
        }

        throw new CyclicDependencyException(cycle);
    }

    /**
     * String.format runs only after isLoggable passes at DEBUG (3), so disabled debug logging
     * skips the formatting cost.
     */
    public static void logDebugFormatted(String tag, String format, Object arg) {
        tag = buildLogTag(tag);
        if (Log.isLoggable(tag, 3)) {
            Log.d(tag, String.format(format, arg));
        }
    }

    /**
     * Logs at ERROR (6), with the tag shortened by buildLogTag like every other tag in this class.
     */
    public static void logError(String tag, String message, Exception exception) {
        tag = buildLogTag(tag);
        if (Log.isLoggable(tag, 6)) {
            Log.e(tag, message, exception);
        }
    }

    /**
     * Each reflective step is cached in the static fields above and flagged as done whether it
     * worked or not, so later calls skip lookups that already failed. When the class, the field or
     * its value cannot be obtained, the method logs and returns without changing anything.
     */
    public static void flushThemedResourceCache(Object themedResourceCache) {
        if (!themedCacheClassLoaded) {
            try {
                themedResourceCacheClass = Class.forName("android.content.res.ThemedResourceCache");
            } catch (ClassNotFoundException e) {
                Log.e("ResourcesFlusher", "Could not find ThemedResourceCache class", e);
            }

            themedCacheClassLoaded = true;
        }

        if (themedResourceCacheClass != null) {
            if (!unthemedFieldLoaded) {
                try {
                    unthemedEntriesField = themedResourceCacheClass.getDeclaredField("mUnthemedEntries");
                    unthemedEntriesField.setAccessible(true);
                } catch (NoSuchFieldException e) {
                    Log.e("ResourcesFlusher", "Could not retrieve ThemedResourceCache#mUnthemedEntries field", e);
                }

                unthemedFieldLoaded = true;
            }

            Field unthemedEntriesField = AppUtils.unthemedEntriesField;
            if (unthemedEntriesField != null) {
                LongSparseArray unthemedEntries = null;

                try {
                    unthemedEntries = (LongSparseArray)unthemedEntriesField.get(themedResourceCache);
                } catch (IllegalAccessException e) {
                    Log.e("ResourcesFlusher", "Could not retrieve value from ThemedResourceCache#mUnthemedEntries", e);
                }

                // A successful read hands the LongSparseArray of unthemed entries to O_2.a.
                if (unthemedEntries != null) {
                    O_2.a(unthemedEntries);
                }
            }
        }

    }

    /**
     * Builds a Channel from server JSON. Text fields accept many alias keys, and logo paths are
     * resolved against baseUrl. Missing name and stream URL become "", while the localized names,
     * backup URL, logos and group may stay null.
     */
    public static Channel parseChannel(String baseUrl, JSONObject jsonObject) {
        Intrinsics.checkNotNullParameter(jsonObject, "o");
        long channelId = jsonObject.optLong("id");
        Object nameObj = jsonObject.opt("name");
        String name;
        // A string name is trimmed and a blank one becomes null. An object name is searched for
        // the locales default, name, zh-CN, zh_cn and zh. Any other type yields null.
        if (nameObj instanceof String) {
            Intrinsics.checkNotNull(nameObj);
            name = StringUtils.trim((String) nameObj).toString();
            if (StringUtils2.isBlank(name)) {
                name = null;
            }
        } else if (nameObj instanceof JSONObject) {
            Intrinsics.checkNotNull(nameObj);
            name = getLocalizedName((JSONObject) nameObj, "default", "name", "zh-CN", "zh_cn", "zh");
        } else {
            name = null;
        }

        String nameDefault;
        if (name == null) {
            nameDefault = "";
        } else {
            nameDefault = name;
        }

        // Each localized name passes direct alias keys first and a getLocalizedName search last to
        // CompareUtils.firstOf. Java evaluates every argument before the call, so the locale
        // searches run even when a direct key is present.
        String nameZhCn = CompareUtils.firstOf(CompareUtils.readString("name_zh_cn", jsonObject), CompareUtils.readString("name_cn", jsonObject), CompareUtils.readString("name_simplified", jsonObject), CompareUtils.readString("name_zh", jsonObject), CompareUtils.readString("channel_name_zh_cn", jsonObject), CompareUtils.readString("display_name_zh_cn", jsonObject), CompareUtils.readString("title_zh_cn", jsonObject), getLocalizedName(jsonObject, "zh-CN", "zh_cn", "zh-cn", "zh", "cn"));
        String nameZhTw = CompareUtils.firstOf(CompareUtils.readString("name_zh_tw", jsonObject), CompareUtils.readString("name_tw", jsonObject), CompareUtils.readString("name_traditional", jsonObject), CompareUtils.readString("name_zh_hant", jsonObject), CompareUtils.readString("channel_name_zh_tw", jsonObject), CompareUtils.readString("display_name_zh_tw", jsonObject), CompareUtils.readString("title_zh_tw", jsonObject), getLocalizedName(jsonObject, "zh-TW", "zh_tw", "zh-tw", "zh-Hant", "zh_hant", "tw"));
        String nameEn = CompareUtils.firstOf(CompareUtils.readString("name_en", jsonObject), CompareUtils.readString("name_english", jsonObject), CompareUtils.readString("name_en_us", jsonObject), CompareUtils.readString("channel_name_en", jsonObject), CompareUtils.readString("display_name_en", jsonObject), CompareUtils.readString("title_en", jsonObject), getLocalizedName(jsonObject, "en", "en-US", "en_us", "english"));

        String streamUrl = CompareUtils.readString("stream_url", jsonObject);
        String streamUrlDefault = streamUrl;
        if (streamUrl == null) {
            streamUrlDefault = "";
        }

        String backupUrl = CompareUtils.readString("backup_url", jsonObject);
        // stream_type defaults to "hls" and resolution to "", so both are non-null for the checks
        // below.
        String streamType = jsonObject.optString("stream_type", "hls");
        // The logo candidates are chosen first, and only the chosen one is resolved against
        // baseUrl.
        String logoUrl = CompareUtils.resolveUrl(CompareUtils.firstOf(CompareUtils.readString("logo_url", jsonObject), CompareUtils.readString("logo", jsonObject), CompareUtils.readString("channel_logo", jsonObject), CompareUtils.readString("logo_path", jsonObject)), baseUrl);
        String resolvedLogoUrl = CompareUtils.resolveUrl(CompareUtils.firstOf(CompareUtils.readString("logo_resolved_url", jsonObject), CompareUtils.readString("resolved_logo_url", jsonObject), CompareUtils.readString("resolved_logo", jsonObject)), baseUrl);
        String group = CompareUtils.firstOf(CompareUtils.readString("content_type", jsonObject), CompareUtils.readString("category", jsonObject), CompareUtils.readString("group_name", jsonObject), CompareUtils.readString("group", jsonObject));
        String resolution = jsonObject.optString("resolution", "");
        boolean isTimeshift = jsonObject.optBoolean("is_timeshift", false);

        // channel_no takes precedence over channelNo. A JSON null in either counts as missing, and
        // when neither is usable channelNo stays null.
        Integer channelNo = jsonObject.has("channel_no") && !jsonObject.isNull("channel_no") ? Integer.valueOf(jsonObject.optInt("channel_no")) : (jsonObject.has("channelNo") && !jsonObject.isNull("channelNo") ? Integer.valueOf(jsonObject.optInt("channelNo")) : null);
        Intrinsics.checkNotNull(streamType);
        Intrinsics.checkNotNull(resolution);
        return new Channel(channelId, nameDefault, nameZhCn, nameZhTw, nameEn, streamUrlDefault, streamType, logoUrl, resolvedLogoUrl, group, resolution, backupUrl, isTimeshift, channelNo);
    }

    /**
     * At the call site T is inferred as an unchecked exception, so any Throwable, checked or not,
     * is thrown unchanged without wrapping. The method never returns; its return type lets callers
     * write throw rethrow(...) so the compiler knows that path ends.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
