/*
 * checks each WebViewExtensions helper against a plugin whose private mWebView is swapped for a
 * RecordingWebView, so the shadow and the counter show what the helper did. setUp must set the
 * activity before building the plugin, because the plugin's constructor creates a WebView from it.
 * One test fakes SDK 25 to check that the older colour path yields the same int. Another nulls the
 * view to check that the failure is logged rather than thrown.
 */
package com.elnonia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Build;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.gree.unitywebview.CWebViewPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebViewExtensionsTest {
    /**
     * rebuilt before every test by setUp, so no state carries over between tests
     */
    private CWebViewPlugin plugin;
    private RecordingWebView webView;

    //Robolectric records no stopLoading call, so this one does
    static class RecordingWebView extends WebView {
        int stops;
        RecordingWebView(Activity activity) { super(activity); }
        /**
         * counts the call and skips super, so no real stop runs
         */
        @Override public void stopLoading() { stops++; }
    }

    @Before
    public void setUp() {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new CWebViewPlugin();
        webView = new RecordingWebView(UnityPlayer.currentActivity);
        // replaces the view the constructor built, so helpers that read mWebView by reflection
        // reach the recording view
        ReflectionHelpers.setField(plugin, "mWebView", webView);
    }

    @Test
    public void postedMessageReachesProxy() throws Exception {
        List<String> got = new ArrayList<>();
        // got::add keeps every message in arrival order, so a single post must leave exactly one
        // entry
        WebViewExtensions.addJavascriptInterface(got::add, plugin);
        Object app = Shadows.shadowOf(webView).getJavascriptInterface("app");
        Method postMessage = app.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(app, "hi");
        assertEquals(List.of("hi"), got);
    }

    @Test
    public void domainReachesWhitelist() {
        WebViewExtensions.addWhitelistedDomain(plugin, "example.com");
        assertEquals(List.of("example.com"), plugin.whitelist);
    }

    @Test
    public void colourReachesWebView() {
        WebViewExtensions.setBackgroundColor(plugin, 1f, 0.5f, 0f, 1f);
        assertEquals(0xFFFF8000, Shadows.shadowOf(webView).getBackgroundColor());
    }

    @Test
    public void colourBeforeApi26MatchesApi26() {
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static final, so reflection is the only way to force the pre-26 branch; the
        // finally block restores it for the remaining tests
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            WebViewExtensions.setBackgroundColor(plugin, 1f, 0.5f, 0f, 1f);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals(0xFFFF8000, Shadows.shadowOf(webView).getBackgroundColor());
    }

    @Test
    public void stopLoadingReachesWebView() {
        WebViewExtensions.stopLoading(plugin);
        assertEquals(1, webView.stops);
    }

    @Test
    public void missingWebViewIsLoggedNotThrown() {
        // with no view to reach, the helper must fail; the test expects the first BLINGW log entry
        // to report that failure instead of an exception
        ReflectionHelpers.setField(plugin, "mWebView", null);
        WebViewExtensions.setBackgroundColor(plugin, 1f, 0.5f, 0f, 1f);
        assertTrue(ShadowLog.getLogsForTag("BLINGW").get(0).msg.startsWith("failed to set background color"));
    }
}
