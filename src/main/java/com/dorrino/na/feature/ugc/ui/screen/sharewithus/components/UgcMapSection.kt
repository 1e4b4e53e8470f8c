/*
 * Builds the location part of the share-with-us form: a heading, a place search field with
 * autocomplete predictions, a use-current-location link, a map, and a privacy and terms disclaimer
 * whose two link phrases respond to taps. MapSection holds no state of its own. It passes along
 * the query, predictions and map state it is given, and sends every user action back through its
 * callbacks. The disclaimer is one annotated string, and a tap offset that falls inside one of its
 * tagged ranges calls the matching callback. The layout places map and disclaimer side by side or
 * stacked, based on a 600dp screen width.
 */
package com.dorrino.na.feature.ugc.ui.screen.sharewithus.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.foundation.text.ClickableText

import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.dorrino.na.core.common.util.StationNameUtils
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.ui.components.map.MapComponentState
import com.dorrino.na.core.ui.components.map.DorrinoMapComponent
import com.wnep.localtv.R

@Composable
fun PrivacyTermsDisclaimer(
    onPrivacyPolicyClick: () -> Unit,
    onTermsOfServiceClick: () -> Unit,
) {
    // Station number used to look up the station's display name
    val stationName = "523".toIntOrNull()?.let { StationNameUtils.getStationName(it) }
    // If the number fails to parse or no name is found, stationName is null. The generic body,
    // which takes no argument, is then used instead.
    val bodyStart = if (stationName != null) {
        stringResource(R.string.ugc_disclaimer_body, stationName)
    } else {
        stringResource(R.string.ugc_disclaimer_body_generic)
    }
    val privacyPolicy = stringResource(R.string.ugc_privacy_policy)
    val conjunction = stringResource(R.string.ugc_disclaimer_conjunction)
    val termsOfService = stringResource(R.string.ugc_terms_of_service)

    val secondaryColor = AppColors.textSecondary
    val bodyStyle = SpanStyle(
        color = secondaryColor,
        fontSize = AppTypography.disclaimer.fontSize,
        fontWeight = AppTypography.disclaimer.fontWeight,
        fontFamily = AppTypography.disclaimer.fontFamily,
    )
    val linkStyle = SpanStyle(
        color = secondaryColor,
        fontSize = AppTypography.disclaimerLink.fontSize,
        fontWeight = AppTypography.disclaimerLink.fontWeight,
        fontFamily = AppTypography.disclaimerLink.fontFamily,
        textDecoration = AppTypography.disclaimerLink.textDecoration,
    )
    // Pieces are appended in this order: body, space, privacy link, spaced conjunction, terms
    // link, period. Trimming the body and then adding one space leaves exactly one space before
    // the first link, whatever whitespace the resource carries.
    val annotatedString = buildAnnotatedString {
        withStyle(bodyStyle) {
            append(bodyStart.trim())
            append(" ")
        }
        // The annotation covers only the text appended before the matching pop(). Each tag
        // therefore spans exactly its link phrase; without pop() the tag would also cover the text
        // that follows.
        pushStringAnnotation("privacy_policy", "privacy_policy")
        withStyle(linkStyle) {
            append(privacyPolicy)
        }
        pop()
        withStyle(bodyStyle) {
            append(" $conjunction ")
        }
        pushStringAnnotation("terms_of_service", "terms_of_service")
        withStyle(linkStyle) {
            append(termsOfService)
        }
        pop()
        withStyle(bodyStyle) {
            append(".")
        }
    }

    // Remembered on the string and both callbacks, so a new lambda is made only when one of them
    // changes. For a tap offset, it queries the annotations that overlap the zero-width range at
    // that offset. A tap inside the privacy phrase yields that tag. A tap on body text yields
    // none, so annotation is null and the when does nothing.
    val onClickLambda: (Int) -> Unit = remember(annotatedString, onPrivacyPolicyClick, onTermsOfServiceClick) {
        { offset: Int ->
            val annotation = annotatedString.getStringAnnotations(
                start = offset,
                end = offset,
            ).firstOrNull()
            when (annotation?.tag) {
                "privacy_policy" -> onPrivacyPolicyClick()
                "terms_of_service" -> onTermsOfServiceClick()
            }
        }
    }
    ClickableText(
        text = annotatedString,
        onClick = onClickLambda,
        style = AppTypography.disclaimer,
    )
}

@Composable
fun MapSection(
    mapState: MapComponentState,
    searchQuery: String,
    onQueryChange: (String) -> Unit,
    predictions: List<AutocompletePrediction>,
    onPredictionSelected: (AutocompletePrediction) -> Unit,
    onUseCurrentLocation: () -> Unit,
    onPrivacyPolicyClick: () -> Unit,
    onTermsOfServiceClick: () -> Unit,
    modifier: Modifier,
) {
    // Outer children are spaced by sectionGap. The search field and the link are grouped in an
    // inner column that uses the tighter fieldGap.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(AppSpacing.sectionGap, Alignment.Top),
    ) {
        Text(
            text = stringResource(R.string.ugc_location_heading),
            style = AppTypography.sectionHeading,
            color = AppColors.textPrimary,
        )

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.fieldGap, Alignment.Top),
        ) {
            LocationSearchField(
                query = searchQuery,
                onQueryChange = onQueryChange,
                predictions = predictions,
                onPredictionSelected = onPredictionSelected,
                modifier = Modifier.fillMaxWidth(),
            )
            // Tapping anywhere on this text calls onUseCurrentLocation; this composable does no
            // location work itself.
            Text(
                text = stringResource(R.string.ugc_use_current_location),
                style = AppTypography.actionLink,
                color = AppColors.textLink,
                modifier = Modifier.clickable { onUseCurrentLocation() },
            )
        }
        // screenWidthDp is the width of the whole screen, not of the space this column receives.
        // For example, a 700dp screen picks the row layout even if the column itself is narrower.
        val configuration = LocalConfiguration.current
        val isWide = configuration.screenWidthDp >= 600
        if (isWide) {
            // Wide screen: horizontal layout
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(AppSpacing.columnGap),
            ) {
                // Both children have weight 1f, so the row width is split equally between the map
                // and the disclaimer.
                DorrinoMapComponent(
                    mapState = mapState,
                    modifier = Modifier
                        .weight(1f)
                        .size(AppSpacing.mapHeight),
                    false,
                    true,
                    false,
                    R.drawable.ic_map_marker,
                    AppSpacing.mapMarkerSize,
                )
                Box(
                    modifier = Modifier.weight(1f),
                ) {
                    PrivacyTermsDisclaimer(
                        onPrivacyPolicyClick = onPrivacyPolicyClick,
                        onTermsOfServiceClick = onTermsOfServiceClick,
                    )
                }
            }
        } else {
            // Narrow screen: stacked layout
            BoxWithConstraints(
                modifier = Modifier.fillMaxWidth(),
            ) {
                // maxWidth comes from the enclosing BoxWithConstraints, so the map fills the full
                // width available to it while its height stays fixed.
                DorrinoMapComponent(
                    mapState = mapState,
                    modifier = Modifier
                        .width(maxWidth)
                        .height(AppSpacing.mapHeight),
                    false,
                    true,
                    false,
                    R.drawable.ic_map_marker,
                    AppSpacing.mapMarkerSize,
                )
            }
            // In the stacked layout the disclaimer sits below the map, separated from it by the
            // outer column's sectionGap.
            PrivacyTermsDisclaimer(
                onPrivacyPolicyClick = onPrivacyPolicyClick,
                onTermsOfServiceClick = onTermsOfServiceClick,
            )
        }
    }
}
