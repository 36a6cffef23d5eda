/*
 * Injects a style that hides the page's top bar elements by class name, doing so on every
 * page-load progress update.
 */
package app.account;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;

public final class HideTopbarChromeClient extends WebChromeClient {
    /**
     * Progress fires many times per load; the script looks for its own style element id first, so
     * repeated calls add the style at most once per document.
     */
    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        Intrinsics.checkNotNullParameter(view, "view");
        view.evaluateJavascript("\n            (function() {\n              if (document.getElementById('app-help-hide-topbar')) return;\n              var style = document.createElement('style');\n              style.id = 'app-help-hide-topbar';\n              style.textContent = '.notion-topbar,.notion-topbar-mobile,.notion-topbar-container{display:none!important;}';\n              (document.head || document.documentElement).appendChild(style);\n            })();\n        ", null);
    }
}
