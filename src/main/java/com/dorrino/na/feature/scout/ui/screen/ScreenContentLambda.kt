/*
 * Supplies small pieces of Compose UI (titles, back, close and share icons, snackbar rows, drag
 * handles, loading skeletons and upload labels) from one class whose constructor fixes which piece
 * is drawn. A ScreenContentLambda is built with an index and then called like a two-argument
 * composable function. Each call runs the branch chosen by that index inside the current
 * composition. Only index 20 reads an argument and returns something other than Unit, while every
 * other branch emits UI and ignores both arguments. Because the when has an else branch, any index
 * outside 0 to 28 draws the text-clear icon instead of failing.
 */
package com.dorrino.na.feature.scout.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Content selected by [index]; index 20 returns the key of the [com.dorrino.na.feature.ugc.ui.screen.sharewithus.state.MediaItem]
 * passed as [p2], every other index draws its content and returns [Unit].
 */
class ScreenContentLambda(private val index: Int) {

    // The first argument is ignored.
    constructor(unused: Int, index: Int) : this(index)

    /**
     * Must run inside a composition because the branches call stringResource, painterResource and
     * other composables, and the annotation lets the compiler enforce that. The returned Any? is
     * the value of the when expression: Unit from every drawing branch, or the property f of p2
     * for index 20. p1 is not read by any branch, so callers may pass anything for it.
     */
    @Composable
    operator fun invoke(p1: Any?, p2: Any?): Any? {
        // Read once per call and shared by the two snackbar rows (14 and 15), so both centre their
        // icon, spacer and text on the same vertical axis.
        val centerVertically = androidx.compose.ui.Alignment.CenterVertically
        // The empty Modifier companion. Each branch that chains padding or size onto it gets a new
        // modifier chain, so no branch can change what another branch receives.
        val modifier = Modifier
        // index is fixed for the lifetime of the instance, so a given object always takes the same
        // branch, and recomposition re-runs only that branch. For example, an instance built with
        // 16 always shows the upload-photo text, and one built with 7 and 3 through the secondary
        // constructor behaves like one built with 3.
        return when (index) {
            0 -> {
                androidx.compose.material3.Text(
                    text = androidx.compose.ui.res.stringResource(com.wnep.localtv.R.string.incidents),
                    style = com.dorrino.na.core.designsystem.tokens.AppTypography.h,
                    color = com.dorrino.na.core.designsystem.tokens.AppColors.b
                )
            }
            1 -> {
                // Uses the AutoMirrored arrow, so it flips direction under right-to-left layouts.
                // The content description comes from resources and follows the device locale.
                androidx.compose.material3.Icon(
                    imageVector = androidx.compose.material.icons.Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = androidx.compose.ui.res.stringResource(com.wnep.localtv.R.string.cd_back),
                    tint = com.dorrino.na.core.designsystem.tokens.AppColors.I
                )
            }
            2 -> {
                com.dorrino.na.feature.scout.ui.screen.detail.Bullet()
            }
            3 -> {
                // The padding adds AppSpacing.m on every side, so the measured size is the glyph
                // plus that margin all round. Branch 4 draws this same icon over a circular
                // backdrop.
                androidx.compose.material3.Icon(
                    imageVector = androidx.compose.material.icons.Icons.Filled.Close,
                    contentDescription = androidx.compose.ui.res.stringResource(com.wnep.localtv.R.string.cd_close),
                    tint = androidx.compose.ui.graphics.Color.White,
                    modifier = modifier.padding(com.dorrino.na.core.designsystem.tokens.AppSpacing.m)
                )
            }
            4 -> {
                // Same close icon as branch 3, wrapped in a CircleShape Surface with fillMaxSize.
                // The circle's size is therefore set by the parent's constraints, not by the icon.
                androidx.compose.material3.Surface(
                    shape = androidx.compose.foundation.shape.CircleShape,
                    color = androidx.compose.ui.graphics.Color((0xB2000000u).toLong()),
                    modifier = Modifier.fillMaxSize(),
                    content = {
                        androidx.compose.material3.Icon(
                            imageVector = androidx.compose.material.icons.Icons.Filled.Close,
                            contentDescription = androidx.compose.ui.res.stringResource(com.wnep.localtv.R.string.cd_close),
                            tint = androidx.compose.ui.graphics.Color.White,
                            modifier = modifier.padding(com.dorrino.na.core.designsystem.tokens.AppSpacing.m)
                        )
                    }
                )
            }
            5 -> {
                // Share icon loaded as a drawable painter. Its content description is a literal
                // string rather than a string resource, unlike the close icons above.
                androidx.compose.material3.Icon(
                    painter = androidx.compose.ui.res.painterResource(com.wnep.localtv.R.drawable.ic_share),
                    contentDescription = "Share",
                    tint = androidx.compose.ui.graphics.Color.White,
                    modifier = modifier.padding(com.dorrino.na.core.designsystem.tokens.AppSpacing.m)
                )
            }
            6 -> {
                // Share counterpart of branch 4: the branch 5 icon on the same circular, full-size
                // Surface with the same colour.
                androidx.compose.material3.Surface(
                    shape = androidx.compose.foundation.shape.CircleShape,
                    color = androidx.compose.ui.graphics.Color((0xB2000000u).toLong()),
                    modifier = Modifier.fillMaxSize(),
                    content = {
                        androidx.compose.material3.Icon(
                            painter = androidx.compose.ui.res.painterResource(com.wnep.localtv.R.drawable.ic_share),
                            contentDescription = "Share",
                            tint = androidx.compose.ui.graphics.Color.White,
                            modifier = modifier.padding(com.dorrino.na.core.designsystem.tokens.AppSpacing.m)
                        )
                    }
                )
            }
            7 -> {
                com.dorrino.na.feature.scout.ui.screen.detail.IncidentDetailLoadingSkeleton()
            }
            8 -> {
                // Unlike the other close icons, the tint follows
                // MaterialTheme.colorScheme.onSurface, so it changes with the active theme instead
                // of staying white.
                androidx.compose.material3.Icon(
                    imageVector = androidx.compose.material.icons.Icons.Filled.Close,
                    contentDescription = androidx.compose.ui.res.stringResource(com.wnep.localtv.R.string.dialog_close),
                    tint = androidx.compose.material3.MaterialTheme.colorScheme.onSurface
                )
            }
            9 -> {
                androidx.compose.material3.Text(
                    text = androidx.compose.ui.res.stringResource(com.wnep.localtv.R.string.waitlist_email_hint),
                    style = com.dorrino.na.core.designsystem.tokens.AppTypography.k
                )
            }
            10 -> {
                // Placeholder text for the location search field. It uses the same AppTypography.k
                // style as branch 9, plus the AppColors.d colour.
                androidx.compose.material3.Text(
                    text = androidx.compose.ui.res.stringResource(com.wnep.localtv.R.string.ugc_location_search_placeholder),
                    style = com.dorrino.na.core.designsystem.tokens.AppTypography.k,
                    color = com.dorrino.na.core.designsystem.tokens.AppColors.d
                )
            }
            11 -> {
                // Material 3's default drag handle, as opposed to the design-system
                // BottomSheetDragHandle used by branches 23, 24 and 26.
                androidx.compose.material3.BottomSheetDefaults.DragHandle()
            }
            12 -> {
                // Branches 12 and 13 emit identical close icons with the default tint, so either
                // index yields the same output.
                androidx.compose.material3.Icon(
                    imageVector = androidx.compose.material.icons.Icons.Filled.Close,
                    contentDescription = androidx.compose.ui.res.stringResource(com.wnep.localtv.R.string.ugc_close_sheet)
                )
            }
            13 -> {
                androidx.compose.material3.Icon(
                    imageVector = androidx.compose.material.icons.Icons.Filled.Close,
                    contentDescription = androidx.compose.ui.res.stringResource(com.wnep.localtv.R.string.ugc_close_sheet)
                )
            }
            14 -> {
                // Success snackbar row, padded by AppSpacing.v horizontally and AppSpacing.r
                // vertically. It lays out icon, gap and message from the start edge.
                androidx.compose.foundation.layout.Row(
                    modifier = modifier.padding(
                        horizontal = com.dorrino.na.core.designsystem.tokens.AppSpacing.v,
                        vertical = com.dorrino.na.core.designsystem.tokens.AppSpacing.r
                    ),
                    verticalAlignment = centerVertically,
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start
                ) {
                    androidx.compose.material3.Icon(
                        imageVector = androidx.compose.material.icons.Icons.Outlined.CheckCircle,
                        contentDescription = null,
                        tint = androidx.compose.ui.graphics.Color.White,
                        modifier = modifier.size(com.dorrino.na.core.designsystem.tokens.AppSpacing.F)
                    )
                    // The gap uses the same AppSpacing.r token as the row's vertical padding.
                    androidx.compose.foundation.layout.Spacer(modifier = modifier.size(com.dorrino.na.core.designsystem.tokens.AppSpacing.r))
                    // The message is a literal string, so it is not looked up through resources
                    // like the texts in the other branches.
                    com.dorrino.na.core.designsystem.components.text.SnackbarText("Photo uploaded successfully.")
                }
            }
            15 -> {
                // Error counterpart of branch 14, with identical layout and sizes. It shows the
                // alert drawable and a failure message in place of the check icon and success
                // text.
                androidx.compose.foundation.layout.Row(
                    modifier = modifier.padding(
                        horizontal = com.dorrino.na.core.designsystem.tokens.AppSpacing.v,
                        vertical = com.dorrino.na.core.designsystem.tokens.AppSpacing.r
                    ),
                    verticalAlignment = centerVertically,
                    horizontalArrangement = androidx.compose.foundation.layout.Arrangement.Start
                ) {
                    androidx.compose.material3.Icon(
                        painter = androidx.compose.ui.res.painterResource(com.wnep.localtv.R.drawable.ic_alert),
                        contentDescription = null,
                        tint = androidx.compose.ui.graphics.Color.White,
                        modifier = modifier.size(com.dorrino.na.core.designsystem.tokens.AppSpacing.F)
                    )
                    androidx.compose.foundation.layout.Spacer(modifier = modifier.size(com.dorrino.na.core.designsystem.tokens.AppSpacing.r))
                    com.dorrino.na.core.designsystem.components.text.SnackbarText("Something went wrong. Please try again.")
                }
            }
            16 -> {
                // Branches 16 to 19 are text and icon pairs for photo and video upload. The icons
                // pass a null content description, so accessibility services treat them as
                // decorative.
                androidx.compose.material3.Text(
                    text = androidx.compose.ui.res.stringResource(com.wnep.localtv.R.string.upload_photo)
                )
            }
            17 -> {
                androidx.compose.material3.Icon(
                    painter = androidx.compose.ui.res.painterResource(com.wnep.localtv.R.drawable.ic_ugc_photo),
                    contentDescription = null
                )
            }
            18 -> {
                androidx.compose.material3.Text(
                    text = androidx.compose.ui.res.stringResource(com.wnep.localtv.R.string.upload_video)
                )
            }
            19 -> {
                androidx.compose.material3.Icon(
                    painter = androidx.compose.ui.res.painterResource(com.wnep.localtv.R.drawable.ic_ugc_video),
                    contentDescription = null
                )
            }
            // The only branch that reads an argument and the only one that returns a value. p2
            // must be a non-null MediaItem, otherwise the cast throws before f is read.
            20 -> {
                (p2 as com.dorrino.na.feature.ugc.ui.screen.sharewithus.state.MediaItem).f
            }
            21 -> {
                com.dorrino.na.feature.weather.ui.screen.WeatherScreenLoadingSkeleton()
            }
            22 -> {
                com.dorrino.na.feature.weather.ui.screen.airquality.AirQualityChevronRight()
            }
            23 -> {
                // The order of modifiers matters here. Padding comes first, so the AppSpacing.j
                // top and AppSpacing.o bottom space lies outside the bar. The AppColors.T rounded
                // background then fills only the inner area, AppSpacing.P wide and AppSpacing.j
                // high.
                com.dorrino.na.core.designsystem.components.dialogs.BottomSheetDragHandle(
                    modifier = Modifier.padding(
                        top = com.dorrino.na.core.designsystem.tokens.AppSpacing.j,
                        bottom = com.dorrino.na.core.designsystem.tokens.AppSpacing.o
                    ).width(com.dorrino.na.core.designsystem.tokens.AppSpacing.P)
                        .height(com.dorrino.na.core.designsystem.tokens.AppSpacing.j)
                        .background(
                            color = com.dorrino.na.core.designsystem.tokens.AppColors.T,
                            shape = androidx.compose.foundation.shape.RoundedCornerShape(com.dorrino.na.core.designsystem.tokens.AppSpacing.g)
                        )
                )
            }
            24 -> {
                // Identical to branch 23, with the same modifier chain and output.
                com.dorrino.na.core.designsystem.components.dialogs.BottomSheetDragHandle(
                    modifier = Modifier.padding(
                        top = com.dorrino.na.core.designsystem.tokens.AppSpacing.j,
                        bottom = com.dorrino.na.core.designsystem.tokens.AppSpacing.o
                    ).width(com.dorrino.na.core.designsystem.tokens.AppSpacing.P)
                        .height(com.dorrino.na.core.designsystem.tokens.AppSpacing.j)
                        .background(
                            color = com.dorrino.na.core.designsystem.tokens.AppColors.T,
                            shape = androidx.compose.foundation.shape.RoundedCornerShape(com.dorrino.na.core.designsystem.tokens.AppSpacing.g)
                        )
                )
            }
            25 -> {
                com.dorrino.na.feature.weather.ui.screen.alert.NoSevereAlertCard()
            }
            26 -> {
                // BottomSheetDragHandle is called with no modifier, so it draws with its own
                // defaults rather than the sized bar used in branches 23 and 24.
                com.dorrino.na.core.designsystem.components.dialogs.BottomSheetDragHandle()
            }
            27 -> {
                com.dorrino.na.feature.weather.ui.screen.alert.settings.AlertSettingsHeader()
            }
            28 -> {
                // The search icon is sized with AppSpacing.F, the same token as the snackbar
                // icons, while the clear icon below uses AppSpacing.v.
                androidx.compose.material3.Icon(
                    painter = androidx.compose.ui.res.painterResource(com.wnep.localtv.R.drawable.ic_location_search),
                    contentDescription = androidx.compose.ui.res.stringResource(com.wnep.localtv.R.string.search_icon_description),
                    tint = com.dorrino.na.core.designsystem.tokens.AppColors.I,
                    modifier = modifier.size(com.dorrino.na.core.designsystem.tokens.AppSpacing.F)
                )
            }
            else -> {
                // Reached by every index other than 0 through 28, including negative ones, so an
                // out-of-range index draws this clear icon rather than failing.
                androidx.compose.material3.Icon(
                    painter = androidx.compose.ui.res.painterResource(com.wnep.localtv.R.drawable.ic_text_clear),
                    contentDescription = androidx.compose.ui.res.stringResource(com.wnep.localtv.R.string.clear_icon_description),
                    tint = com.dorrino.na.core.designsystem.tokens.AppColors.I,
                    modifier = modifier.size(com.dorrino.na.core.designsystem.tokens.AppSpacing.v)
                )
            }
        }
    }
}
