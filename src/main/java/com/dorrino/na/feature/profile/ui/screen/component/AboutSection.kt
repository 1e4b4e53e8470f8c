/*
 * Renders the About part of the profile screen as a white rounded card listing five settings rows,
 * from terms and conditions down to the ffc_public_inspection entry. Each row only forwards its
 * tap to the matching callback, so what happens next is up to the caller. The order of the rows on
 * screen follows the order of the calls in the column.
 */
package com.dorrino.na.feature.profile.ui.screen.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource

import com.dorrino.na.core.designsystem.components.custom.AppSectionDivider
import com.dorrino.na.core.designsystem.components.custom.SettingRow
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.wnep.localtv.R

/**
 * None of the five callbacks runs during composition; each fires only from a tap on its own row.
 */
@Composable
fun AboutSection(onTermConditionClick: () -> Unit,
                 onPrivacyPolicyClick: () -> Unit,
                 onContactUsClick: () -> Unit,
                 onDoNotSell: () -> Unit,
                 onFfcPublicInspection: () -> Unit) {
    // clip precedes background so the white fill takes the rounded corners. The column has no
    // width modifier, so its width comes from its content and the parent's constraints.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(AppSpacing.sectionSpacing))
            .then(
                Modifier.background(
                    Color.White,
                    RectangleShape
                )
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The chevron has no contentDescription, so accessibility services announce only the row
        // title; it is passed to SettingRow as its content lambda.
        SettingRow(title = stringResource(R.string.terms_and_conditions), onClick = onTermConditionClick) {
            Icon(imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
        }
        // Dividers sit only between rows, giving four dividers for five rows and none at the top
        // or bottom of the card.
        AppSectionDivider()
        SettingRow(title = stringResource(R.string.privacy_policy), onClick = onPrivacyPolicyClick) {
            Icon(imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
        }
        AppSectionDivider()
        SettingRow(title = stringResource(R.string.contact_us), onClick = onContactUsClick) {
            Icon(imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
        }
        AppSectionDivider()
        SettingRow(title = stringResource(R.string.do_not_sell), onClick = onDoNotSell) {
            Icon(imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
        }
        AppSectionDivider()
        SettingRow(title = stringResource(R.string.ffc_public_inspection), onClick = onFfcPublicInspection) {
            Icon(imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
        }
    }
}
