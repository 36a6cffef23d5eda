package com.dralera.client.ui.me;

import app.account.MeFragmentRunnable;
import account.MeViewModel;
import account.RecoveryCodeNoticeMode;
import account.ReportDiagnosticsJob;

import bindings.MeExtraCardBinding;

import config.AppConfig;

import app.login.flow.AppConstants;

import app.databinding.FragmentMeBinding;

import model.MeInfo;
import model.ReferralInfo;
import model.SessionStore;

import session.SessionStoreFactory;

import settings.MeCardConfig;

import state.DisplayValues;
import state.ErrorState;
import state.LoadingState;
import state.SuccessState;
import state.UiState;

import util.TextConcat;

import X4.k_2;
import X4.m_2;
import X4.n_2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import k5.h;

import s5.p_2;

import u5.D_2;

public final class MeFragment extends Fragment {
    public FragmentMeBinding _b;
    private String crossPlatformRecoveryCode;
    public boolean emailCodeSentForBind;
    public boolean isEmailCodeSubmitting;
    public boolean isEmailVerifySubmitting;
    private boolean isTouchInputMode;
    private UiState lastReferralState;
    private boolean shouldShowEmailBindInputs;
    private boolean showReferralInvitedList;
    private boolean showReferralRecommendRules;
    public String bindEmailTarget = "";
    private RecoveryCodeNoticeMode recoveryCodeNoticeMode = RecoveryCodeNoticeMode.NONE;
    private String recoveryCodeNoticeText = "";

