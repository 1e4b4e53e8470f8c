/*
 * Shows one severe alert as a tappable card, with a layered icon badge on the left and the alert's
 * title, description and time text in a column beside it. Tapping the card flips a remembered
 * showSheet flag. While the flag is true, a bottom sheet for the alert is composed and one
 * analytics event is logged with the alert's title, headline, screen data and the given locations.
 * The sheet's dismiss callback clears the flag, which removes both the sheet and the logging
 * effect from composition.
 */
package com.dorrino.na.feature.weather.ui.screen.alert.newalert

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.labels.BodyText1
import com.dorrino.na.core.designsystem.tokens.migrateout.labels.HeadingsRegular1
import com.dorrino.na.core.designsystem.tokens.migrateout.secondaryTextColor
import com.dorrino.na.core.domain.util.ScreenName
import com.dorrino.na.core.domain.util.getScreenData
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.feature.weather.ui.screen.alert.state.SevereAlertModel
import com.wnep.localtv.R
import java.util.ArrayList

/**
 * The locations list is only forwarded into the analytics map; it may be null and is passed on
 * unchanged.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SevereWeatherAlertCard(
    alert: SevereAlertModel,
    analyticsViewModel: AnalyticsViewModel,
    locations : ArrayList<String>?
) {
    val context = LocalContext.current
    // With partial expansion skipped, the sheet goes straight to fully expanded. Remembering the
    // state keeps it stable across recompositions of this card.
    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    // The flag lives in this card's composition, so it goes back to false whenever the card leaves
    // composition, for example when a lazy list disposes the item.
    var showSheet by remember { mutableStateOf(false) }
    // The clickable modifier comes after padding, so only the inner content area reacts to taps,
    // not the padded border of the card.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.cardBackground, RoundedCornerShape(AppSpacing.cardSpacing))
            .padding(AppSpacing.cardPadding)
            .clickable(onClick = { showSheet = !showSheet }),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {


        // The Box stacks its children: the circle background fills the fixed-size box, and the
        // smaller alert icon is centered on top of it.
        Box(
            modifier = Modifier.size(AppSpacing.AlertWidth),
            contentAlignment = Alignment.Center
        ) {
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data("file:///android_asset/alerts_circle_bg.svg")
                    .decoderFactory(SvgDecoder.Factory())
                    .build(),
                contentDescription = stringResource(R.string.check_icon_bg),
                modifier = Modifier.fillMaxSize(),
            )
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data("file:///android_asset/ic_alerts.svg")
                    .decoderFactory(SvgDecoder.Factory())
                    .build(),
                contentDescription = stringResource(R.string.check_icon),
                modifier = Modifier.size(AppSpacing.SVGCH),
            )
        }
        Spacer(modifier = Modifier.width(AppSpacing.cardSpacing))

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppSpacing.cardPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HeadingsRegular1(
                modifier = Modifier.fillMaxWidth(),
                color = AppColors.headingText,
                text = alert.title
            )
            // Equal top and bottom padding separate the description from the title above and the
            // time row below.
            BodyText1(
                modifier = Modifier.padding(top = AppSpacing.textSpacing, bottom = AppSpacing.textSpacing),
                color = secondaryTextColor,
                text = alert.description
            )
            Row(modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start){

                // Size is applied before padding, so the end padding is taken out of the fixed
                // icon size rather than added to it. This leaves a gap before the time text
                // without widening the row.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data("file:///android_asset/ic_clock.svg")
                        .decoderFactory(SvgDecoder.Factory())
                        .build(),
                    contentDescription = "clock_icon",
                    modifier = Modifier
                        .size(AppSpacing.clockIconSize)
                        .padding(0.dp,0.dp,AppSpacing.textSpacing,0.dp),
                )

                BodyText1(
                    color = secondaryTextColor,
                    text = alert.timeText
                )
            }
        }

    }

    // The sheet and the analytics effect exist only while the flag is set. Tapping again while the
    // sheet is open flips the flag back and removes them.
    if (showSheet) {
        // The trailing lambda is the dismiss callback; clearing the flag here is what closes the
        // sheet.
        NormalBottomSheet(
            sheetState,
            alert
        ) { showSheet = false }
        // The map is rebuilt on every recomposition while the sheet is showing.
        val map = mapOf("alert_type" to alert.title,
            "alert_headline" to alert.headline,
            "interaction_action" to "clicked",
            "screen_name" to getScreenData(ScreenName.WEATHER_TAB),
            "screen_type" to "CONTENT",
            "locations" to locations)

        // This call runs in an effect, so it runs once each time this branch enters composition
        // while showSheet is true.
        LaunchedEffect(Unit) {
            // The effect is keyed on Unit, so it uses the map from the composition in which the
            // branch first appeared. Later rebuilt maps are not logged until the sheet is closed
            // and opened again.
            analyticsViewModel.analytics.logAlertInteraction(map)
        }
    }

}
