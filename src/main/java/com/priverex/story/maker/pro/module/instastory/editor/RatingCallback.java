/*
 * Single shared listener for rating changes in the dialog built by FinalActivity. When the library
 * reports the threshold cleared, it sets KEY_RATING_DIALOG in the "instjsonhightlight"
 * preferences, and FinalActivity checks that flag before showing the dialog again.
 */
package com.priverex.story.maker.pro.module.instastory.editor;

import android.content.Context;

import com.priverex.story.maker.pro.MyApplication;

import com.codemybrainsout.ratingdialog.RatingDialog;

public final class RatingCallback implements RatingDialog.Builder.RatingDialogListener {
    public static final RatingCallback INSTANCE;

    static {
        RatingCallback callback = new RatingCallback();
        INSTANCE = callback;
    }

    public RatingCallback() {
    }

    @Override
    public final void onRatingSelected(float rating, boolean thresholdCleared) {
        // A rating under the threshold stores nothing. apply writes to disk asynchronously but
        // updates the in-memory value at once.
        if (thresholdCleared) {
            // the rating dialog is not shown again
            MyApplication.instance().getSharedPreferences("instjsonhightlight", Context.MODE_PRIVATE).edit().putBoolean("KEY_RATING_DIALOG", true).apply();
        }
    }
}
