package com.dralera.client.ui.me;

import app.databinding.FragmentMeBinding;
import X4.m_2;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.B_2;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import k5.h;

import r3.l0_2;

import s5.p_2;

import rowbinding.CrossPlatformLoginBinding;

/**
 * Fragment whose whole view is a ScrollView. Four flags below hold UI state, and the update
 * methods turn those flags into focus, visibility and label changes on the bound views.
 */
public final class MeFragment extends B_2 {
    /**
     * Null until onCreateView assigns it. Every update method checks it first and does nothing
     * while it is null, so those methods can be called before the view exists.
     */
    public FragmentMeBinding binding;
    /**
     * Read here only by the referral focus rule. While it is true, the referral scroll area and
     * its text are never focusable.
     */
    private boolean isTouchInputMode;
    /**
     * Drives both which redeem views are shown and which label the redeem button carries. After
     * changing it, call updateRedeemInlineVisibility so the views and the label stay in step.
     */
    private boolean redeemInlineInputsVisible;
    /**
     * Together with showReferralRecommendRules, decides the rule button label. On its own, it
     * decides whether the referral content can take focus.
     */
    private boolean showReferralInvitedList;
    private boolean showReferralRecommendRules;

    /**
     * Turns focus on or off for all app setting rows and their three value buttons together. No
     * view in the list is skipped, so a row and its value button never disagree.
     */
    private final void updateAppSettingsFocusability(boolean z) {
        FragmentMeBinding binding = this.binding;
        // Does nothing until onCreateView has set binding.
        if (binding == null) {
            return;
        }
        LinearLayout linearLayout = binding.rowAppSettingExitConfirm;
        h.d(linearLayout, "rowAppSettingExitConfirm");
        LinearLayout linearLayout2 = binding.rowAppSettingDirectLiveOnStart;
        h.d(linearLayout2, "rowAppSettingDirectLiveOnStart");
        LinearLayout linearLayout3 = binding.rowAppSettingAutoCrossScreen;
        h.d(linearLayout3, "rowAppSettingAutoCrossScreen");
        LinearLayout linearLayout4 = binding.rowAppSettingAutoStart;
        h.d(linearLayout4, "rowAppSettingAutoStart");
        LinearLayout linearLayout5 = binding.rowAppSettingPip;
        h.d(linearLayout5, "rowAppSettingPip");
        LinearLayout linearLayout6 = binding.rowAppSettingLanguage;
        h.d(linearLayout6, "rowAppSettingLanguage");
        LinearLayout linearLayout7 = binding.rowAppSettingExitBehavior;
        h.d(linearLayout7, "rowAppSettingExitBehavior");
        LinearLayout linearLayout8 = binding.rowAppSettingDecoder;
        h.d(linearLayout8, "rowAppSettingDecoder");
        Button button = binding.tvSettingLanguageValue;
        h.d(button, "tvSettingLanguageValue");
        Button button2 = binding.tvSettingExitBehaviorValue;
        h.d(button2, "tvSettingExitBehaviorValue");
        Button button3 = binding.tvSettingDecoderValue;
        h.d(button3, "tvSettingDecoderValue");
        // The list mixes the LinearLayout rows with the three value buttons. A new settings row or
        // value button must be added here, or it will keep its own focus state when the others
        // change.
        for (View view : (List<View>) m_2.j(new View[]{linearLayout, linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6, linearLayout7, linearLayout8, button, button2, button3})) {
            // Both flags are set to the same value, so the views behave alike in touch mode and in
            // key-driven mode.
            view.setFocusable(z);
            view.setFocusableInTouchMode(z);
        }
    }

