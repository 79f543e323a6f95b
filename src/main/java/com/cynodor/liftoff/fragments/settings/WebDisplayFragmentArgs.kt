/*
 * Carries a page title and URL into the web display screen through a Bundle, under the keys
 * "title" and "url". toBundle writes both. fromBundle checks the title first and then the URL,
 * throwing IllegalArgumentException on the first key that is missing or holds null. When the title
 * fails, the URL is never read.
 */
package com.cynodor.liftoff.fragments.settings

import android.os.Bundle

import androidx.navigation.NavArgs

data class WebDisplayFragmentArgs(
    val title: String,
    val url: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("url", this.url)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WebDisplayFragmentArgs {
            // Set before reading because a Bundle uses its class loader when it unparcels values.
            bundle.classLoader = WebDisplayFragmentArgs::class.java.classLoader
            val __title : String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                // A present key holding null gets its own message, separate from the missing-key
                // case; containsKey is what separates them.
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __url : String?
            if (bundle.containsKey("url")) {
                __url = bundle.getString("url")
                if (__url == null) {
                    throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
            }
            // Both values are non-null here, and any string passes, a blank one included.
            return WebDisplayFragmentArgs(__title, __url)
        }
    }
}
