/*
 * Shows one line of body text prompting the user to manage content preferences, with vertical
 * padding from the spacing tokens, to serve as a header.
 */
package com.dorrino.na.feature.profile.ui.screen.personalize

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.labels.BodyText
import com.wnep.localtv.R

@Composable
fun ProfilePersonalizeExperienceHeader() {
    // The column holds a single child, so its top arrangement and start alignment only place that
    // one line.
    Column(
        modifier = Modifier
            .padding(vertical = AppSpacing.v),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        BodyText(text = stringResource(id = R.string.manage_content_preferences))
    }
}
