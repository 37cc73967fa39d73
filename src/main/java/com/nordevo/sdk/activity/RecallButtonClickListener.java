package com.nordevo.sdk.activity;

import android.app.Activity;

/**
 * The recall button does what a tap on the container does.
 */
class RecallButtonClickListener extends RecallContainerClickListener {

    RecallButtonClickListener(Activity activity) {
        super(activity);
    }
}
