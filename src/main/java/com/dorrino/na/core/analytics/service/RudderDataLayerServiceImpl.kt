/*
 * Supplies the analytics anonymous id, which is created once per install and then read back from
 * private preferences.
 */
package com.dorrino.na.core.analytics.service

import android.content.Context
import com.dorrino.na.core.domain.service.RudderDataLayerService
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/** The analytics anonymous id: made once, kept in the app's preferences. */
@Singleton
class RudderDataLayerServiceImpl @Inject constructor(
    @ApplicationContext private val context: Context,
) : RudderDataLayerService {
    /**
     * Lazy, so preferences are read only on first access; the value then stays fixed for the life
     * of this singleton.
     */
    override val anonymousId: String by lazy {
        val prefs = context.getSharedPreferences("analytics_identity", Context.MODE_PRIVATE)
        // apply() writes in the background, so the new id is returned before it reaches disk.
        prefs.getString("anonymous_id", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("anonymous_id", it).apply() }
    }
}
