/*
 * Single shared listener that the rating dialog in FinalActivity calls when its feedback form is
 * submitted. It shows a thank-you info message through the application context and does not use
 * the feedback text.
 */
package com.priverex.story.maker.pro.module.instastory.editor;

import com.priverex.story.maker.pro.MyApplication;

import app.common.MessageType;
import app.common.NetworkUtils;
import com.codemybrainsout.ratingdialog.RatingDialog;

public final class FeedbackCallback implements RatingDialog.Builder.RatingDialogFormListener {
    public static final FeedbackCallback INSTANCE;

    static {
        FeedbackCallback callback = new FeedbackCallback();
        INSTANCE = callback;
    }

    public FeedbackCallback() {
    }

    @Override
    public final void onFormSubmitted(String feedback) {
        NetworkUtils.showMessage(MyApplication.instance(), "Your feedback submitted ! Thanks For Using App !", MessageType.INFO);
    }
}