    public final void renderMe(UiState state) {
        FragmentMeBinding binding = _b;
        // _b is null before the view exists and after it is destroyed. Every renderer bails out in
        // that case.
        if (binding == null) {
            return;
        }
        boolean loading = state instanceof LoadingState;
        TextView tvStatus = binding.tvMeStatus;
        // Loading only updates the status text. Every other row keeps the values from the previous
        // render until success or error arrives.
        if (loading) {
            tvStatus.setText("\u52a0\u8f7d\u4e2d\u2026");
        } else {
            boolean success = state instanceof SuccessState;
            TextView tvMembershipDetail = binding.tvMembershipDetail;
            TextView tvMembershipDays = binding.tvMembershipDays;
            View cardMembership = binding.cardMembership;
            View recoveryCodeActions = binding.layoutRecoveryCodeActions;
            View emailBindLayout = binding.layoutEmailBind;
            TextView tvNotice = binding.tvAccountNotice;
            TextView tvRecoveryCode = binding.tvRecoveryCode;
            TextView tvDeviceId = binding.tvDeviceId;
            TextView tvUserId = binding.tvUserId;
            TextView tvEmailStatus = binding.tvEmailStatus;
            if (success) {
                MeInfo info = (MeInfo) ((SuccessState) state).data;
                SessionStoreFactory factory = SessionStore.factory;
                Context context = requireContext();
                SessionStore store = factory.get(context);
                MeCardConfig cardConfig = AppConfig.getMeCardConfig();
                String recoveryCode = info.recoveryCode;
                if (recoveryCode == null) {
                    recoveryCode = store.getRecoveryCode();
                }
                // This keeps the raw value, which may be null, before the "--" placeholder below
                // is applied. The cross-platform card therefore never receives the display
                // placeholder.
                crossPlatformRecoveryCode = recoveryCode;
                renderCrossPlatformLoginCard();
                String deviceId = store.getDeviceId();
                if (deviceId == null) {
                    deviceId = "";
                }
                if (p_2.l0(deviceId)) {
                    deviceId = "--";
                }
                if (recoveryCode == null) {
                    recoveryCode = "";
                }
                if (p_2.l0(recoveryCode)) {
                    recoveryCode = "--";
                }
                SharedPreferences prefs = store.prefs;
                boolean emailVerified = info.emailVerified;
                String email = info.email;
                String emailText;
                // The email from the response is preferred. When it is null or p_2.l0 accepts it,
                // the email and email_verified values saved in prefs are shown instead, and "--"
                // is shown when neither exists.
                if (email != null && !p_2.l0(email)) {
                    String status = getString(emailVerified ? 2131952248 : 2131952250);
                    emailText = email + "(" + status + ")";
                } else {
                    String storedEmail = prefs.getString("email", null);
                    if (storedEmail != null && !p_2.l0(storedEmail)) {
                        String status = getString(prefs.getBoolean("email_verified", false) ? 2131952248 : 2131952250);
                        emailText = prefs.getString("email", null) + "(" + status + ")";
                    } else {
                        emailText = "--";
                    }
                }
                String userIdLabel = getString(2131952198);
                String userId = info.userId;
                tvUserId.setText(userIdLabel + ": " + String.valueOf(p_2.l0(userId) ? "--" : userId));
                // A visibility of 0 is View.VISIBLE and 8 is View.GONE. Each row follows its
                // MeCardConfig flag.
                tvUserId.setVisibility(cardConfig.showUserId ? 0 : 8);
                tvDeviceId.setText(getString(2131952260) + ": " + deviceId);
                tvRecoveryCode.setText(getString(2131952266) + ": " + recoveryCode);
                tvEmailStatus.setText(getString(2131952269) + " " + emailText);
                tvDeviceId.setVisibility(cardConfig.showDeviceId ? 0 : 8);
                boolean showRecoveryCode = cardConfig.showRecoveryCode;
                tvRecoveryCode.setVisibility(showRecoveryCode ? 0 : 8);
                recoveryCodeActions.setVisibility(showRecoveryCode ? 0 : 8);
                boolean showEmail = cardConfig.showEmail;
                tvEmailStatus.setVisibility(showEmail ? 0 : 8);
                if (tvNotice != null) {
                    tvNotice.setText(k_2.G(cardConfig.notices, "\n", null, null, null, 62));
                }
                if (tvNotice != null) {
                    // The notice is shown only when at least one of the recovery-code and email
                    // rows is hidden and there is at least one notice. For example,
                    // showRecoveryCode=true, showEmail=false and two notices make it visible.
                    tvNotice.setVisibility(showRecoveryCode && showEmail || cardConfig.notices.isEmpty() ? 8 : 0);
                }
                // When the recovery-code row is hidden, any pending recovery-code notice is
                // cleared, so it is not shown for a row the user cannot see.
                if (!showRecoveryCode) {
                    recoveryCodeNoticeMode = RecoveryCodeNoticeMode.NONE;
                    recoveryCodeNoticeText = "";
                }
                String boundEmail;
                // Only a null email falls back to prefs here. A blank but non-null email stays
                // blank, so hasEmail is false while emailVerified is still read from prefs below.
                if (email == null) {
                    boundEmail = prefs.getString("email", null);
                } else {
                    boundEmail = email;
                }
                boolean hasEmail = boundEmail != null && !p_2.l0(boundEmail);
                if (email == null || p_2.l0(email)) {
                    emailVerified = prefs.getBoolean("email_verified", false);
                }
                boolean awaitingVerification = hasEmail && !emailVerified;
                shouldShowEmailBindInputs = showEmail && (!hasEmail || awaitingVerification);
                EditText etEmailCode = binding.etEmailCode;
                // An email that is both present and verified ends the bind flow. Submitting flags,
                // the sent-code marker, the target address and the code input are all reset, so a
                // stale flow cannot resume.
                if (hasEmail && emailVerified) {
                    isEmailCodeSubmitting = false;
                    isEmailVerifySubmitting = false;
                    stopEmailSubmittingAnimation();
                    emailCodeSentForBind = false;
                    bindEmailTarget = "";
                    etEmailCode.setText("");
                    etEmailCode.setVisibility(8);
                    emailBindLayout.setVisibility(8);
                    tvEmailStatus.setVisibility(showEmail ? 0 : 8);
                } else if (awaitingVerification) {
                    tvEmailStatus.setVisibility(showEmail ? 0 : 8);
                    emailBindLayout.setVisibility(showEmail ? 0 : 8);
                    binding.tvBindEmail.setText(boundEmail);
                    etEmailCode.setVisibility(0);
                    emailCodeSentForBind = true;
                    bindEmailTarget = boundEmail == null ? "" : boundEmail;
                } else {
                    tvEmailStatus.setVisibility(8);
                    emailBindLayout.setVisibility(showEmail ? 0 : 8);
                }
                applyEmailInputFocusPolicy();
                updateAccountPrimaryActionLabel();
                updateAccountInfoNoticeUi();
                ArrayList lines = new ArrayList<>();
                String expireAt = info.expireAt;
                String remainingDays = resolveRemainingDaysText(expireAt);
                boolean noRemainingDays = DisplayValues.isMissing(remainingDays);
                // The membership card is hidden when there are no remaining days. The expiry line
                // is still built, but it is not visible in that case.
                cardMembership.setVisibility(noRemainingDays ? 8 : 0);
                if (!noRemainingDays) {
                    // The days line uses "label:value" with no space, while the expiry line uses
                    // "label: value".
                    lines.add(getString(2131952259) + ":" + remainingDays);
                }
                if (expireAt != null) {
                    lines.add(getString(2131952257) + ": " + expireAt);
                }
                tvMembershipDays.setText(k_2.G(lines, "\n", null, null, null, 62));
                tvMembershipDetail.setText(getString(2131952239) + ":" + info.planName);
                tvStatus.setText("");
            } else if (state instanceof ErrorState) {
                tvUserId.setText(getString(2131952198) + ": --");
                tvDeviceId.setText(getString(2131952260) + ": --");
                tvRecoveryCode.setText(getString(2131952266) + ": --");
                tvEmailStatus.setText(getString(2131952269) + " --");
                MeCardConfig cardConfig = AppConfig.getMeCardConfig();
                tvUserId.setVisibility(cardConfig.showUserId ? 0 : 8);
                tvDeviceId.setVisibility(cardConfig.showDeviceId ? 0 : 8);
                boolean showRecoveryCode = cardConfig.showRecoveryCode;
                tvRecoveryCode.setVisibility(showRecoveryCode ? 0 : 8);
                recoveryCodeActions.setVisibility(showRecoveryCode ? 0 : 8);
                tvEmailStatus.setVisibility(cardConfig.showEmail ? 0 : 8);
                emailBindLayout.setVisibility(8);
                if (tvNotice != null) {
                    tvNotice.setText(k_2.G(cardConfig.notices, "\n", null, null, null, 62));
                }
                if (tvNotice != null) {
                    // This is the same rule as in the success branch, written in its negated form,
                    // so both states agree on when the notice appears.
                    tvNotice.setVisibility((!showRecoveryCode || !cardConfig.showEmail) && !cardConfig.notices.isEmpty() ? 0 : 8);
                }
                // On error the membership card is forced visible with empty text, unlike the
                // success path, which hides it when days are missing.
                tvMembershipDays.setText("");
                cardMembership.setVisibility(0);
                tvMembershipDetail.setText("");
                tvStatus.setText("/me \u62c9\u53d6\u5931\u8d25: " + ((ErrorState) state).message);
                // An error also closes the email bind flow and hides its layout, so no
                // half-finished bind survives a failed load.
                shouldShowEmailBindInputs = false;
                isEmailCodeSubmitting = false;
                isEmailVerifySubmitting = false;
                stopEmailSubmittingAnimation();
                emailCodeSentForBind = false;
                bindEmailTarget = "";
                applyEmailInputFocusPolicy();
                updateAccountPrimaryActionLabel();
                updateAccountInfoNoticeUi();
            }
        }
    }

