/*
 * Robolectric tests that reach the browser and About screens through the home grid. fromHomeTile
 * starts MainActivity, taps one tile and returns the intent it started, which the test then uses
 * to build the target activity. ShadowWebView records loads, but history is pushed by hand after
 * each one. assertPage follows one About row into UserAgreeActivity and checks its title and
 * loaded URL.
 */
package com.jwr.folderlock;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dordetro.demo.AboutActivity;
import com.dordetro.demo.MainActivity;
import com.dordetro.demo.ui.UserAgreeActivity;
import com.dordetro.demo.ui.browser.BrowserActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The browser, the About page and the pages it opens. */
@RunWith(RobolectricTestRunner.class)
public class BrowserAboutTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppRestart.restart();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void browserLoadsUrlOrSearchAndBackWalksHistory() {
        // Tile 6 opens the browser, which loads the default search page first.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, fromHomeTile(6)).setup().get();
        AutoCompleteTextView bar = browser.findViewById(R.id.etContent);
        ShadowWebView page = shadowOf(webView(browser.findViewById(R.id.webView)));
        assertEquals("https://www.google.com", page.getLastLoadedUrl());
        // Entries pushed here are what onBackPressed walks back through.
        page.pushEntryToHistory("https://www.google.com");

        bar.setText("https://example.org");
        // Text that is already a URL is loaded as typed.
        bar.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://example.org", page.getLastLoadedUrl());
        page.pushEntryToHistory("https://example.org");

        bar.setText("folder lock");
        // Other text becomes a search query with the space percent-encoded, and the bar then shows
        // the resulting URL.
        bar.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://www.google.com/search?q=folder%20lock", page.getLastLoadedUrl());
        assertEquals("https://www.google.com/search?q=folder%20lock", bar.getText().toString());
        page.pushEntryToHistory(page.getLastLoadedUrl());

        // History is now three pages. The first back returns to the second page, and the second
        // back reaches the first page with the activity still open.
        browser.onBackPressed();
        assertEquals("https://example.org", webView(browser.findViewById(R.id.webView)).getUrl());
        browser.onBackPressed();
        assertFalse(browser.isFinishing());
        // With no page left to go back to, back finishes the activity.
        browser.onBackPressed();
        assertTrue(browser.isFinishing());
    }

    @Test
    public void aboutShowsVersionOpensPagesAndRates() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, fromHomeTile(8)).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tvVersion)).getText().toString());

        // Each legal row opens UserAgreeActivity with its own title string and page address.
        assertPage(about, R.id.config_user_greement_layout, R.string.config_user_greement,
                "http://www.vendor.example/end-user-license-agreement.htm");
        assertPage(about, R.id.config_privacy_policy_layout, R.string.config_privacy_policy,
                "http://www.vendor.example/privacy.htm");

        // With no store app installed, rating shows the unsupported-device toast.
        about.findViewById(R.id.config_score_layout).performClick();
        assertEquals(app.getString(R.string.device_un_support_gp), ShadowToast.getTextOfLatestToast());

        // Registering a package with the store's name makes the next tap open a details URI for
        // this app, aimed at that package.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(app.getPackageManager()).installPackage(store);
        about.findViewById(R.id.config_score_layout).performClick();
        Intent market = shadowOf(about).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertEquals("com.android.vending", market.getPackage());
    }

    private void assertPage(Activity about, int row, int title, String url) {
        about.findViewById(row).performClick();
        // The row starts the page for a result; its intent is reused to build the page.
        Intent open = shadowOf(about).getNextStartedActivityForResult().intent;
        UserAgreeActivity page = Robolectric.buildActivity(UserAgreeActivity.class, open).setup().get();
        assertEquals(app.getString(title), ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** Taps a tile of the home grid and returns the intent it started. */
    private Intent fromHomeTile(int position) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the grid lay out so its view holders exist before one is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = main.findViewById(R.id.rvHome);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    /** The WebView inside the browser's RdWebView. */
    private static WebView webView(View view) {
        // Depth-first search that returns the first WebView found, or null when there is none.
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
