package com.dralera.client.ui.me;

import app.databinding.FragmentMeBinding;

import app.ui.UpgradeDownloadUi;
import app.ui.EventRateLimiter;
import account.MeFragmentCoroutine;
import app.account.FocusHighlightListener;
import app.account.CrossPlatformLoginHelper;
import app.account.ItemListAdapter;
import app.account.MeFragmentLambda;
import app.account.MeClickListener;
import app.account.MeFragmentRunnable;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.dralera.client.ui.MainActivity;

import app.model.PreferenceStore;

import s5.p_2;

import u5.D_2;
import u5.w0_2;

/**
 * Me（用户）页。
 */
public final class MeFragment extends Fragment {
    /**
     * Holds the view binding only between onViewCreated and onDestroyView; it is null outside that
     * span, so key handlers must check it.
     */
    public FragmentMeBinding _b;
    public UpgradeDownloadUi appUpdateDownloadUi;
    private CrossPlatformLoginHelper crossPlatformLoginContent;
    public ItemListAdapter deviceAdapter;
    private boolean isTouchInputMode;
    /**
     * Counts Menu presses for the ops-mode gesture; the count is reset whenever focus is outside
     * cardAppSettings.
     */
    private final EventRateLimiter opsModeMenuGesture = new EventRateLimiter();

    @Override
    public void onDestroyView() {
        // The pending login job is cancelled before the helper reference is dropped, so it cannot
        // keep running after the view is gone.
        CrossPlatformLoginHelper crossPlatformLoginContent = this.crossPlatformLoginContent;
        if (crossPlatformLoginContent != null) {
            w0_2 pendingJob = crossPlatformLoginContent.pendingJob;
            if (pendingJob != null) {
                D_2.g(pendingJob);
            }
        }
        this.crossPlatformLoginContent = null;
        cancelRecoveryCodeNoticeRestore();
        stopEmailSubmittingAnimation();
        UpgradeDownloadUi appUpdateDownloadUi = this.appUpdateDownloadUi;
        if (appUpdateDownloadUi != null) {
            appUpdateDownloadUi.dispose();
        }
        this.appUpdateDownloadUi = null;
        super.onDestroyView();
        // Cleared after super.onDestroyView so that the teardown above can still reach the views.
        _b = null;
    }

