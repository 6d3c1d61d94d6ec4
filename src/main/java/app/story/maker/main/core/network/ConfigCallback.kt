package app.story.maker.main.core.network

import androidx.lifecycle.MutableLiveData
import app.story.maker.main.core.util.PrefUtils
import com.google.gson.Gson
import com.priverex.story.maker.pro.network.pojo.commonconfig.CommonConfigRes

/** Caches the fetched config as KEY_CONFIG with its time as KEY_CONFIG_TIMESTAMP, then posts it. */
class ConfigCallback(data: MutableLiveData<CommonConfigRes>) : MainJsonCallback<CommonConfigRes>(data) {
    override fun onBody(body: CommonConfigRes) {
        PrefUtils.putString("KEY_CONFIG", Gson().toJson(body))
        PrefUtils.putString("KEY_CONFIG_TIMESTAMP", System.currentTimeMillis().toString())
    }
}