    public final void renderProductSubscriptionCardBody() {
        FragmentMeBinding binding = _b;
        if (binding == null) {
            return;
        }
        String configText = resolveSubscriptionTextFromConfig();
        String trimmed;
        if (configText != null) {
            trimmed = s5.h.X0(configText).toString();
        } else {
            trimmed = null;
        }
        if (trimmed == null) {
            trimmed = "";
        }
        // A null config text becomes empty. When p_2.l0 accepts the result, the default string
        // resource is shown instead.
        String bodyText = p_2.l0(trimmed) ? getString(2131952262) : trimmed;
        binding.tvProductSubscriptionBody.setText(bodyText);
    }

    public final void renderReferral(UiState lastReferralState) {
        FragmentMeBinding binding = _b;
        if (binding == null) {
            return;
        }
        boolean itvChannel = isItvChannel();
        View cardReferral = binding.cardReferral;
        // On the itv channel the referral card is always GONE, and no referral state is cached.
        if (!itvChannel) {
            String channel = AppConstants.channel;
            // The state is cached so renderReferralInvitedListOnly can redraw from it later
            // without a new state being passed in.
            this.lastReferralState = lastReferralState;
            updateReferralRuleButtonLabel();
            updateReferralListButtonLabel();
            boolean loading = lastReferralState instanceof LoadingState;
            String inviterCode = null;
            String inviterText = "--";
            View statsLayout = binding.layoutReferralStats;
            View footer = binding.viewReferralFooter;
            TextView tvContent = binding.tvReferralContent;
            TextView tvBonus = binding.tvReferralBonus;
            TextView tvRewardDays = binding.tvReferralRewardDays;
            TextView tvRewardCount = binding.tvReferralRewardCount;
            TextView tvInvitedCount = binding.tvReferralInvitedCount;
            TextView tvInviterCode = binding.tvReferralInviterCode;
            if (loading) {
                cardReferral.setVisibility(0);
                renderReferralTitle(null);
                tvInviterCode.setVisibility(0);
                tvInvitedCount.setVisibility(0);
                tvRewardCount.setVisibility(0);
                tvRewardDays.setVisibility(0);
                tvBonus.setVisibility(0);
                tvContent.setVisibility(8);
                footer.setVisibility(8);
                statsLayout.setVisibility(0);
                tvInvitedCount.setText(getString(2131952276, "--"));
                tvRewardCount.setText(getString(2131952280, "--"));
                tvRewardDays.setText(getString(2131952278, "--"));
                tvBonus.setText(getString(2131952275, "--"));
                tvContent.setText("");
                tvInviterCode.setText(getString(2131952284, "--"));
            } else if (lastReferralState instanceof SuccessState) {
                ReferralInfo referral = (ReferralInfo) ((SuccessState) lastReferralState).data;
                cardReferral.setVisibility(0);
                renderReferralTitle(referral.code);
                tvInviterCode.setVisibility(0);
                tvInvitedCount.setVisibility(0);
                tvRewardCount.setVisibility(0);
                tvRewardDays.setVisibility(0);
                tvBonus.setVisibility(0);
                tvContent.setVisibility(8);
                footer.setVisibility(8);
                statsLayout.setVisibility(0);
                tvInvitedCount.setText(getString(2131952276, String.valueOf(referral.invitedCount)));
                tvRewardCount.setText(getString(2131952280, String.valueOf(referral.rewardCount)));
                tvRewardDays.setText(getString(2131952278, String.valueOf(referral.rewardDays)));
                tvBonus.setText(getString(2131952275, String.valueOf(referral.bonus)));
                String referralInviter = referral.inviterCode;
                // The inviter shows "--" when it is null or when p_2.l0 accepts it.
                if (referralInviter != null) {
                    if (!p_2.l0(referralInviter)) {
                        inviterCode = referralInviter;
                    }
                    if (inviterCode != null) {
                        inviterText = inviterCode;
                    }
                }
                tvInviterCode.setText(getString(2131952284, inviterText));
                tvContent.setText(buildInvitedListText(referral));
            } else if (lastReferralState instanceof ErrorState) {
                ErrorState error = (ErrorState) lastReferralState;
                Integer code = error.code;
                // Error code 4060 hides the referral card entirely.
                if (code != null && code.intValue() == 4060) {
                    cardReferral.setVisibility(8);
                    return;
                }
                cardReferral.setVisibility(0);
                renderReferralTitle(null);
                tvInviterCode.setVisibility(0);
                tvInvitedCount.setVisibility(0);
                tvRewardCount.setVisibility(0);
                tvRewardDays.setVisibility(0);
                tvBonus.setVisibility(0);
                tvContent.setVisibility(8);
                footer.setVisibility(8);
                statsLayout.setVisibility(0);
                tvInvitedCount.setText(getString(2131952276, "--"));
                tvRewardCount.setText(getString(2131952280, "--"));
                tvRewardDays.setText(getString(2131952278, "--"));
                tvBonus.setText(getString(2131952275, "--"));
                tvInviterCode.setText(getString(2131952284, "--"));
                tvContent.setText("\u52a0\u8f7d\u5931\u8d25: " + error.message);
            }
            // The rules view takes precedence over the invited list. Either overlay replaces the
            // stats that were just rendered above.
            if (showReferralRecommendRules) {
                renderReferralRecommendRules();
            } else if (showReferralInvitedList) {
                renderReferralInvitedListOnly();
            }
            updateReferralContentScrollFocusability();
            rebuildCardFocusRouting();
            return;
        }
        cardReferral.setVisibility(8);
    }

