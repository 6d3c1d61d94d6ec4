/*
 * Turns a share-button click into a call to FinalActivity.shareImage. It passes the activity, a
 * package name picked by the integer fixed at construction, and the saved image path.
 * FinalActivity builds four instances with the same path and different actions.
 */
package com.priverex.story.maker.pro.module.instastory.editor;

import android.view.View;

/**
 * Maps each share button to shareImage with a fixed target package. imagePath may be null.
 */
public final class ShareClickListener implements View.OnClickListener {
    public final FinalActivity activity;
    /**
     * Same value as FinalActivity's "savedImage" extra.
     */
    public final String imagePath;
    public final int action;

    public ShareClickListener(int action, FinalActivity activity, String imagePath) {
        this.action = action;
        this.activity = activity;
        this.imagePath = imagePath;
    }

    // 0: WhatsApp, 1: Facebook, 2: Instagram, 3: any app
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                FinalActivity.shareImage(this.activity, "com.whatsapp", this.imagePath);
                break;
            case 1:
                FinalActivity.shareImage(this.activity, "com.facebook.katana", this.imagePath);
                break;
            case 2:
                FinalActivity.shareImage(this.activity, "com.instagram.android", this.imagePath);
                break;
            case 3:
                // The empty string leaves the share intent without a package, so the chooser in
                // shareImage offers every matching app.
                FinalActivity.shareImage(this.activity, "", this.imagePath);
                break;
            default:
                throw null;
        }
    }
}
