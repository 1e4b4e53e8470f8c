package unnamed

import android.content.SharedPreferences

/** The map SDK's encrypted preferences and how long its provisioning stays cached. */
object ProvisioningSecureSharedPrefs {
    lateinit var sharedPreferences: SharedPreferences
    var cacheDurationMillis: Int = 0
}
