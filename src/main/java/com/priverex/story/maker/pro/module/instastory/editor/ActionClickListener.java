/*
 * Dispatches a click to one of three actions on the held FinalActivity, chosen by the integer
 * fixed at construction: opening the subscription screen, returning to MainActivity, or running
 * the activity's own back handling. FinalActivity creates one instance per button.
 */
package com.priverex.story.maker.pro.module.instastory.editor;

import android.content.Intent;
import android.view.View;

import com.priverex.story.maker.pro.MainActivity;
import com.priverex.story.maker.pro.module.subscription.SubscriptionActivity;

/**
 * Handles the non-share buttons of FinalActivity.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final FinalActivity activity;
    public final int action;

    public ActionClickListener(int action, FinalActivity activity) {
        this.action = action;
        this.activity = activity;
    }

    // 0: buy pro, 1: make another, 2: back
    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (this.action) {
            case 0:
                this.activity.startActivity(new Intent(this.activity, SubscriptionActivity.class));
                break;
            case 1:
                intent = new Intent(this.activity, MainActivity.class);
                // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity forward and drops the
                // screens above it, instead of stacking a second copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                this.activity.startActivity(intent);
                break;
            case 2:
                // This goes through FinalActivity.onBackPressed, which also leads to MainActivity
                // rather than to the previous screen.
                this.activity.onBackPressed();
                break;
            default:
                throw null;
        }
    }
}
