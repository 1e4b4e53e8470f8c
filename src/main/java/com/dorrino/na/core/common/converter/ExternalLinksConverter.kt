/*
 * Maps a station config's external links to the three legal URLs, matching link names without
 * regard to case.
 */
package com.dorrino.na.core.common.converter

import com.dorrino.na.core.common.model.ExternalLinksModel
import com.dorrino.na.core.domain.entity.content.config.station.StationConfig
import javax.inject.Inject

/** Picks the legal links out of the station's common config, by link name. */
class ExternalLinksConverter @Inject constructor() {
    fun convert(config: StationConfig?): ExternalLinksModel {
        // A null config or a null list gives no links, so every URL comes out null.
        val links = config?.externalLinks.orEmpty()
        // When names repeat, the first matching entry wins.
        fun link(name: String) = links.firstOrNull { it.name.equals(name, ignoreCase = true) }?.link
        // The privacy policy falls back to the UGC privacy link, so both fields may hold the same
        // URL.
        return ExternalLinksModel(
            termsOfServiceUrl = link("Terms of Service"),
            privacyPolicyUrl = link("Privacy Policy") ?: link("UGC Privacy Link"),
            ugcPrivacyUrl = link("UGC Privacy Link"),
        )
    }
}
