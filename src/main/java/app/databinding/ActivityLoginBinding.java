/*
 * Inflates the login layout and holds its views in fields found once by id, from the two group
 * containers down to each input and button, so a screen reaches each one without searching the
 * tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralera.client.R;

/** View binding of layout activity_login: the splash (progress, status, about us) and the login form. */
public final class ActivityLoginBinding {
    public final FrameLayout rootView;
    /**
     * Typed as a plain View, so no particular container kind is relied on; the fields after it are
     * found from the root rather than from inside this group.
     */
    public final View splashGroup;
    public final ProgressBar progressBar;
    public final TextView tvStatus;
    public final TextView tvAboutUs;
    public final View formGroup;
    public final EditText etActivationCode;
    public final Button btnActivate;
    public final EditText etRecoveryCode;
    public final Button btnRecover;
    public final EditText etUsername;
    public final EditText etPassword;
    public final CheckBox cbRemember;
    public final Button btnLogin;
    public final Button btnRegister;
    public final TextView tvError;
    public final TextView tvNotice;

    /**
     * findViewById searches the whole tree, so nested views resolve directly from the root, and an
     * id missing from the layout leaves its field null.
     */
    private ActivityLoginBinding(FrameLayout rootView) {
        this.rootView = rootView;
        this.splashGroup = rootView.findViewById(R.id.splashGroup);
        this.progressBar = rootView.findViewById(R.id.progressBar);
        this.tvStatus = rootView.findViewById(R.id.tvStatus);
        this.tvAboutUs = rootView.findViewById(R.id.tvAboutUs);
        this.formGroup = rootView.findViewById(R.id.formGroup);
        this.etActivationCode = rootView.findViewById(R.id.etActivationCode);
        this.btnActivate = rootView.findViewById(R.id.btnActivate);
        this.etRecoveryCode = rootView.findViewById(R.id.etRecoveryCode);
        this.btnRecover = rootView.findViewById(R.id.btnRecover);
        this.etUsername = rootView.findViewById(R.id.etUsername);
        this.etPassword = rootView.findViewById(R.id.etPassword);
        this.cbRemember = rootView.findViewById(R.id.cbRemember);
        this.btnLogin = rootView.findViewById(R.id.btnLogin);
        this.btnRegister = rootView.findViewById(R.id.btnRegister);
        this.tvError = rootView.findViewById(R.id.tvError);
        this.tvNotice = rootView.findViewById(R.id.tvNotice);
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * The layout is inflated with no parent and not attached, so the caller sets getRoot() as its
     * content; a top view that is not a FrameLayout makes the cast throw.
     */
    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return new ActivityLoginBinding((FrameLayout) inflater.inflate(R.layout.activity_login, null, false));
    }
}
