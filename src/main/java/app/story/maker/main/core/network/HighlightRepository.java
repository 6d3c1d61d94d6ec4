/*
 * A lazily built single instance that the highlight screens use for connectivity checks and image
 * search. searchImages builds the search address and enqueues the request on the shared
 * RetrofitClient. It returns a new LiveData at once, and MainJsonCallback posts results into it
 * later; a failed request leaves it empty.
 */
package app.story.maker.main.core.network;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.priverex.story.maker.pro.network.pojo.ImageSearchPojo;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.common.NetworkUtils;
import kotlin.Lazy;
import kotlin.LazyKt;
import net.idik.lib.cipher.so.CipherClient;

/** Network checks and the image search of the highlight screens. */
public final class HighlightRepository {
    /**
     * LazyKt.lazy without a mode is synchronized, so concurrent first calls still build only one
     * instance.
     */
    public static final Lazy<HighlightRepository> lazyInstance = LazyKt.lazy(HighlightRepository::new);

    public static HighlightRepository getInstance() {
        return lazyInstance.getValue();
    }

    public boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    /** Images whose category or file name contains the query, as the server matches them. */
    public LiveData<List<ImageSearchPojo>> searchImages(String query) {
        MutableLiveData<List<ImageSearchPojo>> data = new MutableLiveData<>();
        String url = CipherClient.getDomainN() + "Highlighter/WebService/GetAllData.php?Search="
                + URLEncoder.encode(query, StandardCharsets.UTF_8);
        RetrofitClient.getInstance().getApiService().search(url).enqueue(new MainJsonCallback<>(data));
        return data;
    }
}