    public final void onMenuKeyDown(KeyEvent event) {
        FragmentMeBinding root = _b;
        if (root == null) {
            return;
        }
        View focused = root.getRoot().findFocus();
        // 焦点不在 cardAppSettings 内（含子视图）时，直接重置菜单键手势计数
        if (focused == null || (focused != root.cardAppSettings && !isViewDescendantOf(focused, root.cardAppSettings))) {
            // Resetting here means the presses must come while focus stays inside the settings
            // card.
            opsModeMenuGesture.pressCount = 0;
            return;
        }
        // Auto-repeat events from a held key are ignored, so a long press counts only once.
        if (event.getRepeatCount() > 0) {
            return;
        }
        // Only a press that recordEvent reports as completing the gesture toggles ops mode.
        boolean triggered = opsModeMenuGesture.recordEvent(SystemClock.uptimeMillis());
        if (!triggered) {
            return;
        }
        toggleOpsMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setTopChromeVisible(false);
        }
        // Uses the same channel checks and order as onViewCreated, so the cards are refreshed when
        // returning to this page.
        applyChannelCardVisibility();
        if (!isItvChannel()) {
            renderProductSubscriptionCardBody();
            renderCustomerCardContent();
        } else if (isNovaTvChannel()) {
            renderCustomerCardContent();
        }
        refreshRemoteCustomerContent();
        requestDefaultButtonFocusSafely();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setTopChromeVisible(false);
        }
        requireContext();
        // The ternary picks one of two drawable resource ids.
        int backgroundRes = p_2.j0("ifunstv_grid", "_grid", false) ? 2131231163 : 2131230854;
        getB().getRoot().setBackgroundResource(backgroundRes);
        String savedAccount = PreferenceStore.Companion.getDatabase(requireContext()).getAccountName();
        // A missing saved account shows a placeholder instead of an empty label.
        getB().accountName.setText(savedAccount == null ? "(未知)" : savedAccount);
        disableDefaultFocusHighlight(getB().getRoot());
        getB().deviceList.addOnChildAttachStateChangeListener(new FocusHighlightListener(this));

        initInputModeRouting();
        Bundle arguments = getArguments();
        boolean forceDpadStart = arguments != null && arguments.getBoolean("arg_force_dpad_start", false);
        Bundle arguments1 = getArguments();
        boolean preferTouchStart = arguments1 != null && arguments1.getBoolean("arg_prefer_touch_start", false);
        // A forced D-pad start wins over both the touch preference and the view's touch mode. For
        // example, with both flags true, D-pad mode is used.
        isTouchInputMode = !forceDpadStart && (preferTouchStart || view.isInTouchMode());

        // ── 设备列表 ──────────────────────────────────────────────
        deviceAdapter = new ItemListAdapter(new MeFragmentLambda(this, 1));
        getB().deviceList.setLayoutManager(new LinearLayoutManager(requireContext()));
        getB().deviceList.setAdapter(deviceAdapter);

        // ── 按钮 ──────────────────────────────────────────────────
        getB().renewButton.setOnClickListener(new MeClickListener(this, 6));
        getB().upgrade1zButton.setOnClickListener(new MeClickListener(this, 7));
        getB().upgrade1fButton.setOnClickListener(new MeClickListener(this, 8));
        getB().btnGift1w.setOnClickListener(new MeClickListener(this, 9));
        getB().btnGift3m.setOnClickListener(new MeClickListener(this, 10));
        getB().btnContact.setOnClickListener(new MeClickListener(this, 11));
        getB().btnChannels.setOnClickListener(new MeClickListener(this, 12));
        getB().btnShare.setOnClickListener(new MeClickListener(this, 13));
        getB().btnMore.setOnClickListener(new MeClickListener(this, 14));

        applyChannelCardVisibility();
        if (!isItvChannel()) {
            renderProductSubscriptionCardBody();
            renderCustomerCardContent();
        } else if (isNovaTvChannel()) {
            // NovaTV 也显示客户信息
            renderCustomerCardContent();
        }
        refreshRemoteCustomerContent();

        setupAppSettingsUi();
        setupEmailBindUi();
        setupRedeemInlineUi();

        // 按钮焦点配置
        getB().upgrade1fButton.setFocusable(true);
        getB().upgrade1fButton.setFocusableInTouchMode(true);
        getB().btnChannels.setFocusable(true);
        getB().btnChannels.setFocusableInTouchMode(true);
        getB().renewButton.setFocusable(true);
        getB().renewButton.setFocusableInTouchMode(true);

        setupDpadNavigation();
        setupOpsModeTapUnlock();
        disableInnerScrollFocus();

        if (isTouchInputMode) {
            switchToTouchInputMode();
        } else {
            switchToDpadInputMode();
        }

        // Posted so the runnable runs after the current layout pass has been queued.
        view.post(new MeFragmentRunnable(this, 3));

        requestDefaultButtonFocusSafely();
        setupFocusVisuals();
        enforceNoFocusFrameInTouchMode();

        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // The coroutine is bound to the view lifecycle scope rather than the fragment's own
        // lifecycle.
        D_2.v(LifecycleOwnerKt.getLifecycleScope(viewLifecycleOwner), null, null, new MeFragmentCoroutine(this, null), 3);
        getVm().loadData();
    }

    /** 是否 ITV 渠道。 */
    private final boolean isItvChannel() {
        // This is a fixed value, so every ITV check in this class takes the ITV branch.
        return true;
    }

    /** 是否 NovaTV 渠道。 */
    private final boolean isNovaTvChannel() {
        // This is a fixed value, so the NovaTV branches never run.
        return false;
    }
}
