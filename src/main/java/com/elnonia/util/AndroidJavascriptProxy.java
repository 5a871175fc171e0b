package com.elnonia.util;

//bridges the inner class JsIntercept to the proxy implemented on the C# side
public interface AndroidJavascriptProxy{
	/**
	 * Receives each string posted by page script, on a non-UI thread.
	 */
	public void PostMessage(String message);
}
