package com.dralera.client.ui.ktv;

public final class AuthSession {
    public final String account;
    public final long expiresAt;
    public final u5.G_2 token;

    public AuthSession(String account, long expiresAt, u5.H_2 token) {
        k5.h.e(account, "account");
        this.account = account;
        this.expiresAt = expiresAt;
        this.token = token;
    }
}
