package com.dorrino.na.core.domain.entity.content

import com.dorrino.na.core.domain.entity.content.full.FullContentModel

/** What leads an article: its videos, if any. */
data class LeadAssetModel(val videos: List<FullContentModel>? = null)
