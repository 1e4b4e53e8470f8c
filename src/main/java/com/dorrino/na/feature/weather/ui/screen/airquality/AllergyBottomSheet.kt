/*
 * Shows a modal bottom sheet with grass, tree and ragweed pollen readings, and logs analytics for
 * it. AllergyBottomSheet reads three progress flows and an allergy-level flow from the
 * WeatherAirQualityViewModel it is given. When the air-quality UI state is a success, it also
 * takes the 12-hour pollen forecast from that state. It turns each pollen index into a status
 * string through the view model, then passes progress and status to PollenStatusRows, which lays
 * out one AllergyStatus per pollen type. AllergyConcernHeader places the title and a close icon,
 * and both the icon and the sheet's own dismiss request call the same onDismiss callback.
 */
package com.dorrino.na.feature.weather.ui.screen.airquality

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.domain.entity.weather.airquality.AllergyIndex
import com.dorrino.na.core.domain.entity.weather.airquality.PollenForecast12hour
import com.dorrino.na.core.ui.util.SetLightStatusBar
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.feature.weather.ui.screen.airquality.state.AirQualityModel
import com.wnep.localtv.R

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AllergyBottomSheet(
    sheetState: SheetState,
    onDismiss: () -> Unit,
    model: WeatherAirQualityViewModel,
    airQualityUiState: UiState<*>,
    locations: ArrayList<String>,
    analyticsViewModel: AnalyticsViewModel = hiltViewModel()

) {
    // Each progress flow starts at 0f before its first emission, so the rings render empty until
    // the view model supplies a value. Every later emission recomposes the sheet with the new
    // fraction.
    val grassProgress = model.grassProgress.collectAsState(0f)
    val treeProgress = model.treeProgress.collectAsState(0f)
    val ragweedProgress = model.ragweedProgress.collectAsState(0f)
    // These strings sit in remembered state but are overwritten on every composition of this
    // function, so they show the forecast from the most recent airQualityUiState passed in.
    val grassPollenStatusState = remember { mutableStateOf("") }
    val treePollenStatusState = remember { mutableStateOf("") }
    val ragweedPollenStatusState = remember { mutableStateOf("") }

    SetLightStatusBar(true)
    // Any state other than UiState.Success gives null here. The nullable chain below then passes
    // null indices to getPollenStatus, so loading or error states still render the sheet.
    val successState = airQualityUiState as? UiState.Success
    val airQualityModel = successState?.data as AirQualityModel?
    val allergyIndex: AllergyIndex? = airQualityModel?.allergy

    val pollenForecast12hour: PollenForecast12hour? = allergyIndex?.pollenForecast12hour

    // Each call takes the nullable index for one pollen type, and its result becomes the text
    // under that type's ring.
    grassPollenStatusState.value = model.getPollenStatus(pollenForecast12hour?.grassPollenIndex);
    treePollenStatusState.value = model.getPollenStatus(pollenForecast12hour?.treePollenIndex);
    ragweedPollenStatusState.value = model.getPollenStatus(pollenForecast12hour?.ragweedPollenIndex);

    // This instance is the one both logging effects below use.
    val screenAnalyticsViewModel: AnalyticsViewModel = hiltViewModel()

    val stateOfAllergy = model.stateOfAllergy
        .collectAsState("")

    // The effect is keyed on the allergy level, so it restarts only when the level changes, and
    // the blank check skips the initial "". For example, a flow emitting "", then "High", then
    // "High" again logs one event with that level and the locations list.
    LaunchedEffect(stateOfAllergy.value) {
        if (stateOfAllergy.value.isNotBlank()) {
            screenAnalyticsViewModel.analyticsManager.logAnalyticsEvent(
                mapOf(
                    "allergy_risk_level" to stateOfAllergy.value,
                    "screen_name" to "WEATHER_TAB",
                    "screen_type" to "ALLERGY_CONCERN",
                    "locations" to locations
                )
            )
        }
    }
    // Keyed on Unit, so this screen event is logged once each time the sheet enters composition,
    // whether or not an allergy level has arrived yet.
    LaunchedEffect(Unit) {
        screenAnalyticsViewModel.analyticsManager.logAnalyticsEvent(
            mapOf(
                "screen_name" to "WEATHER_TAB",
                "screen_type" to "ALLERGY_CONCERN",
            )
        )
    }
    // Swiping the sheet down or tapping outside it triggers onDismissRequest, which shares
    // onDismiss with the header's close icon, so the caller decides in one place whether the sheet
    // hides.
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.padding(AppSpacing.b),
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = AppSpacing.p, topEnd = AppSpacing.p),
        containerColor = AppColors.r,
        // No drag handle is shown
        dragHandle = {}
    ) {
        Column {
            AllergyConcernHeader(onDismiss = onDismiss)
            HorizontalDivider(
                color = AppColors.h,
                modifier = Modifier.padding(vertical = AppSpacing.m)
            )
            // Values are read from the collected state at this point, and the rows hold no state
            // of their own, so each new emission reaches them through recomposition.
            PollenStatusRows(
                grassProgress = grassProgress.value,
                treeProgress = treeProgress.value,
                ragweedProgress = ragweedProgress.value,
                grassPollenStatus = grassPollenStatusState.value,
                treePollenStatus = treePollenStatusState.value,
                ragweedPollenStatus = ragweedPollenStatusState.value
            )
            HorizontalDivider(
                color = AppColors.h,
                modifier = Modifier.padding(vertical = AppSpacing.m)
            )

        }


    }
}

