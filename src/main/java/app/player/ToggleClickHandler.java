/*
 * Handles clicks for many unrelated controls with one class: a type code picks the action, and a
 * single Object target supplies the state it works on. The actions include toggling and saving a
 * debug panel flag, clearing or unmasking text fields, rebuilding and applying player parameters,
 * forwarding clicks to home activities and flipping a switch. Each case casts the target to the
 * class it expects, so type and target must be paired at construction.
 */
package app.player;

import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.support.IpFetchScope;

import com.dralera.client.R;
import com.dralera.client.ui.itv.CorexHomeActivity;
import com.dralera.client.ui.itv.IptvProHomeActivity;
import com.dralera.client.ui.itv.ItvHomeMenuItem;
import com.dralera.client.ui.itv.Love69HomeActivity;
import kotlin.jvm.internal.Intrinsics;


public final class ToggleClickHandler implements View.OnClickListener {
    public final int type;
    public final Object target;

    public ToggleClickHandler(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DebugOverlayView debugOverlayView = (DebugOverlayView) this.target;
                Intrinsics.checkNotNullParameter(debugOverlayView, "this$0");
                // The flag is flipped and saved under requests_expanded with apply, which writes
                // in the background. Only then is the UI updated to match.
                debugOverlayView.requestsExpanded = !debugOverlayView.requestsExpanded;
                debugOverlayView.prefs
                        .edit()
                        .putBoolean("requests_expanded", debugOverlayView.requestsExpanded)
                        .apply();
                debugOverlayView.updateExpandedState();
                return;
            case 1:
                X2.c_2 clearDelegate = (X2.c_2) this.target;
                EditText editText = clearDelegate.i;
                // Without an EditText nothing happens, q() included; with one, the text is cleared
                // in place before q() runs.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearDelegate.q();
                    return;
                }
                return;
            case 2:
                ((X2.h) this.target).u();
                return;
            case 3:
                X2.t_2 passwordDelegate = (X2.t_2) this.target;
                TextView textView = passwordDelegate.f;
                if (textView != null) {
                    // The cursor position is read before the transformation is swapped so it can
                    // be put back afterwards; a value of -1, meaning no selection, is not
                    // restored.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordDelegate.f;
                    // Toggles between masked and plain text: a password transformation is removed,
                    // and anything else is replaced by one.
                    if (textView2 != null
                            && (textView2.getTransformationMethod()
                                    instanceof
                                    PasswordTransformationMethod)) {
                        passwordDelegate.f.setTransformationMethod(null);
                    } else {
                        passwordDelegate.f.setTransformationMethod(
                                PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        passwordDelegate.f.setSelection(selectionEnd);
                    }
                    passwordDelegate.q();
                    return;
                }
                return;
            case 4:
                androidx.media3.ui.q.a((androidx.media3.ui.q) this.target);
                return;
            case 5: {
                androidx.media3.ui.q controlView = ((androidx.media3.ui.f_2) this.target).g;
                q0.Q_2 player = controlView.v0;
                // Nothing changes unless a player is set and d(29) is true. In that case a builder
                // copies the current parameters from G(), is modified, and the result is applied
                // with V.
                if (player != null
                        && ((q0.h) player).d(29)) {
                    J0.k_2 parameters =
                            ((androidx.media3.exoplayer.D_2) controlView.v0).
                                    G();
                    q0.Q_2 currentPlayer = controlView.v0;
                    parameters.getClass();
                    J0.j_2 builder = new J0.j_2(parameters);
                    builder.a(1);
                    builder.d(1, false);
                    J0.k_2 newParameters = builder.f();
                    ((androidx.media3.exoplayer.D_2) currentPlayer).V(newParameters);
                    String string = controlView.getResources().getString(2131951850);
                    // After the parameters are applied, the second entry of r.e is replaced with a
                    // resource string and the popup is closed.
                    controlView.r.e[1] = string;
                    controlView.w.dismiss();
                    return;
                }
                return;
            }
            case 6: {
                androidx.media3.ui.k_2 settingsAdapter = (androidx.media3.ui.k_2) this.target;
                int position = settingsAdapter.b();
                androidx.media3.ui.q controlView = settingsAdapter.x;
                View anchorView = controlView.L_2;
                // The adapter position selects the action: 0 opens s and 1 opens u from the anchor
                // view, and any other position just closes the popup.
                if (position == 0) {
                    anchorView.getClass();
                    controlView.e(controlView.s, anchorView);
                    return;
                } else if (position == 1) {
                    // getClass() on the anchor acts as a null check: a null anchor throws
                    // NullPointerException here rather than inside e.
                    anchorView.getClass();
                    controlView.e(controlView.u, anchorView);
                    return;
                } else {
                    controlView.w.dismiss();
                    return;
                }
            }
            case 7: {
                androidx.media3.ui.q controlView = ((androidx.media3.ui.f_2) this.target).g;
                q0.Q_2 player = controlView.v0;
                if (player != null
                        && ((q0.h) player).d(29)) {
                    J0.k_2 parameters =
                            ((androidx.media3.exoplayer.D_2) controlView.v0).
                                    G();
                    q0.Q_2 currentPlayer = controlView.v0;
                    parameters.getClass();
                    J0.j_2 builder = new J0.j_2(parameters);
                    builder.a(3);
                    // Same guarded path as case 5, but with different builder values and no entry
                    // text update.
                    builder.v = -3;
                    J0.k_2 newParameters = builder.f();
                    ((androidx.media3.exoplayer.D_2) currentPlayer).V(newParameters);
                    controlView.w.dismiss();
                    return;
                }
                return;
            }
            case 8:
                androidx.media3.ui.v_2 layoutManager = (androidx.media3.ui.v_2) this.target;
                // g() runs on every click; which start follows depends on the clicked view's id,
                // and other ids get only g().
                layoutManager.g();
                if (view.getId() == R.id.gn_timebar_progress) {
                    layoutManager.q.start();
                    return;
                } else {
                    if (view.getId() == R.id.gn_timebar_scrub) {
                        layoutManager.r.start();
                        return;
                    }
                    return;
                }
            case 9:
                CorexHomeActivity.handleClick((CorexHomeActivity) this.target, view);
                return;
            case 10:
                IptvProHomeActivity.handleClick((IptvProHomeActivity) this.target, view);
                return;
            case 11:
                ItvHomeMenuItem itvHomeMenuItem = (ItvHomeMenuItem) this.target;
                Intrinsics.checkNotNullParameter(itvHomeMenuItem, "$item");
                // Runs the menu item's own action; the clicked view is not used.
                itvHomeMenuItem.action.b();
                return;
            case 12:
                Love69HomeActivity.handleClick((Love69HomeActivity) this.target, view);
                return;
            default:
                // Any type above 12, or negative, toggles the switch held by the binding; the
                // click itself is not inspected.
                IpFetchScope binding = (IpFetchScope) this.target;
                Intrinsics.checkNotNullParameter(binding, "$b");
                ((SwitchCompat) binding.switchView).toggle();
                return;
        }
    }
}
