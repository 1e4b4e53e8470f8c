/*
 * Renders one of several small UI pieces from a single text value and a single action, chosen by
 * an integer slot. An instance is itself a (Composer, Int) function, so callers can invoke it
 * directly as composable content. Each call to invoke is forwarded to a composable lambda built at
 * construction, and that lambda runs Content. Content then branches on slot: it either delegates
 * to another composable or builds a top bar, an image box or a location row inline. The two
 * private casts at the bottom move between the plain composable form and the (Composer, Int) form
 * in both directions.
 */
package com.dorrino.na.core.common.state

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import coil.compose.AsyncImage
import com.dorrino.na.core.designsystem.components.custom.SnackbarMessage
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.designsystem.util.thumbnailUrl
import com.dorrino.na.core.ui.components.article.TextContentSection
import com.dorrino.na.feature.weather.ui.screen.video.WeatherNewsVideoScreen
import com.wnep.localtv.R
import navigationcontent.NavigationIconContent
import titlecontent.ArticleSummaryContent

/**
 * Composable content taking a text and an action, selected by [slot].
 */
public class ComposableSlotLambda : (Composer, Int) -> Unit {
    /**
     * Chooses the branch in Content; values 0 to 7 each have their own case, and every other
     * value, including negatives, falls to the location row.
     */
    public val slot: Int
    public val text: String
    public val onAction: () -> Unit

    /**
     * The lambda reads slot, text and onAction only when it is invoked, not when it is created, so
     * building it before the constructor bodies assign those fields is harmless.
     */
    private val content: (Composer, Int) -> Unit = composerFunction { Content() }

    /**
     * The three constructors store the same three values and differ only in parameter order; the
     * leading Int here is accepted but never stored.
     */
    public constructor(ignored: Int, slot: Int, text: String, onAction: () -> Unit) {
        this.slot = slot
        this.text = text
        this.onAction = onAction
    }

    public constructor(text: String, onAction: () -> Unit, slot: Int) {
        this.slot = slot
        this.text = text
        this.onAction = onAction
    }

    public constructor(onAction: () -> Unit, text: String, slot: Int) {
        this.slot = slot
        this.onAction = onAction
        this.text = text
    }

    /**
     * Composer and changed are passed through unchanged, so the content recomposes as if Content
     * had been called directly.
     */
    override fun invoke(composer: Composer, changed: Int) {
        content(composer, changed)
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun Content() {
        // Slots 0, 1, 3 and 4 hand text and onAction straight to another composable; the other
        // slots build their layout here.
        when (slot) {
            0 -> CommonMessageScreen(text, onAction)
            1 -> SnackbarMessage(text, onAction)
            // Here text is not shown: it is converted with thumbnailUrl into the image source, and
            // a tap anywhere on the full-size background calls onAction.
            2 -> Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(color = AppColors.imageBackground, shape = RectangleShape)
                    .clickable { onAction() },
            ) {
                AsyncImage(
                    model = text.thumbnailUrl(),
                    contentDescription = stringResource(id = R.string.header_image),
                    modifier = Modifier.fillMaxSize().align(alignment = Alignment.Center),
                )
            }
            3 -> TextContentSection(text, onAction)
            4 -> WeatherNewsVideoScreen(text, onAction)
            // Slots 5, 6 and 7 build the same top bar and differ only in the integers passed
            // along: 9 and 15, 10 and 16, or 11 and 17.
            5 -> TopAppBar(
                title = composableSlot(ArticleSummaryContent(text, 9)),
                navigationIcon = composableSlot(NavigationIconContent(onAction, 15)),
            )
            6 -> TopAppBar(
                title = composableSlot(ArticleSummaryContent(text, 10)),
                navigationIcon = composableSlot(NavigationIconContent(onAction, 16)),
            )
            7 -> TopAppBar(
                title = composableSlot(ArticleSummaryContent(text, 11)),
                navigationIcon = composableSlot(NavigationIconContent(onAction, 17)),
            )
            else -> Row(
                modifier = Modifier.clickable { onAction() },
                horizontalArrangement = Arrangement.spacedBy(AppSpacing.rowItemSpacing, Alignment.Start),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Tapping anywhere in the row, on either icon or the text, calls onAction, because
                // the clickable modifier sits on the Row.
                Icon(
                    painter = painterResource(id = R.drawable.ic_location),
                    contentDescription = stringResource(id = R.string.location_text),
                    modifier = Modifier.size(AppSpacing.iconSize),
                    tint = AppColors.iconTint,
                )
                Text(
                    text = text,
                    color = AppColors.textPrimary,
                    style = AppTypography.locationText,
                )
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_down),
                    contentDescription = stringResource(id = R.string.expand_location_selector_text),
                    modifier = Modifier.padding(top = AppSpacing.iconTopPadding).size(AppSpacing.iconSize),
                    tint = AppColors.iconTint,
                )
            }
        }
    }
}

// Compiled composable lambdas take (Composer, Int); these casts bridge the two forms.
@Suppress("UNCHECKED_CAST")
private fun composableSlot(block: Any): @Composable () -> Unit = block as @Composable () -> Unit

/**
 * This cast is the reverse of composableSlot: it lets a composable block be stored and called as a
 * two-argument function; if the runtime object has another shape, it throws ClassCastException
 * when the instance is built.
 */
@Suppress("UNCHECKED_CAST")
private fun composerFunction(block: @Composable () -> Unit): (Composer, Int) -> Unit =
    block as (Composer, Int) -> Unit
