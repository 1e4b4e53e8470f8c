/*
 * Turns a stream response into playable livestream data in two steps: toLivestreamItem chooses the
 * video URL and copies the metadata into a LivestreamItem, and toVideoModel turns that item into a
 * VideoModel. For the URL, a server-side DAI entry wins and gets ad-targeting query parameters
 * built from the device, consent and stream fields. If there is no such entry, a raw HLS entry is
 * used unchanged. toVideoModel reads only fields that toLivestreamItem fills, so the result is
 * always flagged as a livestream.
 */
package com.dorrino.na.core.data.mapper

import android.content.Context
import android.net.Uri
import androidx.media3.common.util.Util
import com.dorrino.na.core.common.util.StationNameUtils
import com.dorrino.na.core.common.util.StationUrls
import com.dorrino.na.core.data.mapper.content.AdServerParams
import com.dorrino.na.core.domain.entity.livestream.StreamContentResponseDomain
import com.dorrino.na.core.domain.entity.video.VideoModel
import timber.log.Timber

/**
 * Null advertisingId, publicIp and advAppName become empty strings in the ad query rather than
 * being left out, and isPortrait only changes the player size sent to the ad server.
 */
fun StreamContentResponseDomain.toLivestreamItem(
    context: Context,
    advertisingId: String?,
    analyticsConsentEnabled:Boolean,
    isPortrait: Boolean,
    publicIp: String?,
    videoCategory: String?,
    advAppName: String?,
): LivestreamItem {
    // Ad parameters are only appended to the server side DAI URL; the raw HLS URL is used as is
    val finalUrl = this@toLivestreamItem.videoUrls?.let {
        // find takes the first matching entry; when videoUrls is null or has no serverSideDai
        // entry this block yields null, the run block below is skipped and the elvis fallback
        // runs.
        val url = it.find { vurl ->
            vurl.format == "serverSideDai"
        }?.url
        if (url != null) {
            Timber.d("DebugLog: Found serverSideDai URL: $url")
        } else {
            Timber.d("DebugLog: Could not find serverSideDai URL: $url")
        }
        url
    }?.run {
        val appBundle = context.packageName
        // Media3 builds the user agent string with the package name in its application-name
        // position.
        val userAgent = Util.getUserAgent(context, appBundle)
        // Pairs are (height, width). Portrait sends ads.player_height=1920 and
        // ads.player_width=1080, otherwise 720 and 1280.
        val (adPlayerHeight, adPlayerWidth) = if (isPortrait) {
            1920 to 1080
        } else {
            720 to 1280
        }
        Timber.d("DebugLog: analyticsConsentEnabled: ${analyticsConsentEnabled}")
        // The privacy string and is_lat always change together with consent, so the two parameters
        // can never disagree.
        val (usPrivacy, isLatLimitVal) = if (analyticsConsentEnabled) {
            "1YNY" to 0
        } else {
            "1YYY" to 1
        }
        val siteIdLabel = "9333"
        // A null station name makes siteId empty; for example, advAppName "App" gives "App "
        // before trim and "App" after, and null for both gives an empty app_name.
        val siteId = StationNameUtils.getStationName("523".toInt()) ?: ""
        val appName = ("${advAppName.orEmpty()} $siteId").trim()

        // A null duration or language gives an empty ads.length or ads.language pair rather than a
        // missing one.
        val lengthValue = this@toLivestreamItem.duration?.toString().orEmpty()
        val appBundleValue = context.packageName
        val appDomainValue = StationUrls.domain.orEmpty()
        val advertisingIdValue = advertisingId.orEmpty()
        val publicIpValue = publicIp.orEmpty()
        val languageValue = this@toLivestreamItem.language.orEmpty()
        // Taken from the clock, so each call builds a different URL.
        val cacheBuster = System.currentTimeMillis().toInt()
        val idValue = this@toLivestreamItem.id
        val appStoreUrlValue = "https://play.google.com/store/apps/details?id=${context.packageName}"
        val titleValue = this@toLivestreamItem.title.orEmpty()
        val genreValue = this@toLivestreamItem.genre.orEmpty()
        val ratingValue = this@toLivestreamItem.rating.orEmpty()
        val userAgentValue = userAgent

        // Only these values go through AdServerParams; the site id label, did type, format, ad
        // durations and slot count go straight to the builder.
        val adServerParams = AdServerParams(
            bundle = appBundleValue,
            app_name = appName,
            app_domain = appDomainValue,
            did = advertisingIdValue,
            us_privacy = usPrivacy,
            language = languageValue,
            length = lengthValue,
            cb = cacheBuster,
            id = idValue,
            ip = publicIpValue,
            ua = userAgentValue,
            player_height = adPlayerHeight,
            player_width = adPlayerWidth,
            is_lat = isLatLimitVal,
            app_store_url = appStoreUrlValue,
            title = titleValue,
            channel = siteId,
            genre = genreValue,
            rating = ratingValue
        )
        // Here this is the DAI URL string; appendQueryParameter encodes each value and keeps any
        // query already on the URL.
        val uriBuilder = Uri.parse(this).buildUpon()
        uriBuilder.appendQueryParameter("ads.app_bundle", adServerParams.bundle)
        uriBuilder.appendQueryParameter("ads.app_name", adServerParams.app_name)
        uriBuilder.appendQueryParameter("ads.app_domain", adServerParams.app_domain)
        uriBuilder.appendQueryParameter("ads.app_store_url", adServerParams.app_store_url)
        uriBuilder.appendQueryParameter("ads.channel", adServerParams.channel)
        uriBuilder.appendQueryParameter("ads.site_id", siteIdLabel)
        uriBuilder.appendQueryParameter("ads.did_type", "afai")
        uriBuilder.appendQueryParameter("ads.did", adServerParams.did)
        uriBuilder.appendQueryParameter("ads.format", "vast")
        uriBuilder.appendQueryParameter("ads.us_privacy", adServerParams.us_privacy)
        uriBuilder.appendQueryParameter("ads.language", adServerParams.language)
        uriBuilder.appendQueryParameter("ads.genre", adServerParams.genre)
        uriBuilder.appendQueryParameter("ads.rating", adServerParams.rating)
        uriBuilder.appendQueryParameter("ads.title", adServerParams.title)
        uriBuilder.appendQueryParameter("ads.length", adServerParams.length)
        uriBuilder.appendQueryParameter("ads.min_ad_duration", 6.toString())
        uriBuilder.appendQueryParameter("ads.max_ad_duration", 120.toString())
        uriBuilder.appendQueryParameter("ads.cb", adServerParams.cb.toString())
        uriBuilder.appendQueryParameter("ads.id", adServerParams.id)
        uriBuilder.appendQueryParameter("ads.ip", adServerParams.ip)
        uriBuilder.appendQueryParameter("ads.ua", adServerParams.ua)
        uriBuilder.appendQueryParameter("ads.player_height", adServerParams.player_height.toString())
        uriBuilder.appendQueryParameter("ads.player_width", adServerParams.player_width.toString())
        uriBuilder.appendQueryParameter("ads.is_lat", adServerParams.is_lat.toString())
        uriBuilder.appendQueryParameter("ads.slot_count", 2.toString())

        val finalUri = uriBuilder.build().toString()
        return@run finalUri
    } ?: run {
        this@toLivestreamItem.videoUrls?.let { vurl ->
            val url = vurl.find { it.format == "rawHls" }?.url
            if (url != null) {
                Timber.d("DebugLog: Found rawHls URL: $url")
            } else {
                Timber.d("DebugLog: Could not find rawHls URL: $url")
            }
            url
        }
    }

    Timber.d("DebugLog: Final URL: $finalUrl")
    // source, url, market and title default to empty strings, and topic and subtopic are the first
    // and second topics; date prefers updatedDate over publishedDate.
    return LivestreamItem(
        id = id,
        captionsUrl = captions?.url,
        categories = tags,
        type = type,
        source = source ?: "",
        shortDescription = description,
        desktopUrl = url ?: "",
        location = market ?: "",
        videoCategory = videoCategory,
        primaryImageUrl = imageUrl,
        videoThumbnail = thumbnailUrl,
        section = category,
        subsection = subcategory,
        topic = topics?.firstOrNull(),
        subtopic = topics?.getOrNull(1),
        siteId = stationId?.toString(),
        title = title ?: "",
        videoUrl = finalUrl,
        date = updatedDate ?: publishedDate,
        language = language,
        genre = genre,
        rating = rating
    )
}

/**
 * id, siteId, location, title and videoUrl are required positional values, so nulls from the item
 * become empty strings here.
 */
fun LivestreamItem.toVideoModel(): VideoModel {
    // Fall back to the video thumbnail when there is no primary image
    val image = if (primaryImageUrl.isNullOrEmpty()) videoThumbnail else primaryImageUrl
    // isLivestream, isVertical and category are fixed, so the values for these fields in the item
    // are ignored.
    return VideoModel(
        id.orEmpty(),
        siteId.orEmpty(),
        location.orEmpty(),
        title.orEmpty(),
        videoUrl.orEmpty(),
        captionsUrl = captionsUrl,
        source = source,
        description = shortDescription,
        desktopUrl = desktopUrl,
        isVertical = false,
        publishedDate = date,
        byline = null,
        categories = categories,
        type = type,
        isLivestream = true,
        playlistName = null,
        section = section,
        subsection = subsection,
        topic = topic,
        subtopic = subtopic,
        category = "24/7 stream",
        imageUrl = image,
        genre = genre,
        language = language,
        rating = rating
    )
}
