/*
 * Key listener that hands each key event on a card to MeFragment.forwardDpadKeyEvent, together
 * with the card's position, the screen binding, the list of focusable views and their container.
 */
package app.account;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.databinding.FragmentMeBinding;

import com.dralera.client.ui.me.MeFragment;

import java.util.ArrayList;
import java.util.List;

public final class CardKeyListener implements View.OnKeyListener {
    public final MeFragment fragment;
    public final List focusables;
    public final LinearLayout container;
    public final int position;
    public final FragmentMeBinding item;

    public CardKeyListener(MeFragment meFragment, int i, FragmentMeBinding fragmentMeBinding, ArrayList arrayList, LinearLayout linearLayout) {
        this.fragment = meFragment;
        this.position = i;
        this.item = fragmentMeBinding;
        this.focusables = arrayList;
        this.container = linearLayout;
    }

    /**
     * The fragment helper's result is returned as it is, so true consumes the key and false lets
     * the view system keep handling it; the list cast holds because the constructor only accepts
     * an ArrayList.
     */
    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        FragmentMeBinding item = this.item;
        Iterable iterable = this.focusables;
        return MeFragment.forwardDpadKeyEvent(this.fragment, this.position, item, (ArrayList) iterable, this.container, v, keyCode, event);
    }
}
