package app.account;

import coil.request.CachePolicy;
import coil.request.ImageRequest;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ButtonStyleLoader extends Lambda implements Function1 {
    public static final ButtonStyleLoader INSTANCE = new ButtonStyleLoader();

    public ButtonStyleLoader() {
        super(1);
    }

    /**
     * Shared singleton. It sets the memory and disk cache policies to the same DISABLED policy, then
     * passes a fixed resource id to error.
     */
    public final Object invoke(Object obj) {
        ImageRequest.Builder builder = (ImageRequest.Builder) obj;
        Intrinsics.checkNotNullParameter(builder, "$this$load");
        CachePolicy disabledPolicy = CachePolicy.DISABLED;
        builder.memoryCachePolicy(disabledPolicy);
        builder.diskCachePolicy(disabledPolicy);
        builder.error(2131231127);
        return Unit.INSTANCE;
    }
}
