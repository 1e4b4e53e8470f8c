package com.dorrino.na.core.common.util

import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** A plausible e-mail address: something@something.tld, no spaces. */
val emailPattern: Regex = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$")

/** An ISO-8601 date-time as "Dec 16, 2026" in the device's zone; anything else is returned unchanged. */
fun String.formatPublishedDate(zone: ZoneId = ZoneId.systemDefault()): String =
    runCatching {
        OffsetDateTime.parse(this).atZoneSameInstant(zone).format(DateTimeFormatter.ofPattern("MMM d, yyyy", Locale.US))
    }.getOrDefault(this)
