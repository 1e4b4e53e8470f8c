package com.dorrino.na.core.common.di

/** Identity the LaunchDarkly client starts with: the analytics anonymous id, set when the client is provided. */
object LaunchDarklyModule {
    @Volatile
    var anonymousId: String = ""
}
