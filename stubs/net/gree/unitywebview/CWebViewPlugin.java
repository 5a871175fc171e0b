// Stand-in for the web view plugin (net.gree.unitywebview.CWebViewPlugin), which a Unity build provides;
// written from this project's callers only.
package net.gree.unitywebview;

import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

public class CWebViewPlugin {
    //read by reflection in WebViewExtensions
    private WebView mWebView;
    public final List<String> whitelist = new ArrayList<>();

    public CWebViewPlugin() {
        mWebView = new WebView(UnityPlayer.currentActivity);
    }

    public void AddWhitelistedDomain(String domain) {
        whitelist.add(domain);
    }
}
