package com.dralera.client.ui.ktv;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.media3.ui.PlayerView;

import app.binding.ListItemRowBinding;
import app.core.AppContainer;
import app.model.AccountInfo;
import app.player.DebugOverlayView;
import app.player.DebugPublicIpState;
import app.player.IndexedClickListener;
import app.player.MonitorSnapshot;
import app.player.PlaybackManager;
import app.ui.NetworkSpeedMeter;
import app.ui.base.PositionRunnable;
import app.ui2.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Side menu drawn over the player. It holds a right-aligned scrolling list of status, switch and
 * action rows, a top-right title view, and a monitor overlay that is created on demand above the
 * player view.
 */
public final class KtvMenuPanel {
    public boolean playing;
    public DebugOverlayView monitorView;
    public androidx.appcompat.app.l_2 dialog;
    public final AppCompatActivity activity;
    public final FrameLayout root;
    public final KtvPlayback playback;
    public final PlayerView playerView;
    public final j5.a_2 closeListener;
    public final LinearLayout itemsLayout;
    public final ScrollView scrollView;
    public final TextView titleView;
    public final Handler handler;
    public MonitorSnapshot playerState;
    public final DebugPublicIpState monitorState;
    public final NetworkSpeedMeter positionTracker;
    public final ArrayList focusableViews;
    public final ArrayList rowStates;
    public final SimpleDateFormat timeFormat;
    public final PositionRunnable refreshTask;

    public KtvMenuPanel(AppCompatActivity activity, FrameLayout root, KtvPlayback playback, PlayerView playerView, MenuCloseAction onClose) {
        this.activity = activity;
        this.root = root;
        this.playback = playback;
        this.playerView = playerView;
        this.closeListener = onClose;

        // The items layout is built first because the scroll view below takes it as its only
        // child.
        LinearLayout items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        this.itemsLayout = items;

        ScrollView scroll = new ScrollView(activity);
        scroll.setBackgroundColor(0x60000000);
        scroll.setPadding(
            dp(18),
            dp(27),
            dp(18),
            dp(28)
        );
        scroll.setFillViewport(true);
        scroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The panel starts hidden; isVisible() reads this visibility, so the panel counts as
        // closed until the scroll view is made VISIBLE.
        scroll.setVisibility(View.GONE);
        scroll.addView(itemsLayout);
        this.scrollView = scroll;

        TextView titleView = new TextView(activity);
        titleView.setTextSize(23f);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setPadding(dp(16), dp(10), dp(16), 0);
        titleView.setGravity(Gravity.END);
        titleView.setVisibility(View.GONE);
        this.titleView = titleView;

        // Bound to the main looper so refreshTask always runs on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.playerState = PlaybackManager.Companion.loadUiSettings(activity);
        this.monitorState = new DebugPublicIpState();
        this.positionTracker = new NetworkSpeedMeter();
        this.focusableViews = new ArrayList<>();
        this.rowStates = new ArrayList<>();
        // 24-hour clock with seconds, in the device's default locale.
        this.timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        this.refreshTask = new PositionRunnable(13, this);

        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.END | Gravity.TOP
        );
        titleParams.topMargin = dp(48);
        // The title is added before the scroll view, and FrameLayout draws later children on top,
        // so the menu list covers the title where they overlap.
        root.addView(titleView, titleParams);

        root.addView(scrollView, new FrameLayout.LayoutParams(
            dp(375),
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.END
        ));

        // The account may be null; the status line then has no day count.
        AccountInfo account = AppContainer.from(activity).accountRepository.getAccountInfo();

        TextView statusView = new TextView(activity);
        statusView.setTextSize(23f);
        statusView.setTextColor(0xFFFFFFFF);
        String username = AppContainer.from(activity).session.getUsername();
        String expiry;
        Number remaining;
        String days;
        // days stays null when the account, its expiry, or the computed remaining value is null.
        if (account != null && (expiry = account.expiresAt) != null && (remaining = AppUtils.daysUntilExpiry(expiry)) != null) {
            days = AppUtils.formatEpisodeCount(activity, remaining.intValue());
        } else {
            days = null;
        }
        statusView.setText(X4.k_2.G(X4.i_2.k0(new String[]{username, days}), "  ", null, null, null, 62));
        statusView.setPadding(0, 0, 0, dp(12));
        itemsLayout.addView(statusView);

