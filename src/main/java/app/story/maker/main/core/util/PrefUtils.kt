/*
 * Companion helpers over the private "instjsonhightlight" SharedPreferences, fetched from the
 * application instance on every call. Writes use apply(), which updates memory at once and saves
 * to disk in the background.
 */
package app.story.maker.main.core.util

import android.content.Context
import android.content.SharedPreferences
import com.priverex.story.maker.pro.MyApplication

/** Reads and writes the app's "instjsonhightlight" preferences. */
class PrefUtils {
    companion object {
        private fun prefs(): SharedPreferences =
            MyApplication.getInstance().getSharedPreferences("instjsonhightlight", Context.MODE_PRIVATE)

        fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs().getBoolean(key, defaultValue)

        /**
         * The default is non-null, so the !! only narrows the type. Passing null to putString
         * removes the key, and later reads return the default.
         */
        fun getString(key: String, defaultValue: String): String = prefs().getString(key, defaultValue)!!

        fun putBoolean(key: String, value: Boolean) {
            prefs().edit().putBoolean(key, value).apply()
        }

        fun putString(key: String, value: String?) {
            prefs().edit().putString(key, value).apply()
        }
    }
}
