/*
 * Shows the account card of the profile screen: a white rounded panel with a password label and
 * hint on the left and an edit-password text on the right. Only that edit text is clickable, and
 * it calls onEditPassword; taps on the rest of the row do nothing.
 */
package com.dorrino.na.feature.profile.ui.screen.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource

import com.dorrino.na.core.designsystem.components.text.TextNormal12
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

@Composable
fun AccountSection(onEditPassword: ()->Unit) {
    // Padding comes after clip and background, so the sectionPadding inset lies inside the white
    // rounded area rather than around it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppSpacing.sectionSpacing))
            .then(
                Modifier.background(
                    Color.White,
                    RectangleShape
                )
            ).padding(AppSpacing.sectionPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the label column take the free width and pushes the edit text to the
            // row's end. Weighted children are measured last, so the column shrinks while the edit
            // text keeps its measured width.
            Column(
                modifier = Modifier.weight(1f, true),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = stringResource(R.string.password), style = AppTypography.settingLabel)
                TextNormal12(text = stringResource(R.string.click_change_password))
            }
            // The start padding is applied before clickable, so it spaces the text away from the
            // labels but is not part of the tap area.
            Text(
                modifier = Modifier
                    .padding(start = AppSpacing.sectionPadding)
                    .clickable{ onEditPassword() },
                text = stringResource(R.string.edit_password),
                style = AppTypography.settingLabel
            )
        }
    }
}
