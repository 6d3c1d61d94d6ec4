/*
 * Routes a tap on a push notification: if the launching intent's extras hold a non-null "url", it
 * opens that value with an ACTION_VIEW intent; otherwise, including when there are no extras at
 * all, it starts MainActivity. In both cases the activity finishes right away, so it does not stay
 * on the back stack.
 */
package com.priverex.story.maker.pro.firebase;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.priverex.story.maker.pro.MainActivity;

//Class for launch url from push noti
public final class NotificationLaunchActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (getIntent() != null) {
            Intent intent = this.getIntent();
            if (intent.getExtras() != null) {
                intent = this.getIntent();
                Bundle extras = intent.getExtras();
                if (null != extras.get("url")) {
                    intent = this.getIntent();
                    extras = intent.getExtras();
                    startActivity(
                            new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(String.valueOf(extras.get("url")))));
                    this.finish();
                    return;
                }
            }
        }

        this.startActivity(new Intent(this, MainActivity.class));
        this.finish();
    }

}
