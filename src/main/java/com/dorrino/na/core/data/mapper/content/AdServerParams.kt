package com.dorrino.na.core.data.mapper.content

/** Ad-server query values appended to a server-side ad-insertion stream URL. */
@Suppress("PropertyName")
data class AdServerParams(
    val bundle: String,
    val app_name: String,
    val app_domain: String,
    val did: String,
    val us_privacy: String,
    val language: String,
    val length: String,
    val cb: Int,
    val id: String,
    val ip: String,
    val ua: String,
    val player_height: Int,
    val player_width: Int,
    val is_lat: Int,
    val app_store_url: String,
    val title: String,
    val channel: String,
    val genre: String,
    val rating: String,
)
