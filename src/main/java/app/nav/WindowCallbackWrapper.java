/*
 * Wraps a window's callback so key and touch input can switch the shared NavigationKeys.enabled
 * flag before being passed on. The flag tracks which kind of input the user last started with: a
 * navigation key press turns it on and a touchscreen press turns it off. Both dispatch methods
 * return whatever the wrapped callback returns, so consuming events is left entirely to that
 * callback.
 */
package app.nav;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import app.ui.NavigationKeys;

/**
 * 窗口回调包装器：按键和触摸事件先更新按键导航状态，其余回调原样转交给被包装的回调。
 */
public final class WindowCallbackWrapper implements Window.Callback {

    /**
     * Receives key and touch events after the flag update.
     */
    public final Window.Callback mainCallback;

    // 与 mainCallback 是同一个回调，其余回调都经它转交
    public final Window.Callback delegate;

    /**
     * The wrapped callback must be non-null, because every method dereferences it without a check.
     */
    public WindowCallbackWrapper(Window.Callback wrapped) {
        this.mainCallback = wrapped;
        this.delegate = wrapped;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean wasKeyNavigation = NavigationKeys.enabled;
        // 按下导航键（ACTION_DOWN）时进入按键导航状态
        if (event.getAction() == 0 && NavigationKeys.navigationKeys.contains(event.getKeyCode())) {
            // Key up events and keys outside navigationKeys leave the flag as it was.
            NavigationKeys.enabled = true;
        }
        return mainCallback.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean wasKeyNavigation = NavigationKeys.enabled;
        // 触摸屏按下（ACTION_DOWN，来源 SOURCE_TOUCHSCREEN）时退出按键导航状态
        if (event.getActionMasked() == 0 && (event.getSource() & 0x1002) != 0) {
            NavigationKeys.enabled = false;
        }
        // The flag changes before the wrapped callback runs, so views handling this event already
        // see the new state.
        return mainCallback.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        // Every callback below this point goes straight to delegate with no flag change.
        return delegate.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        return delegate.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Trackball and generic motion events, such as joystick or wheel input, leave the
        // navigation flag untouched.
        return delegate.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return delegate.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId) {
        return delegate.onCreatePanelView(featureId);
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu) {
        return delegate.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu) {
        return delegate.onPreparePanel(featureId, view, menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        return delegate.onMenuOpened(featureId, menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        return delegate.onMenuItemSelected(featureId, item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        delegate.onWindowAttributesChanged(attrs);
    }

    @Override
    public void onContentChanged() {
        delegate.onContentChanged();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        delegate.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onAttachedToWindow() {
        delegate.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        delegate.onDetachedFromWindow();
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu) {
        delegate.onPanelClosed(featureId, menu);
    }

    @Override
    public boolean onSearchRequested() {
        return delegate.onSearchRequested();
    }

    @Override
    public boolean onSearchRequested(SearchEvent searchEvent) {
        return delegate.onSearchRequested(searchEvent);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        return delegate.onWindowStartingActionMode(callback);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        // Both action-mode overloads are forwarded separately, so the wrapped callback decides how
        // each one is handled.
        return delegate.onWindowStartingActionMode(callback, type);
    }

    @Override
    public void onActionModeStarted(ActionMode mode) {
        delegate.onActionModeStarted(mode);
    }

    @Override
    public void onActionModeFinished(ActionMode mode) {
        delegate.onActionModeFinished(mode);
    }
}
