/*
 * plays the host's part under Robolectric and prints what each WebViewExtensions helper delivers.
 * The activity is set first because the plugin's constructor builds its WebView from
 * UnityPlayer.currentActivity. The plugin's private WebView is then pulled out by reflection so
 * the shadow can be inspected after each helper runs.
 */
package com.elnonia.util;

import android.app.Activity;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;

import net.gree.unitywebview.CWebViewPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

//does the host's part: Unity sets the activity, the C# side makes the plugin and calls the helpers
@RunWith(RobolectricTestRunner.class)
public class WebViewExtensionsExample {
    @Test
    public void run() throws Exception {
        // sends android Log output to the console, so anything the helpers log shows up beside the
        // prints
        ShadowLog.stream = System.out;
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        CWebViewPlugin plugin = new CWebViewPlugin();
        WebView wv = ReflectionHelpers.getField(plugin, "mWebView");

        WebViewExtensions.addJavascriptInterface(message -> System.out.println("proxy got: " + message), plugin);
        //page script: window.app.postMessage(...)
        Object app = Shadows.shadowOf(wv).getJavascriptInterface("app");
        // setAccessible lets invoke go through even when the registered object's class isn't
        // public
        Method postMessage = app.getClass().getMethod("postMessage", String.class);
        postMessage.setAccessible(true);
        postMessage.invoke(app, "hello from the page");
        postMessage.invoke(app, "{\"score\":42}");

        WebViewExtensions.addWhitelistedDomain(plugin, "example.com");
        WebViewExtensions.addWhitelistedDomain(plugin, "cdn.example.org");
        System.out.println("whitelist: " + plugin.whitelist);

        WebViewExtensions.setBackgroundColor(plugin, 1f, 0.5f, 0f, 1f);
        // the tests expect ffff8000 here: alpha 1 and red 1 give ff, green 0.5 gives 80, blue 0
        // gives 00
        System.out.println("background: " + Integer.toHexString(Shadows.shadowOf(wv).getBackgroundColor()));

        // prints nothing, since the shadow keeps no record of stopLoading
        WebViewExtensions.stopLoading(plugin);
    }
}
