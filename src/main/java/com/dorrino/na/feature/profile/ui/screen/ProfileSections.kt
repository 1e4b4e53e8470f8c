/*
 * Builds the profile screen's sections as composables: the saved-stories preview, the settings
 * block, the share-with-us row and the account card. Each section takes the screen's
 * ProfileContentIntents and routes its clicks to those callbacks, so the sections keep no state of
 * their own. The closing rows of a section come from ProfileSectionsLambda, which is built for a
 * ProfileSection and invoked at once in the same composition. The settings and share-with-us
 * sections have no container of their own, so their children go into the caller's layout.
 */
package com.dorrino.na.feature.profile.ui.screen

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.components.button.SecondaryOutlinedButton
import com.dorrino.na.core.designsystem.components.button.TertiaryTextButton
import com.dorrino.na.core.designsystem.components.header.SectionHeader
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.domain.entity.bookmarks.Bookmark
import com.dorrino.na.feature.profile.ui.screen.bookmark.BookmarkStoryCard
import com.dorrino.na.feature.profile.ui.screen.component.SettingsSection
import com.dorrino.na.feature.profile.ui.screen.component.ShareWithUsSection
import com.dorrino.na.feature.profile.ui.screen.personalize.ProfilePersonalizeExperienceHeader
import com.dorrino.na.feature.profile.ui.screen.state.ProfileContentIntents
import com.dorrino.na.feature.profile.ui.screen.state.ProfileContentState
import com.wnep.localtv.R

/** The personalize header, then the saved stories previewed (each opens its article) and the way to all of them. */
@Composable
fun ProfileTagsSection(items: List<Bookmark>, onManageInterestsClick: () -> Unit, intents: ProfileContentIntents) {
    Column {
        ProfilePersonalizeExperienceHeader()
        SectionHeader(stringResource(R.string.saved_stories))
        // Every card is followed by an itemSpacing gap, the last one included. An empty list
        // leaves only the headers and the closing rows. A card tap passes false as isNativeAd.
        items.forEach { bookmark ->
            BookmarkStoryCard(bookmark, { intents.onBookmarkClick(bookmark.id, false) }, RoundedCornerShape(AppSpacing.cardCornerRadius))
            Spacer(Modifier.height(AppSpacing.itemSpacing))
        }
        // The lambda is created and called right away, so its rows are composed here, below the
        // cards.
        ProfileSectionsLambda(intents, ProfileSection.Bookmarks)()
    }
}

/** The settings: location (asking for the permission when it is off), personalize, notifications. */
@Composable
fun ProfileLocationSection(
    locationEnabled: Boolean,
    hasLocationPermission: Boolean,
    onEnableLocationClick: () -> Unit,
    intents: ProfileContentIntents,
) {
    // Toggle rule: switching on without the permission only asks for it through
    // onEnableLocationClick. Any other change goes straight to onLocationPermissionResult, whether
    // it is switching off or switching on with the permission granted.
    SettingsSection(
        locationEnabled = locationEnabled,
        onLocationToggle = { enabled ->
            if (enabled && !hasLocationPermission) onEnableLocationClick() else intents.onLocationPermissionResult(enabled)
        },
        onPersonalizeClick = intents.onManageInterestsClick,
        onNotificationClick = intents.onNotificationClick,
    )
    Spacer(Modifier.height(AppSpacing.lg))
}

/**
 * There is no Column here, so the row and its lg spacer are emitted into whatever layout calls
 * this.
 */
@Composable
fun ProfileShareWithUsSection(onShareWithUsClick: () -> Unit) {
    ShareWithUsSection(onClick = onShareWithUsClick)
    Spacer(Modifier.height(AppSpacing.lg))
}

/**
 * Signed in: the password row, the legal links, then log out and delete account. Signed out: the
 * sign-up banner and the legal links.
 */
@Composable
fun ProfileAccountCard(state: ProfileContentState, onLogoutClick: () -> Unit, intents: ProfileContentIntents) {
    Column {
        // Signed in shows the account header with the MyStories rows. Signed out shows only the
        // SignUp rows, with no header.
        if (state.isLoggedIn) {
            SectionHeader(stringResource(R.string.account_title))
            ProfileSectionsLambda(intents, ProfileSection.MyStories)()
        } else {
            ProfileSectionsLambda(intents, ProfileSection.SignUp)()
        }
        // The About header and the Connect rows show in both states.
        SectionHeader(stringResource(R.string.about_title))
        ProfileSectionsLambda(intents, ProfileSection.Connect)()
        if (state.isLoggedIn) {
            // Log out goes to the onLogoutClick passed in, while delete account goes to the
            // intents' callback.
            SecondaryOutlinedButton(text = stringResource(R.string.log_out), onClick = onLogoutClick)
            TertiaryTextButton(text = stringResource(R.string.delete_account), onClick = intents.onDeleteAccountClick)
        }
    }
}
