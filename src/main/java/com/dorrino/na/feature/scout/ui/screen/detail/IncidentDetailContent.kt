/*
 * Draws an incident's detail page from an IncidentUiModel, plus a loading placeholder shaped like
 * that page. The page is one scrolling column: a map-height box with the back and share buttons
 * laid over the map, then a padded column of sections spaced by sectionGap. Sharing builds a
 * plain-text summary from the same model and opens the system chooser.
 */
package com.dorrino.na.feature.scout.ui.screen.detail

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.dorrino.na.core.common.util.StationUrls
import com.dorrino.na.core.designsystem.components.modules.onboarding.welcome.skeleton.AnimatedSkeletonBox
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.feature.scout.ui.screen.detail.state.IncidentUiModel
import com.dorrino.na.feature.scout.ui.viewmodel.IncidentDetailViewModel
import com.wnep.localtv.R
import timber.log.Timber

/**
 * The incident's page: the map around it with back and share over it, then the category and
 * headline, when, how often and where it was reported, the description and the timeline.
 */
@Composable
fun shareIncidentContent(
    detailViewModel: IncidentDetailViewModel,
    onClickBack: () -> Unit,
    uiState: IncidentUiModel,
    context: Context,
) {
    // The scroll sits on the outer column, so the map scrolls away with the text rather than
    // staying pinned at the top.
    Column(modifier = Modifier.fillMaxSize().background(AppColors.background).verticalScroll(rememberScrollState())) {
        Box(modifier = Modifier.fillMaxWidth().height(AppSpacing.mapHeight)) {
            MapScreen(uiState = uiState)
            // The row comes after MapScreen in the Box, so the buttons are drawn above the map;
            // SpaceBetween puts back at the left edge and share at the right.
            Row(
                modifier = Modifier.fillMaxWidth().padding(AppSpacing.stackGap),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                IconButton(onClick = onClickBack) {
                    Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = AppColors.I)
                }
                IconButton(onClick = { shareIncident(uiState, context) }) {
                    // Color.Unspecified applies no tint, so the share drawable keeps its own
                    // colours.
                    Icon(painter = painterResource(R.drawable.ic_share), contentDescription = "Share", tint = Color.Unspecified)
                }
            }
        }
        Column(
            modifier = Modifier.padding(AppSpacing.contentPadding),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.sectionGap),
        ) {
            HeadlineSection(section = uiState.category, headline = uiState.title)
            MetaRow(timeAgo = uiState.timeAgo, reporters = uiState.reporters, location = uiState.address)
            SectionDivider()
            BodyText(text = uiState.description)
            TimelineList(items = uiState.timeline)
        }
    }
}

/** Shares the incident as text (category, title, description, when, and the station's app link). */
private fun shareIncident(incident: IncidentUiModel, context: Context) {
    // trimEnd drops every trailing slash first, so a site URL ending in one or more slashes still
    // gets exactly one before connect; with no website URL the app line is left out.
    val connectUrl = StationUrls.websiteUrl?.let { "${it.trimEnd('/')}/connect" }
    // Each field takes its own line in this order: category and title, description, time ago, then
    // the app line, which has no newline after it.
    val shareText = buildString {
        append("${incident.category}: ${incident.title}\n")
        append(incident.description + "\n")
        append(incident.timeAgo + "\n")
        if (connectUrl != null) append("Get the app for more info: $connectUrl")
    }
    val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareText)
    // When no app can take the chooser intent, the failure is only logged and the user sees
    // nothing.
    try {
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share_incident_title)))
    } catch (e: ActivityNotFoundException) {
        Timber.e(e, "Failed to open share sheet")
    }
}

/**
 * Stands in for the page while it loads: a block at the map's height, then four bars at sectionGap
 * height inside the same padding as the sections.
 */
@Composable
fun IncidentDetailLoadingSkeleton(modifier: Modifier = Modifier) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(AppSpacing.stackGap)) {
        AnimatedSkeletonBox(modifier = Modifier.fillMaxWidth().height(AppSpacing.mapHeight))
        Column(modifier = Modifier.padding(AppSpacing.contentPadding), verticalArrangement = Arrangement.spacedBy(AppSpacing.stackGap)) {
            repeat(4) { AnimatedSkeletonBox(modifier = Modifier.fillMaxWidth().height(AppSpacing.sectionGap)) }
        }
    }
}
