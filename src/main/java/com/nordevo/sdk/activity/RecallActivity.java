/*
 * Shows the recall layout and attaches click listeners to its container, its close view and its
 * recall button. The empty onBackPressed means the back button does nothing on this screen.
 */
package com.nordevo.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import com.nordevo.sdk.R;

public class RecallActivity extends Activity {

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recall_layout);
        findViewById(R.id.container).setOnClickListener(new RecallContainerClickListener(this));

        findViewById(R.id.close_view).setOnClickListener(new RecallCloseClickListener(this));

        findViewById(R.id.recall_button).setOnClickListener(new RecallButtonClickListener(this));

    }

}