/**
 * Lays out three AllergyStatus columns in a fixed grass, tree, ragweed order. Each column has
 * weight 1f, so they split the width left after spacing equally, whatever their text length.
 */
@Composable
private fun PollenStatusRows(
    grassProgress: Float,
    treeProgress: Float,
    ragweedProgress: Float,
    grassPollenStatus: String,
    treePollenStatus: String,
    ragweedPollenStatus: String
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = AppSpacing.v,
                top = AppSpacing.m,
                end = AppSpacing.v
            ),
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.L, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {

        AllergyStatus(
            title = stringResource(R.string.grass_title),
            status = grassPollenStatus,
            iconRes = R.drawable.ic_grass,
            progress = grassProgress,
            modifier = Modifier
                .weight(1f)
                .padding(AppSpacing.i)
        )
        AllergyStatus(
            title = stringResource(R.string.tree_title),
            status = treePollenStatus,
            iconRes = R.drawable.ic_tree,
            progress = treeProgress,
            modifier = Modifier
                .weight(1f)
                .padding(AppSpacing.i)
        )
        AllergyStatus(
            title = stringResource(R.string.ragweed_title),
            status = ragweedPollenStatus,
            iconRes = R.drawable.ic_ragweed,
            progress = ragweedProgress,
            modifier = Modifier
                .weight(1f)
                .padding(AppSpacing.i)
        )
    }
}

@Composable
private fun AllergyConcernHeader(onDismiss: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = AppSpacing.v),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This empty weighted Box on the left balances the weighted Box holding the close icon on
        // the right, which keeps the title centred across the full row instead of pushed aside by
        // the icon.
        Box(modifier = Modifier.weight(1f))
        Text(
            text = stringResource(R.string.allergy_concern_text),
            modifier = Modifier.align(Alignment.CenterVertically),
            color = AppColors.b,
            style = AppTypography.f
        )
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.CenterEnd
        ) {
            // Tapping the icon calls onDismiss directly, and no content description is given for
            // it.
            Icon(
                painter = painterResource(R.drawable.ic_bottomsheet_close),
                contentDescription = null,
                modifier = Modifier
                    .size(AppSpacing.F)
                    .clickable { onDismiss() },
                tint = AppColors.F
            )


        }
    }
}
