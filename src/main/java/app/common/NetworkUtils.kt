package app.common

import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast

enum class MessageType { ERROR, INFO }

object NetworkUtils {
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }

    /** Errors stay on screen longer than information. */
    @JvmStatic
    fun showMessage(context: Context, text: String, type: MessageType) {
        Toast.makeText(context, text, if (type == MessageType.ERROR) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    /** Hook for a template click; no work is tied to it. */
    @JvmStatic
    fun onStoryChildClicked() {
    }
}
