/*
 * KtvEvent value carrying a language code, which may be null. Equality compares only code, with
 * null equal to null, and hashCode returns 0 for a null code so that it agrees with equals.
 */
package com.dralera.client.ui.ktv;

public final class Language extends KtvEvent {
    public final String code;

    public Language(String str) {
        this.code = str;
    }

    public final String toString() {
        return new StringBuilder("Language(code=").append(this.code).append(")").toString();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Language)) {
            return false;
        }
        Language language = (Language) obj;
        return java.util.Objects.equals(this.code, language.code);
    }

    public final int hashCode() {
        String str = this.code;
        return str == null ? 0 : str.hashCode();
    }
}
