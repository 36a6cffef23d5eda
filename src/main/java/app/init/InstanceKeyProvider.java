package app.init;

import app.box.api.ApiConfig;
import app.login.flow.AppConstants;
import app.model.PreferenceStore;

import X4.k_2;
import X4.m_2;

import W4.Unit;

import s5.Charsets;
import s5.p_2;

import java.security.MessageDigest;

public final class InstanceKeyProvider extends k5.i_2 implements j5.a_2 {
    public final int variant;
    public final AppBootstrap bootstrap;

    public InstanceKeyProvider(AppBootstrap bootstrap, int variant) {
        super(0);
        this.variant = variant;
        this.bootstrap = bootstrap;
    }

    @Override
    public final Object b() {
        try {
            switch (this.variant) {
                case 0: {
                    String sourceKey = this.bootstrap.installId.getBackendUrl();

                    PreferenceStore store = this.bootstrap.installId;
                    // Joins backend URL, tenant slug, API key and source URL with "|", in that
                    // order. Changing the order, separator or charset changes the key.
                    String joined = k_2.G(m_2.j(
                                    new String[]{
                                            sourceKey,
                                            store.getTenantSlug(),
                                            store.getAppApiKey(),
                                            store.getSourceUrl()
                                    }
                            ),
                            "|", null, null, null, 62);
                    byte[] digest = MessageDigest.getInstance("SHA-256").digest(joined.getBytes(Charsets.a));
                    // SHA-256 yields 32 bytes, so the key is always 64 lowercase hex characters.
                    return X4.i_2.m0(digest, ByteFormatter.HEX_FORMATTER);
                }
                case 1: {
                    String activationCodeOrNull = this.bootstrap.installId.getActivationCode();

                    // True only when an activation code is stored and p_2.l0 is false for it.
                    return Boolean.valueOf(activationCodeOrNull != null
                            && !p_2.l0(activationCodeOrNull));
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
                    // The placeholder key is returned whenever p_2.l0 holds for the stored key.
                    if (p_2.l0(appApiKey)) {
                        String registrationFile = AppConstants.registrationFile;
                        appApiKey = "YOUR_APP_API_KEY";
                    }
                    return appApiKey;
                }
                default: {
                    // Clears the stored instance key.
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
        throw (T) thrown;
    }
}
