/*
 * Shows a tappable sign-up banner laid out left to right: a white rounded avatar tile with a
 * profile icon, a title over a subtitle, and a trailing chevron. Any tap on the banner calls
 * onLogin, and the section holds no state.
 */
package com.dorrino.na.feature.profile.ui.screen.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.components.text.TextNormal12Reversed
import com.dorrino.na.core.designsystem.components.text.TextSemiBold15Reversed
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.wnep.localtv.R

@Composable
fun SignUpSection(
    onLogin: () -> Unit
) {
    // Background with a shape rounds only the fill. Clickable comes before padding, so the padded
    // margin is part of the tap area too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.signUpBackground, RoundedCornerShape(AppSpacing.cardCornerRadius))
            .clickable(onClick = onLogin)
            .padding(AppSpacing.cardPadding),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // A fixed avatarSize tile with its own white rounded fill; the icon inside is centered at
        // iconSize.
        Box(
            modifier = Modifier
                .size(AppSpacing.avatarSize)
                .background(Color.White, RoundedCornerShape(AppSpacing.avatarCornerRadius)),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(R.drawable.ic_profile),
                contentDescription = stringResource(R.string.cd_signup_icon),
                modifier = Modifier.size(AppSpacing.iconSize)
            )
        }
        Spacer(modifier = Modifier.width(AppSpacing.itemGap))
        // weight(1f) gives the text column all the width left after the avatar, both spacers and
        // the chevron. This keeps the chevron at the right edge and makes long text wrap instead
        // of pushing it out.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            TextSemiBold15Reversed(text = stringResource(R.string.signup_title))
            Spacer(Modifier.height(AppSpacing.textGap))
            TextNormal12Reversed(text = stringResource(R.string.signup_subtitle))
        }
        // Matches the gap after the avatar, so the text has equal spacing on both sides.
        Spacer(modifier = Modifier.width(AppSpacing.itemGap))
        // Unlike the chevrons in the settings card, this one carries the cd_arrow description for
        // accessibility.
        Image(
            painter = painterResource(R.drawable.ic_chevron_right),
            contentDescription = stringResource(R.string.cd_arrow),
            modifier = Modifier.size(AppSpacing.iconSize)
        )
    }
}
