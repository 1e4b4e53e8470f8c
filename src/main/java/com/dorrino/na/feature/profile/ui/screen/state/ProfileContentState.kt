package com.dorrino.na.feature.profile.ui.screen.state

import com.dorrino.na.core.domain.entity.bookmarks.Bookmark
import com.dorrino.na.feature.profile.ui.screen.component.dialog.AccountDialogType

/** What the profile list shows: the open account dialog, the bookmarks previewed, the sign-in state. */
data class ProfileContentState(
    val dialogType: AccountDialogType?,
    val selectedBookmarks: List<Bookmark>,
    val isLoggedIn: Boolean,
    val showEditAvatar: Boolean,
    val isLocationEnabled: Boolean = true,
) {
    /** The previewed items: the selected bookmarks. */
    val items: List<Bookmark> get() = selectedBookmarks
}

/** The profile screen's actions, in the order the screen's state handler hands them over. */
class ProfileContentIntents(
    val onSignUpClick: () -> Unit,
    val onLocationPermissionResult: (Boolean) -> Unit,
    val onNotificationClick: () -> Unit,
    val onManageInterestsClick: () -> Unit,
    val onMyStoriesClick: () -> Unit,
    val onTwitterClick: () -> Unit,
    val onInstagramClick: () -> Unit,
    val onFacebookClick: () -> Unit,
    val onYouTubeClick: () -> Unit,
    val onNewsLetterClick: () -> Unit,
    val onLogoutClick: () -> Unit,
    val onDeleteAccountClick: () -> Unit,
    val onDismissDialog: () -> Unit,
    val onConfirmDialog: () -> Unit,
    val onViewBookmarksClick: () -> Unit,
    val onBookmarkClick: (articleId: String?, isNativeAd: Boolean) -> Unit,
    val onShareWithUsClick: () -> Unit,
)
