/*
 * One-argument Kotlin function objects shared as static singletons, each behaving according to its
 * kind. The kinds cover no-op callbacks, two predicates, a MappedSource builder for a bundle, and
 * a category id extractor. KIND_5 hands KIND_4 to DateParser.mapAll, so changing kind 4 also
 * changes what KIND_5 produces.
 */
package com.dralera.client.ui.itv;

import app.common.data.DateParser;
import app.common.data.MappedSource;
import app.common.text.StringUtils2;
import app.common.util.ListUtils;
import app.live.LiveStateCallback;
import app.media.IconResource;
import app.model.BundleDetails;
import app.model.VodBundle;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItvLoaderFunctions extends Lambda implements Function1 {
    public static final ItvLoaderFunctions KIND_0 = new ItvLoaderFunctions(0);
    public static final ItvLoaderFunctions KIND_1 = new ItvLoaderFunctions(1);
    public static final ItvLoaderFunctions KIND_2 = new ItvLoaderFunctions(2);
    public static final ItvLoaderFunctions KIND_3 = new ItvLoaderFunctions(3);
    public static final ItvLoaderFunctions KIND_4 = new ItvLoaderFunctions(4);
    public static final ItvLoaderFunctions KIND_5 = new ItvLoaderFunctions(5);
    public static final ItvLoaderFunctions CATEGORY_ID = new ItvLoaderFunctions(6);
    public final int kind;

    public ItvLoaderFunctions(int kind) {
        super(1);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        // Each kind expects one argument type, and a mismatched argument throws ClassCastException
        // at its cast.
        switch (this.kind) {
            case 0:
            // Kinds 0 and 2 only null-check the IconResource receiver and return Unit.
            case 2:
                Intrinsics.checkNotNullParameter((IconResource) obj, "$this$load");
                return Unit.INSTANCE;
            case 1:
                ((Number) obj).intValue();
                return Unit.INSTANCE;
            case 3:
                VodBundle vodBundle = (VodBundle) obj;
                Intrinsics.checkNotNullParameter(vodBundle, "it");
                // Kind 3 accepts id 0, because the test is >= 0, unlike the > 0 test in kind 4.
                return Boolean.valueOf(vodBundle.id >= 0);
            case 4:
                BundleDetails bundleDetails = (BundleDetails) obj;
                Intrinsics.checkNotNullParameter(bundleDetails, "it");
                // Kind 4 needs both a positive id and a title that is not blank.
                return Boolean.valueOf(bundleDetails.id > 0 && !StringUtils2.isBlank(bundleDetails.title));
            case 5:
                VodBundle vodBundle2 = (VodBundle) obj;
                Intrinsics.checkNotNullParameter(vodBundle2, "bundle");
                // Kind 5 copies the bundle's channels before passing them, together with KIND_4,
                // to DateParser.mapAll. It then pairs the result with a LiveStateCallback holding
                // the bundle.
                return new MappedSource(DateParser.mapAll(ListUtils.copyList(vodBundle2.channels), KIND_4), new LiveStateCallback(14, vodBundle2), 3);
            default:
                CategoryEntry categoryEntry = (CategoryEntry) obj;
                Intrinsics.checkNotNullParameter(categoryEntry, "it");
                // The default kind, used by CATEGORY_ID, returns the entry's category id boxed as
                // Long.
                return Long.valueOf(categoryEntry.category.id);
        }
    }
}
