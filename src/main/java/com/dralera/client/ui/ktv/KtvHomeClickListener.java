/*
 * Click listener that routes each click to one of many static handlers on KtvHomeActivity, so a
 * single class can serve every button on that screen, with the kind chosen per button. Kinds 0 to
 * 24 each map to a different handler. Kind 25 and every other value go to the default handler l.
 * Every handler receives the activity and the clicked view unchanged. The listener keeps no state
 * between clicks, and kind and activity are fixed for its lifetime.
 */
package com.dralera.client.ui.ktv;

import android.view.View;

public final class KtvHomeClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; negative values and values above 24 reach the default branch instead
     * of failing.
     */
    public final int kind;
    public final KtvHomeActivity activity;

    public KtvHomeClickListener(KtvHomeActivity ktvHomeActivity, int i) {
        this.kind = i;
        this.activity = ktvHomeActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                KtvHomeActivity.y(this.activity, view);
                break;
            case 1:
                KtvHomeActivity.m(this.activity, view);
                break;
            case 2:
                KtvHomeActivity.P(this.activity, view);
                break;
            case 3:
                KtvHomeActivity.J(this.activity, view);
                break;
            case 4:
                KtvHomeActivity.Q(this.activity, view);
                break;
            case 5:
                KtvHomeActivity.F(this.activity, view);
                break;
            case 6:
                KtvHomeActivity.O(this.activity, view);
                break;
            case 7:
                KtvHomeActivity.R(this.activity, view);
                break;
            case 8:
                KtvHomeActivity.s(this.activity, view);
                break;
            case 9:
                KtvHomeActivity.w(this.activity, view);
                break;
            case 10:
                KtvHomeActivity.H(this.activity, view);
                break;
            case 11:
                KtvHomeActivity.V(this.activity, view);
                break;
            case 12:
                KtvHomeActivity.v(this.activity, view);
                break;
            case 13:
                KtvHomeActivity.n(this.activity, view);
                break;
            case 14:
                KtvHomeActivity.I(this.activity, view);
                break;
            case 15:
                KtvHomeActivity.u(this.activity, view);
                break;
            case 16:
                KtvHomeActivity.A(this.activity, view);
                break;
            case 17:
                KtvHomeActivity.M(this.activity, view);
                break;
            case 18:
                KtvHomeActivity.U(this.activity, view);
                break;
            case 19:
                KtvHomeActivity.C(this.activity, view);
                break;
            case 20:
                KtvHomeActivity.o(this.activity, view);
                break;
            case 21:
                KtvHomeActivity.L(this.activity, view);
                break;
            case 22:
                KtvHomeActivity.r(this.activity, view);
                break;
            case 23:
                KtvHomeActivity.t(this.activity, view);
                break;
            case 24:
                KtvHomeActivity.D(this.activity, view);
                break;
            // Besides kind 25, this branch also absorbs any kind with no case above.
            default:
                KtvHomeActivity.l(this.activity, view);
                break;
        }
    }
}
