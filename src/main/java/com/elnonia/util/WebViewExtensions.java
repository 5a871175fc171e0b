package com.elnonia.util;

import android.graphics.Color;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

import net.gree.unitywebview.CWebViewPlugin;

//helpers that reach into the CWebViewPlugin's WebView via reflection
public class WebViewExtensions {

    //accepts an instance of the AndroidJavascriptProxy interface, and the CWebViewPlugin instance
    public static void addJavascriptInterface(AndroidJavascriptProxy proxy, CWebViewPlugin cwebview){
        //we have to run this on the UI thread to manipulate the webview
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            // Runs later on the UI thread, so failures are only logged and never reach the caller.
            try {
                //gets the webview via reflection
                WebView wv = getWebViewFromPlugin(cwebview);
                //add a custom javascript interface that can be called from the web content via window.app.postMessage(Someting);
                wv.addJavascriptInterface(new JsIntercept(proxy), "app");
            } catch (Exception e){
                //write it to the log
                Log.e("BLINGW", String.format("failed to add js interface: %s", e.getMessage()));
            }
        });
    }

    //adds the domain to the whitelist
    public static void addWhitelistedDomain(CWebViewPlugin cwebview, String domain){
        //we have to run this on the UI thread to manipulate the webview
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            try {
                //add the domain
                cwebview.AddWhitelistedDomain(domain);
            } catch (Exception e){
                //write it to the log
                Log.e("BLINGW", String.format("failed to add whitelisted domain: %s", e.getMessage()));
            }
        });
    }

    /**
     * Throws NoSuchFieldException if the plugin has no mWebView field; a null result before the
     * view exists becomes a logged exception in callers.
     */
    private static WebView getWebViewFromPlugin(CWebViewPlugin cwebview) throws IllegalAccessException, NoSuchFieldException {
        //we are trying to retrieve a private member of the class, so lets try to be sneaky
        Field wvfield = CWebViewPlugin.class.getDeclaredField("mWebView");
        //the field is private, so make it accessible
        wvfield.setAccessible(true);
        //lets take that webview out and return it
        return (WebView)wvfield.get(cwebview);
    }

    //color components are floats in the range 0..1
    public static void setBackgroundColor(CWebViewPlugin cwebview, float r, float g, float b, float a){
        //we have to run this on the UI thread to manipulate the webview
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            try{
                WebView wv = getWebViewFromPlugin(cwebview);
                // The float overload of Color.argb exists only from API 26.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
                    wv.setBackgroundColor(Color.argb(a, r, g, b));
                } else {
                    // Scale each 0..1 component to 0..255, e.g. 0.5 * 255 = 127.5 rounds to 128.
                    int red = Math.round(r * 255);
                    int green = Math.round(g * 255);
                    int blue = Math.round(b * 255);
                    int alpha = Math.round(a * 255);

                    int pixel = 0;
                    // Masking keeps an out-of-range channel from spilling into its neighbour;
                    // alpha in the top byte makes opaque colours negative ints.
                    pixel |= (alpha & 0xff) << 24;
                    pixel |= (red & 0xff) << 16;
                    pixel |= (green & 0xff) << 8;
                    pixel |= (blue & 0xff);
                    wv.setBackgroundColor(pixel);
                }
            }catch(Exception e){
                //write it to the log
                Log.e("BLINGW", String.format("failed to set background color: %s", e.getMessage()));
            }
        });
    }

    public static void stopLoading(CWebViewPlugin cwebview){
        //we have to run this on the UI thread to manipulate the webview
        UnityPlayer.currentActivity.runOnUiThread(() -> {
            try{
                WebView wv = getWebViewFromPlugin(cwebview);
                wv.stopLoading();
            }catch(Exception e){
                //write it to the log
                Log.e("BLINGW", String.format("failed to stop loading: %s", e.getMessage()));
            }
        });
    }

    //this class does the javascript intercept so the web content can call this
    //when a message is posted, we just forward it to the proxy
    private static class JsIntercept {
        public JsIntercept(AndroidJavascriptProxy proxy) {
            _proxy = proxy;
        }
        private final AndroidJavascriptProxy _proxy;
        /**
         * Without this annotation the method is hidden from page script from API 17 on; calls
         * arrive off the UI thread.
         */
        @JavascriptInterface
        public void postMessage(String message) {
            _proxy.PostMessage(message);
        }
    }
}
