/*
 * Zero-argument suppliers bound to an AppBootstrap, chosen by variant, that read or clear install
 * settings in its preference store or storage. Variant 0 derives a fingerprint of the backend
 * settings. Variants 1 to 6 return single stored values or simple derivations of them. Any higher
 * variant clears the instance key. Every Throwable is rethrown unchanged, checked ones included.
 */
package app.init;

import app.box.api.ApiConfig;
import app.login.flow.AppConstants;
import app.model.PreferenceStore;

import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.security.MessageDigest;

public final class InstanceKeyProvider extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int variant;
    public final AppBootstrap bootstrap;

    public InstanceKeyProvider(AppBootstrap bootstrap, int variant) {
        super(0);
        this.variant = variant;
        this.bootstrap = bootstrap;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.variant) {
                case 0: {
                    String sourceKey = this.bootstrap.installId.getBackendUrl();

                    PreferenceStore store = this.bootstrap.installId;
                    // Joins the backend URL, tenant slug, app API key and source URL with "|" and
                    // no limit. Hashing the result with SHA-256 and hex-encoding each of the 32
                    // digest bytes yields 64 lowercase hex characters.
                    String joined = CollectionsKt.joinToString(CollectionsKt.listOf(
                                    new String[]{
                                            sourceKey,
                                            store.getTenantSlug(),
                                            store.getAppApiKey(),
                                            store.getSourceUrl()
                                    }
                            ),
                            "|", "", "", -1, "...", null);
                    byte[] digest = MessageDigest.getInstance("SHA-256").digest(joined.getBytes(Charsets.UTF_8));
                    return ArraysKt.joinToString(digest, "", "", "", -1, "...", ByteFormatter.HEX_FORMATTER);
                }
                case 1: {
                    String activationCodeOrNull = this.bootstrap.installId.getActivationCode();

                    // True only for a non-null activation code that contains a non-whitespace
                    // character.
                    return Boolean.valueOf(activationCodeOrNull != null
                            && !StringsKt.isBlank(activationCodeOrNull));
                }
                case 2: {
                    String str = this.bootstrap.installId.getBackendUrl();
                    return new ApiConfig(str, this.bootstrap.installId.getTenantSlug());
                }
                case 3:
                    return this.bootstrap.installId.getActivationCode();
                case 4: {
                    return this.bootstrap.installId.prefs.getString("instance_key", null);
                }
                case 5: {
                    return this.bootstrap.storage.getSessionKey();
                }
                case 6: {
                    String appApiKey = this.bootstrap.installId.getAppApiKey();
                    // A blank stored key falls back to the literal placeholder rather than to an
                    // empty string.
                    if (StringsKt.isBlank(appApiKey)) {
                        String registrationFile = AppConstants.registrationFile;
                        appApiKey = "YOUR_APP_API_KEY";
                    }
                    return appApiKey;
                }
                default: {
                    this.bootstrap.installId.setInstanceKey(null);
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Passes checked exceptions (such as a missing digest algorithm) on unchanged.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked Throwable pass javac's checks. Nothing is ever
        // returned; the return type only lets callers write throw.
        throw (T) thrown;
    }
}
