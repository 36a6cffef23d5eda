/*
 * Builds and drives a right-hand overlay menu for the player: a scrollable column with an account
 * status line, three switch rows, four action rows and a version line, plus a top-right title for
 * the clock and download speed. The constructor lays out every view and links D-pad focus only
 * after all rows exist, since inflateRow records each row in focusableViews as it is added.
 * refresh() reads the playing flag and the loaded UI settings to set the player's buffering
 * indicator, restart the one-second title loop and lazily add or toggle the debug overlay. hide()
 * closes any open track dialog and, only when the menu was showing, hides it and calls the close
 * listener.
 */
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

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.media3.common.Format;
import androidx.media3.common.Tracks;
import androidx.media3.ui.PlayerView;

import app.binding.ListItemRowBinding;
import app.model.PreferenceStore;
import app.player.DebugOverlayView;
import app.player.DebugPublicIpState;
import app.player.MonitorSnapshot;
import app.player.PlaybackManager;
import app.ui.NetworkSpeedMeter;
import util.ExpireDatesKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class KtvMenuPanel {
    /**
     * Only read in this class, by refresh(), which uses it to pick the buffering mode, the title
     * loop and the overlay.
     */
    public boolean playing;
    /**
     * Created on the first refresh that needs it and then kept; later refreshes only toggle its
     * monitoring.
     */
    public DebugOverlayView monitorView;
    /**
     * The open track picker, kept so hide() can dismiss it.
     */
    public AlertDialog dialog;
    public final AppCompatActivity activity;
    public final FrameLayout root;
    public final KtvPlayback playback;
    public final PlayerView playerView;
    public final Function0 closeListener;
    public final LinearLayout itemsLayout;
    public final ScrollView scrollView;
    public final TextView titleView;
    public final Handler handler;
    /**
     * UI settings loaded in the constructor; refresh() and refreshTitle() read their flags from
     * here.
     */
    public MonitorSnapshot playerState;
    public final DebugPublicIpState monitorState;
    public final NetworkSpeedMeter positionTracker;
    /**
     * Each row's root view in the order added, which is both screen order and D-pad focus order.
     */
    public final ArrayList focusableViews;
    /**
     * One SectionAdapter per row, switch and action rows alike.
     */
    public final ArrayList rowStates;
    public final SimpleDateFormat timeFormat;
    /**
     * A single Runnable instance, so handler.removeCallbacks in refresh() can cancel posts made by
     * earlier runs; a fresh method reference each time would not match them.
     */
    public final Runnable refreshTask;

    public KtvMenuPanel(AppCompatActivity activity, FrameLayout root, KtvPlayback playback, PlayerView playerView, Function0 onClose) {
        this.activity = activity;
        this.root = root;
        this.playback = playback;
        this.playerView = playerView;
        this.closeListener = onClose;

        LinearLayout items = new LinearLayout(activity);
        items.setOrientation(LinearLayout.VERTICAL);
        this.itemsLayout = items;

        ScrollView scroll = new ScrollView(activity);
        // Translucent black behind the menu column.
        scroll.setBackgroundColor(0x60000000);
        scroll.setPadding(
            dp(18),
            dp(27),
            dp(18),
            dp(28)
        );
        scroll.setFillViewport(true);
        scroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Starts hidden; isVisible() reads this visibility and hide() sets it back to GONE.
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

        // Main-thread handler, since the title loop updates views.
        this.handler = new Handler(Looper.getMainLooper());
        this.playerState = PlaybackManager.INSTANCE.loadUiSettings(activity);
        this.monitorState = new DebugPublicIpState();
        this.positionTracker = new NetworkSpeedMeter();
        this.focusableViews = new ArrayList<>();
        this.rowStates = new ArrayList<>();
        this.timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        this.refreshTask = this::refreshTitle;

        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.END | Gravity.TOP
        );
        titleParams.topMargin = dp(48);
        // The title is added before the scroll view, so the menu draws above the title where the
        // two overlap.
        root.addView(titleView, titleParams);

        // The menu is a fixed dp(375) wide, full height, pinned to the end edge.
        root.addView(scrollView, new FrameLayout.LayoutParams(
            dp(375),
            ViewGroup.LayoutParams.MATCH_PARENT,
            Gravity.END
        ));

        // The expiry may be unknown; the status line then has no day count.
        PreferenceStore account = PreferenceStore.getInstance(activity);

        TextView statusView = new TextView(activity);
        statusView.setTextSize(23f);
        statusView.setTextColor(0xFFFFFFFF);
        String username = account.getUsername();
        Number remaining;
        String days;
        // days stays null when the expiry is unset or unreadable.
        if ((remaining = ExpireDatesKt.parseExpireDate(String.valueOf(account.getExpiry()))) != null) {
            days = ExpireDatesKt.formatRemainingDays(activity, remaining.intValue());
        } else {
            days = null;
        }
        // Joins name and day text with two spaces when both exist; with only one, that one is
        // shown alone, and with neither, setText gets null.
        statusView.setText(username == null ? days : days == null ? username : username + "  " + days);
        statusView.setPadding(0, 0, 0, dp(12));
        itemsLayout.addView(statusView);

        // The rows are added in this order, which fixes their screen and focus order; each call
        // appends to itemsLayout and focusableViews.
        addSwitchRow(2131952060, 2131231136, new KtvOptionsSupplier(this, 7), new FilterToggleCallback(this, 0));
        addSwitchRow(2131952064, 2131231134, new KtvOptionsSupplier(this, 8), new FilterToggleCallback(this, 1));
        addSwitchRow(2131952059, 2131231107, new KtvOptionsSupplier(this, 9), new FilterToggleCallback(this, 2));

        // Action rows pair a state supplier with a click action, both KtvOptionsSupplier instances
        // told apart by their codes.
        addActionRow(2131952061, 2131231091, new KtvOptionsSupplier(this, 10), new KtvOptionsSupplier(this, 0));
        addActionRow(2131952400, 2131231080, new KtvOptionsSupplier(this, 1), new KtvOptionsSupplier(this, 2));
        addActionRow(2131952436, 2131231135, new KtvOptionsSupplier(this, 3), new KtvOptionsSupplier(this, 4));
        addActionRow(2131952065, 2131231122, new KtvOptionsSupplier(this, 5), new KtvOptionsSupplier(this, 6));

        // Chain D-pad focus up/down through the rows; left/right keep focus on the current row.
        int index = 0;
        for (Object item : focusableViews) {
            int next = index + 1;
            View current = (View) item;
            View previous = (View) kotlin.collections.CollectionsKt.getOrNull(focusableViews, index - 1);
            // The first row's up and the last row's down point at themselves, so focus stays in
            // the menu; with rows A, B, C, B goes up to A and down to C, while A goes up to A.
            current.setNextFocusUpId(previous != null ? previous.getId() : current.getId());
            View following = (View) kotlin.collections.CollectionsKt.getOrNull(focusableViews, next);
            current.setNextFocusDownId(following != null ? following.getId() : current.getId());
            current.setNextFocusLeftId(current.getId());
            current.setNextFocusRightId(current.getId());
            index = next;
        }

        // The version line is added after the focus loop and never enters focusableViews, so it
        // has no focus links.
        TextView versionView = new TextView(this.activity);
        versionView.setText("V6.1.8");
        versionView.setTextSize(23f);
        versionView.setTextColor(0xFFFFFFFF);
        versionView.setPadding(0, dp(18), 0, 0);
        itemsLayout.addView(versionView);
    }

    /**
     * Lists every supported track of one Media3 track type (1 is audio, 3 is text) from the
     * current tracks in a dialog, or shows a toast when there is none.
     */
    public static final void showTrackPicker(KtvMenuPanel panel, int trackType) {
        Iterable<Tracks.Group> groups = panel.playback.player.getCurrentTracks().getGroups();
        ArrayList<Tracks.Group> matchingGroups = new ArrayList<>();
        for (Tracks.Group group : groups) {
            if (group.getType() == trackType) {
                matchingGroups.add(group);
            }
        }
        // Each supported track becomes an IndexedGroup of its group and its index within that
        // group, flattened across the matching groups in order; unsupported tracks are skipped, so
        // list positions can differ from track indices.
        ArrayList<IndexedGroup> allTracks = new ArrayList<>();
        for (Tracks.Group group : matchingGroups) {
            for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                if (group.isTrackSupported(trackIndex)) {
                    allTracks.add(new IndexedGroup(group, trackIndex));
                }
            }
        }
        boolean empty = allTracks.isEmpty();
        boolean textTracks = true;
        Context context = panel.activity;
        if (empty) {
            // The toast message depends only on whether the type is 1; every other type shares the
            // second message.
            Toast.makeText(context, trackType == 1 ? 2131952413 : 2131952415, Toast.LENGTH_SHORT).show();
        } else {
            // textTracks starts true and stays true only for type 3.
            if (trackType != 3) {
                textTracks = false;
            }
            ArrayList<String> labels = new ArrayList<>(allTracks.size());
            for (IndexedGroup track : allTracks) {
                Tracks.Group group = track.group;
                int trackIndex = track.index;
                Format format = group.getTrackFormat(trackIndex);
                String label = format.label;
                // The label falls back from label to language to a 1-based position, so track index 0 with
                // neither set shows "1". The increment only changes the label, not the entry in
                // allTracks.
                if (label == null) {
                    label = format.language;
                    if (label == null) {
                        trackIndex++;
                        label = String.valueOf(trackIndex);
                    }
                }
                labels.add(label);
            }
            ArrayList<String> choices = new ArrayList<>(labels);
            // For type 3 the dialog positions are one higher than the indices in allTracks.
            // TrackSelectListener is given textTracks along with allTracks.
            if (textTracks) {
                // Text tracks get an extra leading choice.
                choices.add(0, context.getString(2131952437));
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(textTracks ? 2131952436 : 2131952400);
            CharSequence[] items = (CharSequence[]) choices.toArray(new String[0]);
            // The listener gets the same allTracks list the labels were built from, so each choice
            // maps back to its track by position.
            TrackSelectListener listener = new TrackSelectListener(panel, trackType, textTracks, allTracks);
            builder.setItems(items, listener);
            AlertDialog dialog = builder.create();
            dialog.show();
            // Stored after show() so a later hide() can dismiss it.
            panel.dialog = dialog;
        }
    }

    /**
     * Action row: a click runs onClick through DialogClickListener, and isSelected goes to the
     * row state with mode 0, while switch rows use mode 1.
     */
    public final void addActionRow(int text, int icon, Function0 isSelected, Function0 onClick) {
        ListItemRowBinding row = inflateRow(text, icon);
        SectionAdapter state = new SectionAdapter(row, isSelected, 0);
        rowStates.add(state);
        DialogClickListener listener = new DialogClickListener(onClick, this);
        ((LinearLayout) row.ktvMenuItem).setOnClickListener(listener);
        state.invoke();
    }

    /**
     * Reapplies everything that depends on playing: buffering indicator, title loop and monitor
     * overlay.
     */
    public final void refresh() {
        // The buffering spinner is hidden only while playing with the hide-loading setting on;
        // otherwise it shows when playing.
        int showBuffering = playing && playerState.hideLoadingOverlayEnabled
            ? PlayerView.SHOW_BUFFERING_NEVER
            : PlayerView.SHOW_BUFFERING_WHEN_PLAYING;
        PlayerView playerView = this.playerView;
        playerView.setShowBuffering(showBuffering);

        Handler handler = this.handler;
        Runnable refreshTask = this.refreshTask;
        // Cancel any pending title post first; refreshTitle reposts itself, so skipping this would
        // start another one-second loop on every refresh.
        handler.removeCallbacks(refreshTask);
        NetworkSpeedMeter positionTracker = this.positionTracker;
        // Clears the speed meter's last sample before the title loop reads it again.
        positionTracker.lastBytes = -1L;
        positionTracker.lastTime = 0L;
        if (playing) {
            // Runs the title now; it reposts itself only while the clock or speed is enabled.
            refreshTask.run();
        } else {
            titleView.setVisibility(View.GONE);
        }

        // The overlay is wanted only while playing with the network monitor setting on.
        boolean shouldShowMonitor = playing && playerState.networkMonitorEnabled;
        if (shouldShowMonitor && monitorView == null) {
            DebugOverlayView overlay = new DebugOverlayView(
                activity,
                new KtvOptionsSupplier(this, 11),
                new KtvOptionsSupplier(this, 12),
                new KtvOptionsSupplier(this, 13),
                new KtvOptionsSupplier(this, 14),
                DelayedFocusTask.OVERLAY_PRIMARY_ACTION,
                DelayedFocusTask.OVERLAY_SECONDARY_ACTION,
                monitorState,
                new KtvOptionsSupplier(this, 15)
            );
            // Created with monitoring off; the check below turns it on at once, since
            // shouldShowMonitor is true on this path.
            overlay.setMonitoringEnabled(false);
            monitorView = overlay;

            ViewGroup target = this.root;
            // Inserting one past the player view places the overlay just above the video in draw
            // order.
            int index = target.indexOfChild(playerView) + 1;
            int preferredWidth = dp(640);
            int maxWidth = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.7f);
            // Width is the smaller of dp(640) and 70% of the screen width; at density 2 on a
            // 1280-pixel-wide screen that is min(1280, 896) = 896 px.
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
        // The overlay is never removed; once made, later refreshes only switch its monitoring on
        // or off.
        if (overlay != null) {
            overlay.setMonitoringEnabled(shouldShowMonitor);
        }
    }

    /**
     * The top-right title while playing: the clock with the time monitor on and the download speed
     * with the network monitor on, refreshed every second while either is on.
     */
    public final void refreshTitle() {
        ArrayList<String> parts = new ArrayList<>();
        if (playerState.timeMonitorEnabled) {
            parts.add(timeFormat.format(new Date()));
        }
        if (playerState.networkMonitorEnabled) {
            parts.add(positionTracker.currentSpeedText());
        }
        // Parts are joined with two spaces, the clock first and then the speed.
        titleView.setText(android.text.TextUtils.join("  ", parts));
        titleView.setVisibility(parts.isEmpty() ? View.GONE : View.VISIBLE);
        // With both monitors off nothing is posted, so the loop ends on its own and the title
        // stays hidden.
        if (!parts.isEmpty()) {
            handler.postDelayed(refreshTask, 1000L);
        }
    }

    /**
     * Converts dp to pixels by the display density, truncating toward zero: at density 1.5, dp(27)
     * is 40.5 and becomes 40.
     */
    public final int dp(int dp) {
        return (int) (dp * activity.getResources().getDisplayMetrics().density);
    }

    /**
     * Always dismisses any track dialog, but hides the menu and calls closeListener only if the
     * menu was visible, so repeated calls notify the listener once.
     */
    public final void hide() {
        AlertDialog current = dialog;
        if (current != null) {
            current.dismiss();
        }
        dialog = null;
        if (!isVisible()) {
            return;
        }
        View scrollView = this.scrollView;
        scrollView.setVisibility(View.GONE);
        // Drops focus from the rows now hidden.
        scrollView.clearFocus();
        closeListener.invoke();
    }

    public final boolean isVisible() {
        return scrollView.getVisibility() == View.VISIBLE;
    }

    /**
     * Inflates one row, checks each required child in turn, gives the row a fresh id, sets its
     * text and start icon, then appends it to itemsLayout and focusableViews.
     */
    public final ListItemRowBinding inflateRow(int text, int icon) {
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        ViewGroup itemsLayout = this.itemsLayout;
        // Inflated with the column as parent for its layout params but not attached; it is added
        // below only after every child is found.
        View view = layoutInflater.inflate(2131558507, itemsLayout, false);
        // missingId moves forward with each lookup, so the exception names the first child that is
        // absent.
        int missingId = 2131362777;
        TextView titleText = (TextView) view.findViewById(2131362777);
        if (titleText != null) {
            missingId = 2131362778;
            SwitchCompat switchValue = (SwitchCompat) view.findViewById(2131362778);
            if (switchValue != null) {
                missingId = 2131362779;
                TextView stateText = (TextView) view.findViewById(2131362779);
                if (stateText != null) {
                    missingId = 2131362780;
                    FrameLayout switchContainer = (FrameLayout) view.findViewById(2131362780);
                    if (switchContainer != null) {
                        missingId = 2131362781;
                        TextView valueText = (TextView) view.findViewById(2131362781);
                        if (valueText != null) {
                            LinearLayout menuItem;
                            ListItemRowBinding row = new ListItemRowBinding(menuItem = (LinearLayout) view, titleText, switchValue, stateText, switchContainer, valueText);
                            // A generated id is needed because the constructor's focus links refer
                            // to rows by id.
                            menuItem.setId(View.generateViewId());
                            // Lets rows hold focus even in touch mode.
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
     * A switch row shows the switch container in place of the download-state text; isChecked feeds
     * both the row state and the checked listener.
     */
    public final void addSwitchRow(int text, int icon, Function0 isChecked, Function1 onChanged) {
        ListItemRowBinding row = inflateRow(text, icon);
        ((TextView) row.ktvMenuDownloadState).setVisibility(View.GONE);
        ((FrameLayout) row.ktvSwitchContainer).setVisibility(View.VISIBLE);
        SectionAdapter state = new SectionAdapter(row, isChecked, 1);
        // The row state is applied before the checked-change listener is attached, so whatever
        // invoke() sets on the switch here does not reach onChanged.
        state.invoke();
        rowStates.add(state);
        // A click on the row flips its switch.
        ((LinearLayout) row.ktvMenuItem).setOnClickListener(v -> row.ktvSwitchValue.toggle());
        SettingsSwitchListener checkedListener = new SettingsSwitchListener(isChecked, onChanged, this, state);
        ((SwitchCompat) row.ktvSwitchValue).setOnCheckedChangeListener(checkedListener);
    }
}
