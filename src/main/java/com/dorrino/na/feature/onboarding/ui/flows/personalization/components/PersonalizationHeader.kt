/*
 * Shows the topic picker's heading: a title over a secondary-coloured body line, both read from
 * string resources.
 */
package com.dorrino.na.feature.onboarding.ui.flows.personalization.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.components.header.TitleHeader
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

/** The topic picker's heading. */
@Composable
fun PersonalizationHeader() {
    // The column fills the width and takes the medium spacing on every side, so the heading lines
    // up with the rest of the picker's padding.
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = AppSpacing.medium, vertical = AppSpacing.medium)) {
        TitleHeader(title = stringResource(R.string.personalization_header_title))
        Text(text = stringResource(R.string.personalization_header_body), style = AppTypography.body, color = AppColors.textSecondary)
    }
}
