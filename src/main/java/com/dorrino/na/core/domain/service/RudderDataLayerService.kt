package com.dorrino.na.core.domain.service

/** Identity values the analytics data layer hands to other SDKs. */
interface RudderDataLayerService {
    val anonymousId: String
}
