// Stand-in for Unity's UnityPlayer view: logs UnitySendMessage calls instead of reaching the game.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    public View getView() {
        return this;
    }

    public static void UnitySendMessage(String obj, String method, String msg) {
        Log.i("Unity", obj + " " + method + " " + msg);
    }
}
