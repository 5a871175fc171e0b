// Stand-in for Unity's player (com.unity3d.player.UnityPlayer), which the engine provides in a Unity build.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    //set by the engine; here by the example and the tests
    public static Activity currentActivity;
}
