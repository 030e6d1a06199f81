/*
 * Sets one fixed group of WebSettings on the given view; each call sets the same values, so
 * applying them twice changes nothing.
 */
package com.dordetro.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * The settings every WebContainer page gets: scripts, DOM storage, pinch zoom without the zoom
 * buttons, and pages laid out to the screen width.
 */
class WebViewSettings {

    static void apply(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Built-in zoom enables pinch, and hiding the display controls removes only the on-screen
        // buttons.
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        // With a wide viewport, overview mode zooms out so the whole page width fits at first.
        settings.setLoadWithOverviewMode(true);
    }
}
