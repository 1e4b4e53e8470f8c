/*
 * Warms up the mid-article ad views before the list is shown: it derives an ad count from the body
 * length, builds four slot ids for the article's classification, and preloads only the first count
 * of them under numbered names starting at article_mid_1.
 */
package com.dorrino.na.feature.article.ui.screen

import android.content.Context
import com.dorrino.na.core.domain.entity.content.full.Metadata
import com.dorrino.na.core.domain.entity.content.pageget.Classification
import com.dorrino.na.core.ui.components.ads.buildAdIds
import com.dorrino.na.core.ui.components.ads.classificationAdPath
import com.dorrino.na.core.ui.components.ads.preloadGAMAdView

/**
 * Preloads the mid-article GAM ad slots: one per four body items, at most four.
 */
class ArticleAdPreloader(
    private val context: Context,
    private val metadata: Metadata?,
    private val classification: Classification?,
) {
    fun preload() {
        // For example, 9 body items give 9 / 4 = 2 ads, while 24 items give 6, which is capped to
        // 4.
        val bodyAdCount = ((metadata?.body ?: emptyList()).size / 4).coerceAtMost(4)
        if (bodyAdCount <= 0) return
        val slotIds = buildAdIds(4, "/00000000/example-station-apps/article_mid", classificationAdPath(classification))
        repeat(bodyAdCount) { i ->
            preloadGAMAdView(context, slotIds[i], "article_mid_${i + 1}")
        }
    }
}