    private final void renderReferralInvitedListOnly() {
        FragmentMeBinding binding = _b;
        if (binding == null) {
            return;
        }
        updateReferralRuleButtonLabel();
        updateReferralListButtonLabel();
        binding.tvReferralInviterCode.setVisibility(8);
        binding.tvReferralInvitedCount.setVisibility(8);
        binding.tvReferralRewardCount.setVisibility(8);
        binding.tvReferralRewardDays.setVisibility(8);
        binding.tvReferralBonus.setVisibility(8);
        binding.layoutReferralStats.setVisibility(8);
        binding.viewReferralFooter.setVisibility(8);
        TextView tvContent = binding.tvReferralContent;
        tvContent.setVisibility(0);
        // The translation is reset in case an earlier animation left the content offset.
        tvContent.setTranslationY(0.0F);
        // The list view lifts the line limits so the whole list can grow. The rules view instead
        // pins content to exactly 6 lines.
        tvContent.setMinLines(0);
        tvContent.setMaxLines(Integer.MAX_VALUE);
        tvContent.setIncludeFontPadding(true);
        UiState lastReferralState = this.lastReferralState;
        // Only success and error states produce text. Any other cached state, including null,
        // leaves the content empty.
        tvContent.setText(lastReferralState instanceof SuccessState ? buildInvitedListText((ReferralInfo) ((SuccessState) lastReferralState).data)
                : lastReferralState instanceof ErrorState
                ? TextConcat.concat("\u52a0\u8f7d\u5931\u8d25: ", ((ErrorState) lastReferralState).message) : "");
        updateReferralContentScrollFocusability();
    }