        // Rows are added in display order; inflateRow appends each one to focusableViews in that
        // order, and the focus chain below relies on it. The status and version lines are not in
        // focusableViews.
        addSwitchRow(2131952060, 2131231136, new MenuPanelAction(this, 7), new MenuPanelSwitchAction(this, 0));
        addSwitchRow(2131952064, 2131231134, new MenuPanelAction(this, 8), new MenuPanelSwitchAction(this, 1));
        addSwitchRow(2131952059, 2131231107, new MenuPanelAction(this, 9), new MenuPanelSwitchAction(this, 2));

        addActionRow(2131952061, 2131231091, new MenuPanelAction(this, 10), new MenuPanelAction(this, 0));
        addActionRow(2131952400, 2131231080, new MenuPanelAction(this, 1), new MenuPanelAction(this, 2));
        addActionRow(2131952436, 2131231135, new MenuPanelAction(this, 3), new MenuPanelAction(this, 4));
        addActionRow(2131952065, 2131231122, new MenuPanelAction(this, 5), new MenuPanelAction(this, 6));

        // Chain D-pad focus up/down through the rows; left/right keep focus on the current row.
        int index = 0;
        // Ids come from generateViewId() in inflateRow, so every row has an id to point at. When
        // the neighbour lookup gives null, the row points at its own id, so focus stops at the
        // first and last rows.
        for (Object item : focusableViews) {
            int next = index + 1;
            View current = (View) item;
            View previous = (View) X4.k_2.E(focusableViews, index - 1);
            current.setNextFocusUpId(previous != null ? previous.getId() : current.getId());
            View following = (View) X4.k_2.E(focusableViews, next);
            current.setNextFocusDownId(following != null ? following.getId() : current.getId());
            current.setNextFocusLeftId(current.getId());
            current.setNextFocusRightId(current.getId());
            index = next;
        }