    // The confirm label is shown only while both inline inputs are visible and hold non-blank text.
    public final void updateRedeemButtonLabel() {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        // Stays false unless every check below passes, so hidden inputs always give the
        // non-confirm label.
        boolean z = false;
        if (this.redeemInlineInputsVisible) {
            Editable text = binding.etRedeemFirst.getText();
            if (text != null) {
                String obj = text.toString();
                if (obj != null) {
                    String string = s5.h.X0(obj).toString();
                    if (string != null && !p_2.l0(string)) {
                        // The second input is only read once the first has passed. A blank first
                        // field never reaches this point.
                        Editable text2 = binding.etRedeemSecond.getText();
                        if (text2 != null) {
                            String obj2 = text2.toString();
                            if (obj2 != null) {
                                String string2 = s5.h.X0(obj2).toString();
                                if (string2 != null && !p_2.l0(string2)) {
                                    z = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Both labels are resolved with getString on each call, so they follow the current
        // configuration's strings.
        binding.btnRedeem.setText(z ? getString(2131952265) : getString(2131952270));
    }

    /**
     * Applies redeemInlineInputsVisible to the redeem area. The two inputs and the placeholder
     * scroll are always in opposite states, so exactly one of them takes up space.
     */
    private final void updateRedeemInlineVisibility() {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        // 0 is View.VISIBLE and 8 is View.GONE. GONE also takes the view out of layout, not only
        // out of sight.
        int i = this.redeemInlineInputsVisible ? 0 : 8;
        binding.etRedeemFirst.setVisibility(i);
        binding.etRedeemSecond.setVisibility(this.redeemInlineInputsVisible ? 0 : 8);
        // Inverted on purpose: the placeholder is shown exactly when the inputs are hidden.
        binding.scrollRedeemPlaceholder.setVisibility(this.redeemInlineInputsVisible ? 8 : 0);
        // Called after the visibility changes above, so it runs with the new visibility already
        // applied.
        applyRedeemInlineFocusPolicy();
        // The label rule reads redeemInlineInputsVisible, so it is refreshed on every visibility
        // change. Without this call the button could keep a confirm label while the inputs are
        // gone.
        updateRedeemButtonLabel();
    }

    /**
     * The referral scroll area and its text can take focus only when touch mode is off and the
     * invited list is shown. In every other case both lose focus.
     */
    private final void updateReferralContentScrollFocusability() {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        // Example: isTouchInputMode false and showReferralInvitedList true gives z true. Either
        // condition failing gives false.
        boolean z = !this.isTouchInputMode && this.showReferralInvitedList;
        View scrollView = binding.scrollReferralContent;
        scrollView.setFocusable(z);
        scrollView.setFocusableInTouchMode(z);
        View textView = binding.tvReferralContent;
        textView.setFocusable(z);
        textView.setFocusableInTouchMode(z);
        // Turning focus off does not move focus by itself. The explicit clearFocus calls drop any
        // focus these views already hold, so it does not stay on content that should no longer be
        // focusable.
        if (!z) {
            scrollView.clearFocus();
            textView.clearFocus();
        }
    }

    /**
     * Sets the same string on every call. Unlike the rule button label, it does not depend on any
     * of the flags.
     */
    private final void updateReferralListButtonLabel() {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        binding.btnReferralList.setText(getString(2131952279));
    }

    /**
     * One label while either referral panel flag is set, another when both are false.
     */
    private final void updateReferralRuleButtonLabel() {
        FragmentMeBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        // Example: showReferralRecommendRules false and showReferralInvitedList true still picks
        // the first string, because either flag is enough.
        binding.btnReferralRule.setText((this.showReferralRecommendRules || this.showReferralInvitedList) ? getString(2131952231) : getString(2131952281));
    }

    // Static entry points that forward listener callbacks to the lambda bodies of this class.
    public static void forwardSetupAppSettingsLambda31(MeFragment meFragment, View view) {
        setupAppSettingsUi$lambda$31(meFragment, view);
    }

    /**
     * The boolean from the forwarded body is returned unchanged, so its consumed or not-consumed
     * result reaches the caller as is.
     */
    public static boolean forwardSetupDpadNavigationLambda69(MeFragment meFragment, int i, FragmentMeBinding fragmentMeBinding, ArrayList arrayList, LinearLayout linearLayout, View view, int i2, KeyEvent keyEvent) {
        return setupDpadNavigation$lambda$70$lambda$69(meFragment, i, fragmentMeBinding, arrayList, linearLayout, view, i2, keyEvent);
    }

    /**
     * Only a Context is passed on, not the fragment, so the forwarded body works from that context
     * alone.
     */
    public static void forwardSetupAppSettingsLambda23(Context context, CompoundButton compoundButton, boolean z) {
        setupAppSettingsUi$lambda$23(context, compoundButton, z);
    }

    public static void forwardOnViewCreatedLambda10(MeFragment meFragment, View view) {
        onViewCreated$lambda$10(meFragment, view);
    }

    public static void forwardOnViewCreatedLambda8(MeFragment meFragment, View view) {
        onViewCreated$lambda$8(meFragment, view);
    }

    /**
     * Inflates the layout, then checks every required child in a fixed order. The first missing
     * one ends the method with an exception that names it. binding is assigned only when all
     * checks pass.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        h.e(layoutInflater, "inflater");
        // attachToRoot is false because the fragment's container adds the returned view itself.
        // Passing viewGroup still lets the layout's root parameters be resolved against it.
        View inflate = layoutInflater.inflate(2131558488, viewGroup, false);
        // i always holds the ID currently being checked. Each step sets i before its lookup, so
        // when the chain falls through, i is the first ID that came back null. Set i before any
        // new lookup added to this chain.
        int i = 2131361894;
        // Every lookup result must be non-null to go deeper. A null at any level skips all inner
        // blocks and reaches the throw at the end.
        Button button = (Button) l0_2.q(inflate, 2131361894);
        if (button != null) {
            i = 2131361914;
            Button button2 = (Button) l0_2.q(inflate, 2131361914);
            if (button2 != null) {
                i = 2131361916;
                Button button3 = (Button) l0_2.q(inflate, 2131361916);
                if (button3 != null) {
                    i = 2131361931;
                    Button button4 = (Button) l0_2.q(inflate, 2131361931);
                    if (button4 != null) {
                        i = 2131361947;
                        Button button5 = (Button) l0_2.q(inflate, 2131361947);
                        if (button5 != null) {
                            i = 2131361949;
                            Button button6 = (Button) l0_2.q(inflate, 2131361949);
                            if (button6 != null) {
                                i = 2131361951;
                                Button button7 = (Button) l0_2.q(inflate, 2131361951);
                                if (button7 != null) {
                                    i = 2131361952;
                                    Button button8 = (Button) l0_2.q(inflate, 2131361952);
                                    if (button8 != null) {
                                        i = 2131361953;
                                        Button button9 = (Button) l0_2.q(inflate, 2131361953);
                                        if (button9 != null) {
                                            i = 2131361987;
                                            LinearLayout linearLayout = (LinearLayout) l0_2.q(inflate, 2131361987);
                                            if (linearLayout != null) {
                                                i = 2131361988;
                                                LinearLayout linearLayout2 = (LinearLayout) l0_2.q(inflate, 2131361988);
                                                if (linearLayout2 != null) {
                                                    i = 2131361989;
                                                    LinearLayout linearLayout3 = (LinearLayout) l0_2.q(inflate, 2131361989);
                                                    if (linearLayout3 != null) {
                                                        i = 2131361990;
                                                        LinearLayout linearLayout4 = (LinearLayout) l0_2.q(inflate, 2131361990);
                                                        if (linearLayout4 != null) {
                                                            i = 2131361991;
                                                            LinearLayout linearLayout5 = (LinearLayout) l0_2.q(inflate, 2131361991);
                                                            if (linearLayout5 != null) {
                                                                i = 2131361992;
                                                                LinearLayout linearLayout6 = (LinearLayout) l0_2.q(inflate, 2131361992);
                                                                if (linearLayout6 != null) {
                                                                    i = 2131361993;
                                                                    LinearLayout linearLayout7 = (LinearLayout) l0_2.q(inflate, 2131361993);
                                                                    if (linearLayout7 != null) {
                                                                        i = 2131361995;
                                                                        LinearLayout linearLayout8 = (LinearLayout) l0_2.q(inflate, 2131361995);
                                                                        if (linearLayout8 != null) {
                                                                            i = 2131361996;
                                                                            LinearLayout linearLayout9 = (LinearLayout) l0_2.q(inflate, 2131361996);
                                                                            if (linearLayout9 != null) {
                                                                                i = 2131361997;
                                                                                LinearLayout linearLayout10 = (LinearLayout) l0_2.q(inflate, 2131361997);
                                                                                if (linearLayout10 != null) {
                                                                                    i = 2131362112;
                                                                                    EditText editText = (EditText) l0_2.q(inflate, 2131362112);
                                                                                    if (editText != null) {
                                                                                    i = 2131362113;
                                                                                    EditText editText2 = (EditText) l0_2.q(inflate, 2131362113);
                                                                                    if (editText2 != null) {
                                                                                    i = 2131362114;
                                                                                    EditText editText3 = (EditText) l0_2.q(inflate, 2131362114);
                                                                                    if (editText3 != null) {
                                                                                    i = 2131362115;
                                                                                    EditText editText4 = (EditText) l0_2.q(inflate, 2131362115);
                                                                                    if (editText4 != null) {
                                                                                    i = 2131362322;
                                                                                    AppCompatImageView appCompatImageView = (AppCompatImageView) l0_2.q(inflate, 2131362322);
                                                                                    if (appCompatImageView != null) {
                                                                                    i = 2131362328;
                                                                                    ImageView imageView = (ImageView) l0_2.q(inflate, 2131362328);
                                                                                    if (imageView != null) {
                                                                                    i = 2131362453;
                                                                                    LinearLayout linearLayout11 = (LinearLayout) l0_2.q(inflate, 2131362453);
                                                                                    if (linearLayout11 != null) {
                                                                                    i = 2131362464;
                                                                                    // This entry is kept as a plain View so it can be
                                                                                    // bound into its own CrossPlatformLoginBinding. The
                                                                                    // null check must come before bind.
                                                                                    View loginRow = l0_2.q(inflate, 2131362464);
                                                                                    if (loginRow != null) {
                                                                                    // i is moved to the next ID only after the nested
                                                                                    // binding is created, so a missing login row is
                                                                                    // still reported under its own ID.
                                                                                    CrossPlatformLoginBinding loginBinding = CrossPlatformLoginBinding.bind(loginRow);
                                                                                    i = 2131362467;
                                                                                    LinearLayout linearLayout12 = (LinearLayout) l0_2.q(inflate, 2131362467);
                                                                                    if (linearLayout12 != null) {
                                                                                    i = 2131362621;
                                                                                    ProgressBar progressBar = (ProgressBar) l0_2.q(inflate, 2131362621);
                                                                                    if (progressBar != null) {
                                                                                    i = 2131362668;
                                                                                    LinearLayout linearLayout13 = (LinearLayout) l0_2.q(inflate, 2131362668);
                                                                                    if (linearLayout13 != null) {
                                                                                    i = 2131362669;
                                                                                    LinearLayout linearLayout14 = (LinearLayout) l0_2.q(inflate, 2131362669);
                                                                                    if (linearLayout14 != null) {
                                                                                    i = 2131362670;
                                                                                    LinearLayout linearLayout15 = (LinearLayout) l0_2.q(inflate, 2131362670);
                                                                                    if (linearLayout15 != null) {
                                                                                    i = 2131362671;
                                                                                    LinearLayout linearLayout16 = (LinearLayout) l0_2.q(inflate, 2131362671);
                                                                                    if (linearLayout16 != null) {
                                                                                    i = 2131362672;
                                                                                    LinearLayout linearLayout17 = (LinearLayout) l0_2.q(inflate, 2131362672);
                                                                                    if (linearLayout17 != null) {
                                                                                    i = 2131362673;
                                                                                    LinearLayout linearLayout18 = (LinearLayout) l0_2.q(inflate, 2131362673);
                                                                                    if (linearLayout18 != null) {
                                                                                    i = 2131362674;
                                                                                    LinearLayout linearLayout19 = (LinearLayout) l0_2.q(inflate, 2131362674);
                                                                                    if (linearLayout19 != null) {
                                                                                    i = 2131362675;
                                                                                    LinearLayout linearLayout20 = (LinearLayout) l0_2.q(inflate, 2131362675);
                                                                                    if (linearLayout20 != null) {
                                                                                    i = 2131362705;
                                                                                    RecyclerView recyclerView = (RecyclerView) l0_2.q(inflate, 2131362705);
                                                                                    if (recyclerView != null) {
                                                                                    i = 2131362729;
                                                                                    ScrollView scrollView = (ScrollView) l0_2.q(inflate, 2131362729);
                                                                                    if (scrollView != null) {
                                                                                    i = 2131362732;
                                                                                    ScrollView scrollView2 = (ScrollView) l0_2.q(inflate, 2131362732);
                                                                                    if (scrollView2 != null) {
                                                                                    i = 2131362733;
                                                                                    ScrollView scrollView3 = (ScrollView) l0_2.q(inflate, 2131362733);
                                                                                    if (scrollView3 != null) {
                                                                                    i = 2131362736;
                                                                                    ScrollView scrollView4 = (ScrollView) l0_2.q(inflate, 2131362736);
                                                                                    if (scrollView4 != null) {
                                                                                    i = 2131362737;
                                                                                    ScrollView scrollView5 = (ScrollView) l0_2.q(inflate, 2131362737);
                                                                                    if (scrollView5 != null) {
                                                                                    i = 2131362834;
                                                                                    SwitchCompat switchCompat = (SwitchCompat) l0_2.q(inflate, 2131362834);
                                                                                    if (switchCompat != null) {
                                                                                    i = 2131362835;
                                                                                    SwitchCompat switchCompat2 = (SwitchCompat) l0_2.q(inflate, 2131362835);
                                                                                    if (switchCompat2 != null) {
                                                                                    i = 2131362836;
                                                                                    SwitchCompat switchCompat3 = (SwitchCompat) l0_2.q(inflate, 2131362836);
                                                                                    if (switchCompat3 != null) {
                                                                                    i = 2131362837;
                                                                                    SwitchCompat switchCompat4 = (SwitchCompat) l0_2.q(inflate, 2131362837);
                                                                                    if (switchCompat4 != null) {
                                                                                    i = 2131362838;
                                                                                    SwitchCompat switchCompat5 = (SwitchCompat) l0_2.q(inflate, 2131362838);
                                                                                    if (switchCompat5 != null) {
                                                                                    i = 2131362907;
                                                                                    TextView textView = (TextView) l0_2.q(inflate, 2131362907);
                                                                                    if (textView != null) {
                                                                                    i = 2131362909;
                                                                                    TextView textView2 = (TextView) l0_2.q(inflate, 2131362909);
                                                                                    if (textView2 != null) {
                                                                                    i = 2131362910;
                                                                                    TextView textView3 = (TextView) l0_2.q(inflate, 2131362910);
                                                                                    if (textView3 != null) {
                                                                                    i = 2131362951;
                                                                                    TextView textView4 = (TextView) l0_2.q(inflate, 2131362951);
                                                                                    if (textView4 != null) {
                                                                                    i = 2131362952;
                                                                                    TextView textView5 = (TextView) l0_2.q(inflate, 2131362952);
                                                                                    if (textView5 != null) {
                                                                                    i = 2131362956;
                                                                                    TextView textView6 = (TextView) l0_2.q(inflate, 2131362956);
                                                                                    if (textView6 != null) {
                                                                                    i = 2131362991;
                                                                                    TextView textView7 = (TextView) l0_2.q(inflate, 2131362991);
                                                                                    if (textView7 != null) {
                                                                                    i = 2131362996;
                                                                                    TextView textView8 = (TextView) l0_2.q(inflate, 2131362996);
                                                                                    if (textView8 != null) {
                                                                                    i = 2131362999;
                                                                                    TextView textView9 = (TextView) l0_2.q(inflate, 2131362999);
                                                                                    if (textView9 != null) {
                                                                                    i = 2131363005;
                                                                                    TextView textView10 = (TextView) l0_2.q(inflate, 2131363005);
                                                                                    if (textView10 != null) {
                                                                                    i = 2131363006;
                                                                                    TextView textView11 = (TextView) l0_2.q(inflate, 2131363006);
                                                                                    if (textView11 != null) {
                                                                                    i = 2131363007;
                                                                                    // Checked for presence but not kept: the view must
                                                                                    // exist in the layout, yet FragmentMeBinding takes
                                                                                    // no field for it.
                                                                                    if ((TextView) l0_2.q(inflate, 2131363007) != null) {
                                                                                    i = 2131363008;
                                                                                    TextView textView12 = (TextView) l0_2.q(inflate, 2131363008);
                                                                                    if (textView12 != null) {
                                                                                    i = 2131363009;
                                                                                    TextView textView13 = (TextView) l0_2.q(inflate, 2131363009);
                                                                                    if (textView13 != null) {
                                                                                    i = 2131363010;
                                                                                    TextView textView14 = (TextView) l0_2.q(inflate, 2131363010);
                                                                                    if (textView14 != null) {
                                                                                    i = 2131363011;
                                                                                    TextView textView15 = (TextView) l0_2.q(inflate, 2131363011);
                                                                                    if (textView15 != null) {
                                                                                    i = 2131363012;
                                                                                    TextView textView16 = (TextView) l0_2.q(inflate, 2131363012);
                                                                                    if (textView16 != null) {
                                                                                    i = 2131363013;
                                                                                    TextView textView17 = (TextView) l0_2.q(inflate, 2131363013);
                                                                                    if (textView17 != null) {
                                                                                    i = 2131363014;
                                                                                    TextView textView18 = (TextView) l0_2.q(inflate, 2131363014);
                                                                                    if (textView18 != null) {
                                                                                    i = 2131363015;
                                                                                    TextView textView19 = (TextView) l0_2.q(inflate, 2131363015);
                                                                                    if (textView19 != null) {
                                                                                    i = 2131363016;
                                                                                    TextView textView20 = (TextView) l0_2.q(inflate, 2131363016);
                                                                                    if (textView20 != null) {
                                                                                    i = 2131363020;
                                                                                    Button button10 = (Button) l0_2.q(inflate, 2131363020);
                                                                                    if (button10 != null) {
                                                                                    i = 2131363021;
                                                                                    Button button11 = (Button) l0_2.q(inflate, 2131363021);
                                                                                    if (button11 != null) {
                                                                                    i = 2131363022;
                                                                                    Button button12 = (Button) l0_2.q(inflate, 2131363022);
                                                                                    if (button12 != null) {
                                                                                    i = 2131363030;
                                                                                    TextView textView21 = (TextView) l0_2.q(inflate, 2131363030);
                                                                                    if (textView21 != null) {
                                                                                    i = 2131363045;
                                                                                    TextView textView22 = (TextView) l0_2.q(inflate, 2131363045);
                                                                                    if (textView22 != null) {
                                                                                    i = 2131363046;
                                                                                    TextView textView23 = (TextView) l0_2.q(inflate, 2131363046);
                                                                                    if (textView23 != null) {
                                                                                    i = 2131363065;
                                                                                    // These three are also presence checks only.
                                                                                    // Removing them from the layout still fails here,
                                                                                    // even though the binding never receives them.
                                                                                    if (l0_2.q(inflate, 2131363065) != null) {
                                                                                    i = 2131363074;
                                                                                    if (l0_2.q(inflate, 2131363074) != null) {
                                                                                    i = 2131363075;
                                                                                    if (l0_2.q(inflate, 2131363075) != null) {
                                                                                    // The arguments follow the order of the
                                                                                    // FragmentMeBinding constructor. Adding, removing or
                                                                                    // reordering a view here must match that order. The
                                                                                    // inflated root is cast to ScrollView, so the layout
                                                                                    // root has to be a ScrollView.
                                                                                    this.binding = new FragmentMeBinding(
                                                                                            (ScrollView) inflate,
                                                                                            button, button2, button3,
                                                                                            button4, button5, button6,
                                                                                            button7, button8, button9,
                                                                                            linearLayout, linearLayout2, linearLayout3,
                                                                                            linearLayout4, linearLayout5, linearLayout6,
                                                                                            linearLayout7, linearLayout8, linearLayout9,
                                                                                            linearLayout10,
                                                                                            editText, editText2, editText3, editText4,
                                                                                            appCompatImageView, imageView,
                                                                                            linearLayout11,
                                                                                            loginBinding,
                                                                                            linearLayout12,
                                                                                            progressBar,
                                                                                            linearLayout13, linearLayout14, linearLayout15,
                                                                                            linearLayout16, linearLayout17, linearLayout18,
                                                                                            linearLayout19, linearLayout20,
                                                                                            recyclerView,
                                                                                            scrollView, scrollView2, scrollView3,
                                                                                            scrollView4, scrollView5,
                                                                                            switchCompat, switchCompat2, switchCompat3,
                                                                                            switchCompat4, switchCompat5,
                                                                                            textView, textView2, textView3, textView4,
                                                                                            textView5, textView6, textView7, textView8,
                                                                                            textView9, textView10, textView11,
                                                                                            textView12, textView13, textView14, textView15,
                                                                                            textView16, textView17, textView18, textView19,
                                                                                            textView20,
                                                                                            button10, button11, button12,
                                                                                            textView21, textView22, textView23);
                                                                                    // The value returned is the same view that was
                                                                                    // inflated, now read back through the new binding.
                                                                                    ScrollView scrollView6 = getBinding().root;
                                                                                    h.d(scrollView6, "getRoot(...)");
                                                                                    return scrollView6;
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup above returned null. getResourceName turns the failing ID
        // in i into its resource name, so the message names the view that is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

}