    private final void renderReferralRecommendRules() {
        FragmentMeBinding binding = _b;
        if (binding == null) {
            return;
        }
        updateReferralRuleButtonLabel();
        updateReferralListButtonLabel();
        String configText = resolveRecommendTextFromConfig();
        String fallback = "";
        String rulesText = s5.h.X0(configText == null ? "" : configText).toString();
        binding.tvReferralInviterCode.setVisibility(8);
        binding.tvReferralInvitedCount.setVisibility(8);
        binding.tvReferralRewardCount.setVisibility(8);
        binding.tvReferralRewardDays.setVisibility(8);
        binding.tvReferralBonus.setVisibility(8);
        binding.layoutReferralStats.setVisibility(8);
        binding.viewReferralFooter.setVisibility(8);
        TextView tvContent = binding.tvReferralContent;
        tvContent.setVisibility(0);
        tvContent.setTranslationY(0.0F);
        // The rules text occupies exactly 6 lines whatever its length. An empty result shows the
        // empty fallback rather than hiding the view.
        tvContent.setMinLines(6);
        tvContent.setMaxLines(6);
        tvContent.setIncludeFontPadding(true);
        tvContent.setText(!p_2.l0(rulesText) ? rulesText : fallback);
        updateReferralContentScrollFocusability();
    }

    private final void renderReferralTitle(String referralCode) {
        FragmentMeBinding binding = _b;
        if (binding == null) {
            return;
        }
        String code = s5.h.X0(referralCode == null ? "" : referralCode).toString();
        String title = getString(2131952283);
        binding.tvReferralTitle.setText(title);
        boolean blank = p_2.l0(code);
        TextView tvCodeValue = binding.tvReferralCodeValue;
        if (blank) {
            tvCodeValue.setText("");
            tvCodeValue.setVisibility(8);
            // The shader is cleared because applyReferralCodeGradient may have set it earlier.
            // Without this, a later code would keep the old gradient paint.
            tvCodeValue.getPaint().setShader(null);
            return;
        }
        tvCodeValue.setVisibility(0);
        tvCodeValue.setText(code);
        applyReferralCodeGradient(tvCodeValue);
    }

