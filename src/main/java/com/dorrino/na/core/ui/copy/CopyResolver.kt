package com.dorrino.na.core.ui.copy

import androidx.annotation.StringRes
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle

/** Screen copy by key: text served for the key, else the bundled [fallback]. */
fun interface CopyResolver {
    fun resolve(key: String, fallback: String): String
}

/** With no copy served, every key shows its bundled text. */
val LocalCopyResolver = staticCompositionLocalOf { CopyResolver { _, fallback -> fallback } }

/** A piece of copy: its key and the bundled string shown when none is served. */
class CopyToken(val key: String, @StringRes val fallback: Int)

object OnboardingCopy {
    val WELCOME_BOTTOMSHEET_BODY = CopyToken("onboarding.welcome.bottomsheet.body", com.wnep.localtv.R.string.welcome_screen_description_text)
}

/** Shows the copy for [token] as resolved by [LocalCopyResolver]. */
@Composable
fun CopyUi(token: CopyToken, style: TextStyle, color: Color, modifier: Modifier = Modifier) {
    Text(text = LocalCopyResolver.current.resolve(token.key, stringResource(token.fallback)), style = style, color = color, modifier = modifier)
}
