/*
 * Immutable pair of an email string and a verified flag, with equality over both fields and a hash
 * that combines them.
 */
package app.model;


public final class EmailStateResponse {
    public static final Object companion = new Object();
    public final String email;
    public final boolean verified;

    public EmailStateResponse(String email, boolean verified) {
        this.email = email;
        this.verified = verified;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EmailStateResponse)) {
            return false;
        }
        EmailStateResponse other = (EmailStateResponse) o;
        if (!java.util.Objects.equals(this.email, other.email)) {
            return false;
        }
        // Both fields must match, so a differing flag falls through to false.
        if (this.verified == other.verified) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        String emailText = this.email;
        int emailHash;
        if (emailText == null) {
            emailHash = 0;
        } else {
            emailHash = emailText.hashCode();
        }
        // Uses the Boolean.hashCode constants, 1231 for true and 1237 for false; a null email
        // counts as 0, so (null, true) hashes to 1231.
        return (emailHash * 31) + (this.verified ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "EmailStateResponse(email=" + this.email + ", verified=" + this.verified + ")";
    }
}
