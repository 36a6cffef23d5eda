/*
 * Zero-argument factory whose result depends on kind: Unit, an empty search payload, a collator
 * for the China locale, or an ICU title transliterator looked up by reflection. The three shared
 * instances cover kinds 0 to 2. The activity constructor yields kind 3, which reaches the
 * transliterator branch.
 */
package app.coroutines;

import android.os.Build;
import android.util.Log;

import com.dralera.client.ui.search.SearchActivity;

import java.lang.reflect.Method;
import java.text.Collator;
import java.util.Locale;

import kotlin.collections.EmptyList;
import functions.ClickAction;
import lang.Failure;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SearchLazyValue extends Lambda implements ClickAction {
    public final int kind;
    public static final SearchLazyValue unit = new SearchLazyValue(0);
    public static final SearchLazyValue emptyResult = new SearchLazyValue(1);
    public static final SearchLazyValue collator = new SearchLazyValue(2);

    public SearchLazyValue(int kind) {
        super(0);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return Unit.INSTANCE;
            case 1:
                return new SearchPayload("", null, null, EmptyList.INSTANCE);
            case 2:
                return Collator.getInstance(Locale.CHINA);
            default:
                Object transliterator = null;
                // The android.icu classes exist on the platform only from API 24, so older devices
                // get null without any lookup.
                if (Build.VERSION.SDK_INT >= 24) {
                    // ICU transliterator is looked up by reflection; yields (instance, transliterate method).
                    Object outcome;
                    try {
                        Class<?> transliteratorClass = Class.forName("android.icu.text.Transliterator");
                        // The transliterator ID chains Han-to-Latin conversion with Latin-to-ASCII
                        // conversion.
                        Object instance = transliteratorClass.getMethod("getInstance", String.class).invoke(null, "Han-Latin; Latin-ASCII");
                        if (instance == null) {
                            throw new IllegalArgumentException("Required value was null.");
                        }
                        Method method = transliteratorClass.getMethod("transliterate", String.class);
                        outcome = new Pair(instance, method);
                    } catch (Throwable e) {
                        // Any failure in the lookup, including a missing class or method, is
                        // captured as a Result failure instead of being thrown.
                        outcome = ResultKt.createFailure(e);
                    }
                    Throwable error = ResultKt.exceptionOrNull(outcome);
                    if (error != null) {
                        Log.w("BackTrace", "title transliterator unavailable", error);
                    }
                    // Failures are logged and then mapped to null, so callers must handle a null
                    // result on any API level.
                    if (!(outcome instanceof Failure)) {
                        transliterator = outcome;
                    }
                }
                return transliterator;
        }
    }

    public SearchLazyValue(SearchActivity activity) {
        super(0);
        kind = 3;
    }
}
