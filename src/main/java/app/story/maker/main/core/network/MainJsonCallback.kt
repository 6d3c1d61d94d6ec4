/*
 * Retrofit callback that posts a non-null response body to its LiveData, calling the onBody hook
 * first so subclasses such as ConfigCallback can cache it. A missing body, as with an HTTP error,
 * and a transport failure are only logged, and the LiveData keeps its old value.
 */
package app.story.maker.main.core.network

import android.util.Log
import androidx.lifecycle.MutableLiveData
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Posts a successful response body to the given LiveData; a failure is only logged. */
open class MainJsonCallback<T>(private val data: MutableLiveData<T>) : Callback<T> {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        val body = response.body()
        if (body != null) {
            onBody(body)
            data.postValue(body)
        } else {
            Log.e("MainJsonCallback", "HTTP " + response.code() + " for " + call.request().url())
        }
    }

    open fun onBody(body: T) {
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        Log.e("MainJsonCallback", "request failed: " + call.request().url(), t)
    }
}
