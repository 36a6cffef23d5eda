/*
 * Value holding an ErrorPresentation together with a title and message, compared and hashed over
 * all three fields.
 */
package app.compliance;

import kotlin.jvm.internal.Intrinsics;

public final class ErrorUiState {
    public final ErrorPresentation severity;
    public final String title;
    public final String message;

    /**
     * Nothing is null-checked here, yet hashCode calls hashCode on severity, title and message, so
     * all three must be non-null before hashing.
     */
    public ErrorUiState(ErrorPresentation severity, String title, String message) {
        this.severity = severity;
        this.title = title;
        this.message = message;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ErrorUiState)) {
            return false;
        }
        ErrorUiState errorUiState = (ErrorUiState) obj;
        if (this.severity != errorUiState.severity) {
            return false;
        }
        if (!Intrinsics.areEqual(this.title, errorUiState.title)) {
            return false;
        }
        return Intrinsics.areEqual(this.message, errorUiState.message);
    }

    public final int hashCode() {
        // Equal to (severity*31 + title)*31 + message, using the same fields as equals.
        return this.message.hashCode() + (this.severity.hashCode() * 31 + this.title.hashCode()) * 31;
    }

    public final String toString() {
        // The printed label is ErrorUx rather than the class name, which matters when searching
        // logs.
        StringBuilder sb = new StringBuilder("ErrorUx(severity=");
        sb.append(this.severity);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(")");
        return sb.toString();
    }
}
