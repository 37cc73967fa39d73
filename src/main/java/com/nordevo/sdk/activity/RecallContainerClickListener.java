/*
 * Builds an explicit intent for AdUnityPlayerActivity, tagged with from=recall_activity, starts
 * it, then finishes the current screen.
 */
package com.nordevo.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens the game from the recall screen and closes that screen.
 */
class RecallContainerClickListener implements View.OnClickListener {

    private final Activity activity;

    RecallContainerClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AdUnityPlayerActivity.class);
        intent.putExtra("from", "recall_activity");
        activity.startActivity(intent);
        // Finishing after the start leaves the recall screen off the back stack, so back from the
        // game does not return to it.
        activity.finish();
    }
}