    // In landscape the visible cards are split into two columns: even positions go to the
    // left column, odd positions (after the extra card's own children) to the right one.
    private final void reorderLandscapeCards(FragmentMeBinding binding) {
        // In Android's Configuration, an orientation value of 2 means landscape. Portrait keeps
        // the layout's own single order.
        if (getResources().getConfiguration().orientation != 2) {
            return;
        }
        ViewParent parent = binding.cardAccount.getParent();
        ViewGroup leftColumn;
        if (parent instanceof ViewGroup) {
            leftColumn = (ViewGroup) parent;
        } else {
            leftColumn = null;
        }
        // The method gives up unless the account card sits in a column whose parent has a
        // ViewGroup as its second child, which serves as the right column.
        if (leftColumn == null) {
            return;
        }
        ViewParent columnsParent = leftColumn.getParent();
        ViewGroup columns;
        if (columnsParent instanceof ViewGroup) {
            columns = (ViewGroup) columnsParent;
        } else {
            columns = null;
        }
        View secondChild;
        if (columns != null) {
            secondChild = columns.getChildAt(1);
        } else {
            secondChild = null;
        }
        ViewGroup rightColumn;
        if (secondChild instanceof ViewGroup) {
            rightColumn = (ViewGroup) secondChild;
        } else {
            rightColumn = null;
        }
        if (rightColumn == null) {
            return;
        }
        MeExtraCardBinding extraCard = binding.layoutExtraCard;
        LinearLayout extraCardRoot = (LinearLayout) extraCard.root;
        LinearLayout cardSettings = binding.cardSettings;
        LinearLayout cardAbout = binding.cardAbout;
        // The order of this list is the layout order, and its even/odd positions decide the column
        // each card lands in. The extra card's root is listed so that it is detached and, when
        // hidden, parked in the left column. When it is visible, it is replaced by its visible
        // children.
        Iterable cards = m_2.j(new LinearLayout[]{binding.cardAccount, binding.cardProductSubscription, binding.cardMembership, binding.cardDiagnostics, binding.cardReferral, binding.cardCrossPlatformLogin, extraCardRoot, cardSettings, cardAbout, binding.cardSupport, binding.cardVersion});
        LinearLayout extraRoot = (LinearLayout) extraCard.root;
        ArrayList visibleCards = new ArrayList<>();
        for (Object item : cards) {
            View card = (LinearLayout) item;
            if (card.getVisibility() == 0 && card != extraRoot) {
                visibleCards.add(item);
            }
        }
        ArrayList hiddenCards = new ArrayList<>();
        for (Object item : cards) {
            if (((LinearLayout) item).getVisibility() != 0) {
                hiddenCards.add(item);
            }
        }
        ArrayList evenCards = new ArrayList<>();
        int index = 0;
        for (Object item : visibleCards) {
            int next = index + 1;
            if (index < 0) {
                m_2.m();
                throw null;
            }
            if (index % 2 == 0) {
                evenCards.add(item);
            }
            index = next;
        }
        // Hidden cards are appended to the left column so they stay attached to the hierarchy.
        // Because they are GONE, they take no space there.
        ArrayList leftTarget = k_2.L(evenCards, hiddenCards);
        Iterable extraChildren = X4.l_2.f(extraRoot);
        ArrayList visibleExtraChildren = new ArrayList<>();
        for (Object item : extraChildren) {
            if (((LinearLayout) item).getVisibility() == 0) {
                visibleExtraChildren.add(item);
            }
        }
        ArrayList oddCards = new ArrayList<>();
        int oddIndex = 0;
        for (Object item : visibleCards) {
            int next = oddIndex + 1;
            if (oddIndex < 0) {
                m_2.m();
                throw null;
            }
            if (oddIndex % 2 != 0) {
                oddCards.add(item);
            }
            oddIndex = next;
        }
        ArrayList rightTarget = k_2.L(visibleExtraChildren, oddCards);
        p5.a_2 leftRange = h.t(0, leftColumn.getChildCount());
        ArrayList leftCurrent = new ArrayList<>(n_2.n(leftRange));
        p5.b_2 leftIterator = leftRange.iterator();
        while (leftIterator.o) {
            leftCurrent.add(leftColumn.getChildAt(leftIterator.a()));
        }
        p5.a_2 rightRange = h.t(0, rightColumn.getChildCount());
        ArrayList rightCurrent = new ArrayList<>(n_2.n(rightRange));
        p5.b_2 rightIterator = rightRange.iterator();
        while (rightIterator.o) {
            rightCurrent.add(rightColumn.getChildAt(rightIterator.a()));
        }
        // The views are only rebuilt when either column differs from its target. This avoids
        // detaching and re-adding every card on each call when nothing moved.
        if (leftCurrent.equals(leftTarget) && rightCurrent.equals(rightTarget)) {
            return;
        }
        // Every card is detached from its current parent first, because addView on a view that
        // still has a parent throws IllegalStateException.
        Iterator iterator = cards.iterator();
        while (iterator.hasNext()) {
            View card = (LinearLayout) iterator.next();
            ViewParent cardParent = card.getParent();
            ViewGroup cardGroup;
            if (cardParent instanceof ViewGroup) {
                cardGroup = (ViewGroup) cardParent;
            } else {
                cardGroup = null;
            }
            if (cardGroup != null) {
                cardGroup.removeView(card);
            }
        }
        for (View view : (ArrayList<View>) leftTarget) {
            leftColumn.addView(view);
        }
        for (View view : (ArrayList<View>) rightTarget) {
            rightColumn.addView(view);
        }
    }

