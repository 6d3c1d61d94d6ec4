/*
 * Observes the fetched config for AdActivity. Each change first hides the progress bar, whether or
 * not a config arrived. It then passes the ad list to showUninstalledApps only when both the
 * config and its ads are non-null.
 */
package ad.promo;

import android.view.View;

import androidx.lifecycle.Observer;

import com.priverex.story.inhousead.AdActivity;
import com.priverex.story.maker.pro.R;
import com.priverex.story.maker.pro.network.pojo.commonconfig.CommonConfigRes;

/** Hides the progress animation and lists the ads of the fetched config. */
public final class ConfigObserver<T> implements Observer<T> {
    private final AdActivity activity;

    public ConfigObserver(AdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(T value) {
        activity.findCachedView(R.id.progressBar).setVisibility(View.GONE);
        CommonConfigRes config = (CommonConfigRes) value;
        if (config != null && config.getAds() != null) {
            activity.showUninstalledApps(config.getAds());
        }
    }
}
