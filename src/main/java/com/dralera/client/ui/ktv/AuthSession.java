/*
 * Holds an account name, which must not be null, with its expiry time and a token that is
 * delivered later through a coroutine Deferred.
 */
package com.dralera.client.ui.ktv;

public final class AuthSession {
    public final String account;
    public final long expiresAt;
    public final kotlinx.coroutines.Deferred token;

    public AuthSession(String account, long expiresAt, kotlinx.coroutines.Deferred token) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(account, "account");
        this.account = account;
        this.expiresAt = expiresAt;
        this.token = token;
    }
}