    private final void reportDiagnostics() {
        String model = Build.MODEL;
        // Null Build fields are sent as empty strings so every key in the map always has a value.
        String modelText = model == null ? "" : model;
        W4.f_2 modelPair = new W4.f_2("model", modelText);
        String manufacturer = Build.MANUFACTURER;
        String manufacturerText = manufacturer == null ? "" : manufacturer;
        W4.f_2 manufacturerPair = new W4.f_2("manufacturer", manufacturerText);
        Integer sdk = Build.VERSION.SDK_INT;
        W4.f_2 sdkPair = new W4.f_2("sdk", sdk);
        String release = Build.VERSION.RELEASE;
        String releaseText = release != null ? release : "";
        Map deviceInfo = X4.x_2.c0(modelPair, manufacturerPair, sdkPair, new W4.f_2("release", releaseText));
        SessionStoreFactory factory = SessionStore.factory;
        Context context = requireContext();
        String backend = factory.get(context).getBackendUrl();
        Map backendInfo = X4.x_2.b0(new W4.f_2("backend", backend));
        MeViewModel vm = getVm();
        // Both messages are resolved here while the fragment is attached. The job itself runs in
        // the view model's scope.
        String successMessage = getString(2131952242);
        String failureMessage = getString(2131952243);
        D_2.v(ViewModelKt.getViewModelScope(vm), null, null, new ReportDiagnosticsJob(vm, deviceInfo, backendInfo, successMessage, failureMessage, null), 3);
    }

    private final void requestDefaultButtonFocusSafely() {
        // In touch mode no default focus is forced, because focus only drives D-pad navigation.
        if (isTouchInputMode) {
            return;
        }
        FragmentMeBinding binding = _b;
        if (binding != null) {
            View root = binding.root;
            if (root != null) {
                // The request is posted so it runs after the current layout pass, once the cards
                // have been attached or reordered.
                root.post(new MeFragmentRunnable(this, 2));
            }
        }
    }

    private static final void requestDefaultButtonFocusSafely$lambda$52(MeFragment this$0) {
        // _b is read again at run time, because the view may have been destroyed between the post
        // and this call.
        FragmentMeBinding binding = this$0._b;
        if (binding == null) {
            return;
        }
        // Focus moves to the account card only when nothing inside the root already holds focus,
        // so a focus the user chose is never overridden.
        if (!binding.root.hasFocus()) {
            binding.cardAccount.requestFocus();
        }
    }
}
