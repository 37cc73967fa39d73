/*
 * Finishes the given activity on a click and opens nothing else.
 */
package com.nordevo.sdk.activity;

import android.app.Activity;
import android.view.View;

class RecallCloseClickListener implements View.OnClickListener {

    private final Activity activity;

    RecallCloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
