// Stand-in for the Vizbee home sign-in sharing (not served here): keeps the app's adapter.
package tv.vizbee.homesso

import android.app.Application

object VizbeeHomeSSOManager {
    var adapter: Any? = null
        private set

    @JvmStatic
    fun initialize(application: Application, adapter: Any) {
        this.adapter = adapter
    }
}
