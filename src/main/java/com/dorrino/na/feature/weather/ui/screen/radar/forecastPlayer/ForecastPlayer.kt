/*
 * Draws the forecast playback card: a round play/pause button, a tappable title with a dropdown
 * icon, a subtitle for the selected time, a slider and a row of time labels. Every input arrives
 * as Compose State, read during composition, so when a caller changes any of them the card
 * recomposes. User actions leave only through onPlayClick, onShowMenu and onTimeSelected. The card
 * never writes to sliderValue or isPlaying, so the caller must update them for the thumb or the
 * icon to change.
 */
package com.dorrino.na.feature.weather.ui.screen.radar.forecastPlayer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign

import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.wnep.localtv.R

/**
 * forecastSliderTimes is read as (start, fallback position, end) for the slider. A null
 * sliderValue means the thumb sits at the fallback. forecastTimeState only feeds the label row and
 * is not tied to the slider range.
 */
@Composable
fun ForecastPlayer(
    playerSelectedItem: State<ForecastPlayerMenuItem>,
    forecastTimeState: State<List<String>>,
    forecastSliderTimes: State<Triple<Number, Number, Number>>,
    sliderValue: MutableState<Float?>,
    selectedSliderTimesText: State<String?>,
    isPlaying: MutableState<Boolean>,
    onTimeSelected: (Float) -> Unit,
    onPlayClick: () -> Unit,
    onShowMenu: () -> Unit
) {

    // Reading isPlaying.value here makes a toggle recompose the button. It shows the pause icon
    // while playing and the play icon otherwise, and only the chosen painter is loaded.
    val playStatus = if (isPlaying.value) {
        painterResource(R.drawable.ic_pause)
    } else painterResource(R.drawable.ic_play_64)

    //Used for slider box
    Column(
        modifier = Modifier
            .shadow(
                elevation = AppSpacing.cardSpacing,
                ambientColor = Color(0x29000000),
                spotColor = Color(0x29000000)
            )
            .fillMaxWidth()
            .background(color = AppColors.cardBackground, shape = RoundedCornerShape(AppSpacing.cardSpacing))
            .padding(horizontal = AppSpacing.cardHorizontalPadding, vertical = AppSpacing.cardVerticalPadding),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.cardSpacing),
        horizontalAlignment = Alignment.Start
    ) {

        // Used to display columns items in a row
        Row(
            modifier = Modifier.padding(horizontal = AppSpacing.cardHorizontalPadding),
            horizontalArrangement = Arrangement.spacedBy(AppSpacing.cardVerticalPadding),
            verticalAlignment = Alignment.Top
        ) {

            //Below code used for play button
            Box(
                modifier = Modifier
                    .size(AppSpacing.playButtonSize)
                    .background(AppColors.primaryAccent, shape = CircleShape)
                    .clip(CircleShape)
                    .clickable(onClick = { onPlayClick() })
                    .padding(AppSpacing.playButtonPadding),
                contentAlignment = Alignment.TopStart
            ) {
                // align(Center) overrides the Box's TopStart content alignment, so the icon sits
                // in the middle of the circle. The same content description is used in both play
                // and pause states.
                Icon(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(AppSpacing.playIconSize),
                    painter = playStatus,
                    contentDescription = stringResource(R.string.play_icon_cd),
                    tint = AppColors.playIconTint
                )
            }

            //Below code used for the selected forecast title and the selected time text
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(AppSpacing.labelSpacing),
                horizontalAlignment = Alignment.Start
            ) {

                // The label and the dropdown icon form one click target. Tapping it only calls
                // onShowMenu, and a new choice shows up when the caller changes
                // playerSelectedItem.
                Row(
                    modifier = Modifier.clickable(onClick = { onShowMenu() }),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // The title comes from the selected item's labelRes, so every menu item must
                    // carry a valid string resource id.
                    Text(
                        text = stringResource(playerSelectedItem.value.labelRes),
                        textAlign = TextAlign.Start,
                        style = AppTypography.titleStyle,
                        color = AppColors.titleText
                    )

                    Icon(
                        modifier = Modifier.size(AppSpacing.dropdownIconSize),
                        painter = painterResource(R.drawable.ic_dropdown_switcher),
                        contentDescription = stringResource(R.string.dropdown_icon_cd),
                        tint = AppColors.dropdownIconTint
                    )
                }
                // A null time text is shown as an empty string, so the Text stays in the layout
                // instead of being left out.
                Text(
                    text = selectedSliderTimesText.value ?: "",
                    textAlign = TextAlign.Start,
                    style = AppTypography.subtitleStyle,
                    color = AppColors.subtitleText
                )
            }
        }

        //Slider
        val sliderPosition = sliderValue.value ?: forecastSliderTimes.value.second.toFloat()
        // For example, Triple(0, 3, 12) gives a range of 0f..12f and, with sliderValue null, a
        // thumb position of 3f. Because each Number goes through toFloat(), Int and Double values
        // both work.
        val valueRange =
            forecastSliderTimes.value.first.toFloat()..forecastSliderTimes.value.third.toFloat()

        // No steps are set, so onTimeSelected gets continuous floats anywhere in valueRange, not
        // snapped to the labels. The thumb follows a drag only when the caller writes the new
        // value back into sliderValue.
        Slider(
            value = sliderPosition,
            onValueChange = { onTimeSelected(it) },
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSpacing.playIconSize)
                .padding(start = AppSpacing.sliderStartPadding),
            colors = SliderDefaults.colors(
                thumbColor = AppColors.primaryAccent,
                activeTrackColor = AppColors.primaryAccent,
                inactiveTrackColor = AppColors.sliderInactiveTrack
            ),
            thumb = {
                SliderDefaults.Thumb(interactionSource = remember { MutableInteractionSource() })
            },
            track = { sliderState ->
                SliderDefaults.Track(sliderState = sliderState)
            },
            valueRange = valueRange
        )

        // SpaceBetween puts the first label at the start and the last at the end, and spaces the
        // rest evenly. Their positions do not depend on the slider's valueRange.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = AppSpacing.timeLabelsStartPadding, end = AppSpacing.timeLabelsEndPadding),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Labels are spread with SpaceBetween at a fixed width, which is wider or narrower
            // depending on whether TwelveHourForecast is selected. An empty list leaves the row
            // blank. Only a label exactly equal to "Now" is bold; every other label is normal
            // weight.
            forecastTimeState.value.forEach { time ->
                Text(
                    text = time,
                    modifier = Modifier.width(
                        if (playerSelectedItem.value is ForecastPlayerMenuItem.TwelveHourForecast) AppSpacing.twelveHourLabelWidth
                        else AppSpacing.hourlyLabelWidth
                    ),
                    textAlign = TextAlign.Center,
                    style = AppTypography.timeLabelStyle.copy(
                        fontWeight = if (time == "Now") FontWeight.Bold else FontWeight.Normal
                    ),
                    color = AppColors.timeLabelText
                )
            }
        }
    }
}
