/*
 * One callback object serves several listener interfaces, and each entry point casts delegate to
 * the type its role needs. An instance must therefore be built with the delegate that matches the
 * methods later called on it. The meaning of flag depends on the role: it is the value passed to
 * setExpanded, a reentrancy guard while a menu closes, a switch for storing gesture insets, a
 * first-item marker when joining numbers, a built marker for the index collector, or the fallback
 * answer of filter.
 */
package app.cache.query;

import Q.M0_2;
import Q.O0_2;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.S_2;
import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Shared callback for several roles; what the delegate holds and what the flag means depend on the role.
 */
public final class MultiCallback implements m.A_2, R.t_2, q3.j_2, K2.v_2 {
    /**
     * Cast on every call to the role's type (q2.e_2, S_2, BottomSheetBehavior, StringBuilder,
     * SparseBooleanArray or O.h); a mismatched delegate fails with ClassCastException only when
     * the method runs.
     */
    public final Object delegate;
    public boolean flag;

    public MultiCallback(Object delegate) {
        this.delegate = delegate;
    }

    public MultiCallback(Object delegate, boolean flag) {
        this.flag = flag;
        this.delegate = delegate;
    }

    public MultiCallback(int type) {
        // Type 4 collects flags into a SparseBooleanArray; every other type starts empty.
        this(type == 4 ? new SparseBooleanArray() : (Object) null, false);
    }

    public MultiCallback(O.h algorithm, boolean flag) {
        this(algorithm);
        this.flag = flag;
    }

    public MultiCallback(String str, boolean flag) {
        this.flag = flag;
        this.delegate = str;
    }

    /**
     * flag starts true so the first number appended by d gets no leading separator.
     */
    public MultiCallback(StringBuilder stringBuilder) {
        this.delegate = stringBuilder;
        this.flag = true;
    }

    @Override
    public boolean a(View view) {
        ((q2.e_2) delegate).setExpanded(flag);
        return true;
    }

    /**
     * flag guards against reentry: a nested call made while the menu is closing returns at once.
     * It is reset to false after onPanelClosed, so the next close runs in full.
     */
    @Override
    public void b(m.o_2 menu, boolean allMenusAreClosing) {
        if (this.flag) {
            return;
        }
        this.flag = true;
        S_2 actionBar = (S_2) delegate;
        ActionMenuView menuView = actionBar.a.a.b;
        if (menuView != null) {
            n.l_2 presenter = menuView.F;
            if (presenter != null) {
                presenter.c();
                m.z_2 popup = presenter.F;
                // The popup is dismissed only when it exists and its b() returns true.
                if (popup != null && popup.b()) {
                    popup.j.dismiss();
                }
            }
        }
        actionBar.b.onPanelClosed(108, menu);
        this.flag = false;
    }

    /**
     * Padding and margins come from the system-bar insets plus the padding captured at attach
     * time, and a right-to-left layout swaps which captured side is used. For example, with rtl,
     * initial a=4, c=10 and a left inset of 20, paddingLeft becomes 10+20=30.
     */
    @Override
    public O0_2 c(View view, O0_2 insets, K2.w_2 initialPadding) {
        M0_2 impl = insets.a;
        I.c_2 systemBars = impl.f(7);
        I.c_2 gestureInsets = impl.f(32);
        int top = systemBars.b;
        BottomSheetBehavior behavior = (BottomSheetBehavior) delegate;
        behavior.w = top;
        boolean rtl = K2.x_2.c(view);
        int paddingBottom = view.getPaddingBottom();
        int paddingLeft = view.getPaddingLeft();
        int paddingRight = view.getPaddingRight();
        if (behavior.o) {
            // behavior.v stores the value from insets.a(), and the bottom padding is that value
            // plus the initial bottom padding.
            paddingBottom = (behavior.v = insets.a()) + initialPadding.d;
        }
        int left = systemBars.a;
        if (behavior.p) {
            paddingLeft = (rtl ? initialPadding.c : initialPadding.a) + left;
        }
        int right = systemBars.c;
        if (behavior.q) {
            paddingRight = (rtl ? initialPadding.a : initialPadding.c) + right;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        boolean changed = false;
        if (behavior.s && layoutParams.leftMargin != left) {
            layoutParams.leftMargin = left;
            changed = true;
        }
        if (behavior.t && layoutParams.rightMargin != right) {
            layoutParams.rightMargin = right;
            changed = true;
        }
        if (behavior.u && layoutParams.topMargin != systemBars.b) {
            layoutParams.topMargin = systemBars.b;
            changed = true;
        }
        // setLayoutParams is called only when at least one margin actually changed.
        if (changed) {
            view.setLayoutParams(layoutParams);
        }
        view.setPadding(paddingLeft, view.getPaddingTop(), paddingRight, paddingBottom);
        boolean useGestureInsets = this.flag;
        if (useGestureInsets) {
            behavior.m_3 = gestureInsets.d;
        }
        if (behavior.o || useGestureInsets) {
            behavior.J();
        }
        return insets;
    }

    /**
     * Joins numbers with ", ": the first call clears flag and appends only the number, and each
     * later call adds the separator first, so 3 then 5 give "3, 5".
     */
    @Override
    public void d(q3.i_2 item, int value) {
        StringBuilder builder = (StringBuilder) delegate;
        if (this.flag) {
            this.flag = false;
        } else {
            builder.append(", ");
        }
        builder.append(value);
    }

    @Override
    public boolean k(m.o_2 menu) {
        ((S_2) delegate).b.onMenuOpened(108, menu);
        return true;
    }

    /**
     * build passes !flag to b_2.k and then sets flag, so any addIndex or build after a build
     * passes false. Adding the same index twice just leaves that entry true.
     */
    public void addIndex(int index) {
        androidx.media3.common.util.b_2.k(!flag);
        ((SparseBooleanArray) delegate).append(index, true);
    }

    public q0.p_2 build() {
        androidx.media3.common.util.b_2.k(!flag);
        flag = true;
        // The q0.p_2 receives the same SparseBooleanArray instance that addIndex filled.
        return new q0.p_2((SparseBooleanArray) delegate);
    }

    public boolean getFlag() {
        return flag;
    }

    /**
     * Rejects a null sequence, a negative start, or a start past the end with
     * IllegalArgumentException. Without an O.h delegate the answer is flag; otherwise a result of
     * 0 gives true, 1 gives false, and any other value, such as 2, returns flag.
     */
    public boolean filter(CharSequence charSequence, int start) {
        if (charSequence == null || start < 0 || charSequence.length() - start < 0) {
            throw new IllegalArgumentException();
        }
        O.h algorithm = (O.h) delegate;
        if (algorithm == null) {
            return getFlag();
        }
        int result = algorithm.a(charSequence, start);
        // 0 and 1 are definite answers; anything else falls back to the default.
        return result != 0 ? result != 1 ? getFlag() : false : true;
    }
}