        // Added after the focus loop, so the version line is not part of the D-pad chain.
        TextView versionView = new TextView(this.activity);
        versionView.setText("V6.1.8");
        versionView.setTextSize(23f);
        versionView.setTextColor(0xFFFFFFFF);
        versionView.setPadding(0, dp(18), 0, 0);
        itemsLayout.addView(versionView);
    }

    /**
     * Lists the player's tracks of trackType in a dialog; with no matching tracks it shows a toast
     * instead. Type 1 gets one toast message and every other type gets the other.
     */
    public static final void showTrackPicker(KtvMenuPanel panel, int trackType) {
        Iterable groups = panel.playback.player.A().a;
        ArrayList matchingGroups = new ArrayList<>();
        for (Object group : groups) {
            if (((q0.c0) group).b.c == trackType) {
                matchingGroups.add(group);
            }
        }
        ArrayList allTracks = new ArrayList<>();
        for (q0.c0 group : (ArrayList<q0.c0>) matchingGroups) {
            p5.a_2 range = k5.h.t(0, group.a);
            ArrayList supported = new ArrayList<>();
            p5.b_2 iterator = range.iterator();
            while (iterator.o) {
                Object trackIndex = iterator.next();
                if (group.e(((Number) trackIndex).intValue())) {
                    supported.add(trackIndex);
                }
            }
            ArrayList pairs = new ArrayList<>(X4.n_2.n(supported));
            for (Number number : (ArrayList<Number>) supported) {
                Integer trackIndex = number.intValue();
                pairs.add(new W4.f_2(group, trackIndex));
            }
            X4.r_2.p(allTracks, pairs);
        }
        boolean empty = allTracks.isEmpty();
        boolean textTracks = true;
        Context context = panel.activity;
        if (empty) {
            Toast.makeText(context, trackType == 1 ? 2131952413 : 2131952415, Toast.LENGTH_SHORT).show();
        } else {
            if (trackType != 3) {
                textTracks = false;
            }
            ArrayList labels = new ArrayList<>(X4.n_2.n(allTracks));
            for (W4.f_2 track : (ArrayList<W4.f_2>) allTracks) {
                q0.c0 group = (q0.c0) track.b;
                int trackIndex = ((Number) track.n).intValue();
                q0.r_2 format = group.a(trackIndex);
                String label = format.b;
                // The label falls back from b to d to a 1-based position, so track index 0 with
                // neither set shows "1". The increment only changes the label, not the entry in
                // allTracks.
                if (label == null) {
                    label = format.d;
                    if (label == null) {
                        trackIndex++;
                        label = String.valueOf(trackIndex);
                    }
                }
                labels.add(label);
            }
            ArrayList choices = X4.k_2.T(labels);
            // For type 3 the dialog positions are one higher than the indices in allTracks.
            // TrackChoiceListener is given textTracks along with allTracks.
            if (textTracks) {
                // Text tracks get an extra leading choice.
                choices.add(0, context.getString(2131952437));
            }
            androidx.appcompat.app.k_2 builder = new androidx.appcompat.app.k_2(context);
            builder.b(textTracks ? 2131952436 : 2131952400);
            CharSequence[] items = (CharSequence[]) choices.toArray(new String[0]);
            TrackChoiceListener listener = new TrackChoiceListener(panel, trackType, textTracks, allTracks);
            androidx.appcompat.app.h params = builder.a;
            params.q = items;
            params.s = listener;
            androidx.appcompat.app.l_2 dialog = builder.create();
            dialog.show();
            // Kept so hide() can dismiss the dialog.
            panel.dialog = dialog;
        }
    }

    /**
     * Action row: a click runs onClick through ActionRowClickListener, and isSelected goes to the
     * row state with mode 0, while switch rows use mode 1.
     */
    public final void addActionRow(int text, int icon, j5.a_2 isSelected, j5.a_2 onClick) {
        ListItemRowBinding row = inflateRow(text, icon);
        MenuRowState state = new MenuRowState(row, isSelected, 0);
        rowStates.add(state);
        ActionRowClickListener listener = new ActionRowClickListener(onClick, this);
        ((LinearLayout) row.ktvMenuItem).setOnClickListener(listener);
        state.b();
    }

    /**
     * Re-applies the playback-dependent UI. The buffering indicator is suppressed only when
     * playing and hideLoadingOverlayEnabled are both true.
     */
    public final void refresh() {
        int showBuffering = playing && playerState.hideLoadingOverlayEnabled
            ? PlayerView.SHOW_BUFFERING_NEVER
            : PlayerView.SHOW_BUFFERING_WHEN_PLAYING;
        PlayerView playerView = this.playerView;
        playerView.setShowBuffering(showBuffering);

        Handler handler = this.handler;
        PositionRunnable refreshTask = this.refreshTask;
        // A pending run is cancelled before a new one starts, so repeated refresh() calls do not
        // leave an earlier post queued next to the new one.
        handler.removeCallbacks(refreshTask);
        NetworkSpeedMeter positionTracker = this.positionTracker;
        // The tracker's last reading is reset on every refresh, whether playing or not.
        positionTracker.lastBytes = -1L;
        positionTracker.lastTime = 0L;
        if (playing) {
            refreshTask.run();
        } else {
            titleView.setVisibility(View.GONE);
        }

        boolean shouldShowMonitor = playing && playerState.networkMonitorEnabled;
        // The overlay is created only once, on the first refresh that needs it. Later calls only
        // toggle monitoring, and it is never removed here.
        if (shouldShowMonitor && monitorView == null) {
            DebugOverlayView overlay = new DebugOverlayView(
                activity,
                new MenuPanelAction(this, 11),
                new MenuPanelAction(this, 12),
                new MenuPanelAction(this, 13),
                new MenuPanelAction(this, 14),
                DelayedFocusTask.OVERLAY_PRIMARY_ACTION,
                DelayedFocusTask.OVERLAY_SECONDARY_ACTION,
                monitorState,
                new MenuPanelAction(this, 15)
            );
            // Created with monitoring off; the call at the end of this method turns it on when
            // shouldShowMonitor is true.
            overlay.setMonitoringEnabled(false);
            monitorView = overlay;

            ViewGroup target = this.root;
            // Inserted just above the player view in drawing order. If playerView is not a child
            // of root, indexOfChild gives -1 and the overlay goes to index 0, under everything.
            int index = target.indexOfChild(playerView) + 1;
            int preferredWidth = dp(640);
            // The width is the smaller of 640dp and 70% of the screen width. For example, at
            // density 2 that is 1280px against 896px on a 1280px-wide screen, giving 896.
            int maxWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.7f);
            int width = preferredWidth > maxWidth ? maxWidth : preferredWidth;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                width,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.TOP
            );
            params.setMarginStart(dp(16));
            params.topMargin = dp(48);
            target.addView(overlay, index, params);
        }
        DebugOverlayView overlay = monitorView;
        if (overlay != null) {
            overlay.setMonitoringEnabled(shouldShowMonitor);
        }
    }

    /**
     * The cast truncates: at density 1.5, dp(27) gives 40.
     */
    public final int dp(int dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Any open dialog is dismissed even when the panel is already hidden. closeListener fires only
     * when the panel was visible, so repeated calls notify once.
     */
    public final void hide() {
        androidx.appcompat.app.J_2 current = dialog;
        if (current != null) {
            current.dismiss();
        }
        dialog = null;
        if (!isVisible()) {
            return;
        }
        View scrollView = this.scrollView;
        scrollView.setVisibility(View.GONE);
        scrollView.clearFocus();
        closeListener.b();
    }

    public final boolean isVisible() {
        return scrollView.getVisibility() == View.VISIBLE;
    }

    /**
     * Inflates a row and checks each required child in turn. It throws a NullPointerException
     * naming the first missing id. The layout's root must be a LinearLayout.
     */
    public final ListItemRowBinding inflateRow(int text, int icon) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        ViewGroup itemsLayout = this.itemsLayout;
        View view = layoutInflater.inflate(2131558507, itemsLayout, false);
        int missingId = 2131362777;
        TextView titleText = (TextView) AppContainer.findChildViewById(view, 2131362777);
        if (titleText != null) {
            missingId = 2131362778;
            SwitchCompat switchValue = (SwitchCompat) AppContainer.findChildViewById(view, 2131362778);
            if (switchValue != null) {
                missingId = 2131362779;
                TextView stateText = (TextView) AppContainer.findChildViewById(view, 2131362779);
                if (stateText != null) {
                    missingId = 2131362780;
                    FrameLayout switchContainer = (FrameLayout) AppContainer.findChildViewById(view, 2131362780);
                    if (switchContainer != null) {
                        missingId = 2131362781;
                        TextView valueText = (TextView) AppContainer.findChildViewById(view, 2131362781);
                        if (valueText != null) {
                            LinearLayout menuItem;
                            ListItemRowBinding row = new ListItemRowBinding(menuItem = (LinearLayout) view, titleText, switchValue, stateText, switchContainer, valueText);
                            // A fresh id is needed because the constructor's focus chain links
                            // rows by id.
                            menuItem.setId(View.generateViewId());
                            menuItem.setFocusableInTouchMode(true);
                            titleText.setText(text);
                            titleText.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                            itemsLayout.addView(menuItem);
                            focusableViews.add(menuItem);
                            return row;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Switch row: the download-state text is hidden and the switch container shown.
     */
    public final void addSwitchRow(int text, int icon, j5.a_2 isChecked, j5.l_2 onChanged) {
        ListItemRowBinding row = inflateRow(text, icon);
        ((TextView) row.ktvMenuDownloadState).setVisibility(View.GONE);
        ((FrameLayout) row.ktvSwitchContainer).setVisibility(View.VISIBLE);
        MenuRowState state = new MenuRowState(row, isChecked, 1);
        // The row state is applied before the checked-change listener is attached, so whatever b()
        // sets on the switch here does not reach onChanged.
        state.b();
        rowStates.add(state);
        IndexedClickListener clickListener = new IndexedClickListener(13, row);
        ((LinearLayout) row.ktvMenuItem).setOnClickListener(clickListener);
        SwitchRowCheckedListener checkedListener = new SwitchRowCheckedListener(isChecked, onChanged, this, state);
        ((SwitchCompat) row.ktvSwitchValue).setOnCheckedChangeListener(checkedListener);
    }
}
