package com.priverex.story.maker.pro.module.instastory.editor;

import com.priverex.story.maker.pro.MyApplication;

import app.common.MessageType;
import app.common.NetworkUtils;
import h.f.a.c;

/**
 * Stateless singleton given to the rating dialog. It ignores the feedback text and only shows a
 * thank-you message.
 */
public final class FeedbackCallback implements c.a.a_2 {
    public static final FeedbackCallback INSTANCE;

    static {
        FeedbackCallback callback = new FeedbackCallback();
        INSTANCE = callback;
    }

    public FeedbackCallback() {
    }

    @Override
    public final void a(String feedback) {
        NetworkUtils.showMessage(MyApplication.instance(), "Your feedback submitted ! Thanks For Using App !", MessageType.INFO);
    }
}
