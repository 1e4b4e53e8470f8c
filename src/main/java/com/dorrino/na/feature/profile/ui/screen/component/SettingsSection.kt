/*
 * Renders a white rounded card of settings rows: a location switch, a personalize row and, when a
 * feature flag allows, a notifications row. The card holds no state of its own. It reads
 * locationEnabled and reports taps and toggles through the three callbacks.
 */
package com.dorrino.na.feature.profile.ui.screen.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.components.custom.AppSectionDivider
import com.dorrino.na.core.designsystem.components.custom.SettingRow
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.ui.components.launchdarkly.rememberFeatureFlag
import com.wnep.localtv.R

/**
 * The caller owns locationEnabled and must pass the new value back in, since the switch only shows
 * what it is given.
 */
@Composable
fun SettingsSection(
    locationEnabled: Boolean,
    onLocationToggle: (Boolean) -> Unit,
    onPersonalizeClick: () -> Unit,
    onNotificationClick: () -> Unit
) {
    // The value of this flag decides whether the notifications row and its divider are composed
    // below.
    val notificationsEnabled =
        rememberFeatureFlag("surge-notifications-notificationsScreen-boolean-enable", true)

    // Clip comes before background so the white fill takes the rounded shape;
    // AppSpacing.cardPadding is used as the corner radius.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(AppSpacing.cardPadding))
            .background(Color.White)
    ) {
        // The switch is controlled: a tap calls onLocationToggle with the requested value, but the
        // thumb stays put until the caller recomposes with a new locationEnabled.
        SettingRow(
            title = stringResource(R.string.location_title),
            subtitle = stringResource(R.string.location_subtitle),
            trailingContent = {
                Switch(
                    checked = locationEnabled,
                    onCheckedChange = onLocationToggle
                )
            }
        )
        AppSectionDivider()
        // The whole row is the tap target, so the chevron has a null content description and only
        // decorates it.
        SettingRow(
            title = stringResource(R.string.personalize_experience_title),
            subtitle = stringResource(R.string.personalize_app_experience_subtitle),
            onClick = onPersonalizeClick,
            trailingContent = {
                Image(
                    painter = painterResource(R.drawable.ic_chevron_right),
                    contentDescription = null
                )
            }
        )
        // The divider sits inside this check, so with the flag off the card ends on the
        // personalize row with no stray divider below it.
        if (notificationsEnabled.value) {
            AppSectionDivider()
            SettingRow(
                title = stringResource(R.string.notifications_title),
                subtitle = stringResource(R.string.notifications_subtitle),
                onClick = onNotificationClick,
                trailingContent = {
                    Image(
                        painter = painterResource(R.drawable.ic_chevron_right),
                        contentDescription = null
                    )
                }
            )
        }
    }
}
