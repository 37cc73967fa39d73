package com.nordevo.sdk.common.utils;

import android.content.Context;

public class DisplayUtil {

    /**
     * Rounds to the nearest pixel, e.g. 1 dp at density 1.5 gives 2 px.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
