/*
 * Renders a location search field with a cancel action and, beneath it, a status area driven by
 * the caller's search state. The text is controlled entirely by the caller: each keystroke goes
 * out through onTextChange and comes back as text, and the clear button, search icon and keyboard
 * search action all report through callbacks instead of keeping local state. Focus is requested
 * once when the bar first enters composition, so the keyboard opens. Gaining focus scrolls the
 * field's area into view through a BringIntoViewRequester shared by the outer column and the
 * field. Below the bar nothing is shown unless isActive is true. In that case a query under three
 * characters gets a minimum-length hint, and any longer query gets the loading, empty, list or
 * error view for searchResultState.
 */
package com.dorrino.na.feature.weather.ui.screen.location.user.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization

import com.dorrino.na.core.designsystem.theme.interFamily
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.feature.weather.ui.screen.location.search.state.SearchResultUiState
import com.wnep.localtv.R

import kotlinx.coroutines.launch

/**
 * onClear and onCancel may be null. With a null onClear, the clear button still empties the text
 * through onTextChange. With a null onCancel, tapping the cancel text does nothing.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LocationSearchBar(
    text: String,
    onTextChange: (String) -> Unit,
    onSearch: (String) -> Unit,
    onClear: (() -> Unit)?,
    searchResultState: SearchResultUiState,
    isActive: Boolean,
    onSelectedSuggestion: (String) -> Unit,
    onCancel: (() -> Unit)?
) {
    // The one requester is attached to both the outer column and the text field.
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current
    // bringIntoView is a suspend function and the onFocusChanged callback is not a coroutine, so a
    // scope tied to this composable's lifetime is needed to launch it.
    val coroutineScope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }

    // Keyed on Unit, so it runs once per entry into composition and not on recompositions. The
    // effect runs after that composition is applied, so the field's focusRequester modifier is
    // already attached when focus is requested.
    LaunchedEffect(key1 = Unit) {
        focusRequester.requestFocus() // Request focus so the keyboard shows
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = AppSpacing.sectionSpacing)
            .bringIntoViewRequester(bringIntoViewRequester),
    ) {
        Spacer(modifier = Modifier.height(AppSpacing.itemSpacing))
        // The field container takes the remaining width through weight(1f), and the cancel text
        // keeps its natural width at the end of the row.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The border and the background use the same rounded shape, so the fill stays inside
            // the outline corners.
            Row(
                modifier = Modifier
                    .weight(1f)
                    .border(
                        width = AppSpacing.borderWidth,
                        color = AppColors.border,
                        shape = RoundedCornerShape(AppSpacing.itemSpacing)
                    )
                    .background(AppColors.surface, RoundedCornerShape(AppSpacing.itemSpacing)),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The clip comes before the padding, so content is clipped at the full bar size
                // rather than at the padded inner area.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(AppSpacing.searchBarHeight)
                        .clip(RoundedCornerShape(AppSpacing.itemSpacing))
                        .padding(vertical = AppSpacing.itemSpacing)
                ) {

                    BasicTextField(
                        value = text,
                        onValueChange = onTextChange,
                        modifier = Modifier
                            .fillMaxWidth()
                            .bringIntoViewRequester(bringIntoViewRequester)
                            .focusRequester(focusRequester)
                            .padding(AppSpacing.fieldPadding)
                            .onFocusChanged { focusState ->
                                if (focusState.isFocused) {
                                    coroutineScope.launch {
                                        bringIntoViewRequester.bringIntoView()
                                    }
                                }
                            },
                        textStyle = AppTypography.input.copy(
                            color = AppColors.inputText
                        ),
                        keyboardOptions = KeyboardOptions(
                            capitalization = KeyboardCapitalization.Words,
                            imeAction = ImeAction.Search
                        ),
                        keyboardActions = KeyboardActions(onSearch = {
                            onSearch(text)
                            keyboardController?.hide()
                        }),
                        decorationBox = { innerTextField ->
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Box(modifier = Modifier.weight(1f)) {
                                    innerTextField()
                                }
                                // The clear button appears only while there is text, so it is gone
                                // again right after it is used.
                                if (text.isNotEmpty()) {
                                    IconButton(
                                        onClick = {
                                            onTextChange("")
                                            onClear?.invoke()
                                        }
                                    ) {
                                        Icon(
                                            imageVector = Icons.Default.Clear,
                                            contentDescription = "Clear"
                                        )
                                    }
                                }
                                IconButton(
                                    onClick = {
                                        onSearch(text)
                                        keyboardController?.hide()
                                    }
                                ) {
                                    Icon(
                                        imageVector = Icons.Default.Search,
                                        contentDescription = "Search"
                                    )
                                }
                            }
                        }
                    )
                }
            }
            // Because clickable sits outside the padding, the horizontal padding counts as part of
            // the tap area.
            Text(
                text = stringResource(R.string.cancel),
                modifier = Modifier
                    .clickable {
                        onCancel?.invoke()
                    }
                    .padding(horizontal = AppSpacing.actionPadding),
                color = AppColors.actionText,
                style = AppTypography.action
            )
        }

        when {
            // Branch order matters. While active, the length check wins over searchResultState.
            // For example, with text "ab" (length 2) the hint shows even if the state is Loading
            // or Success. When isActive is false, no branch matches and nothing is drawn below the
            // bar.
            isActive && text.length < 3 -> {
                Text(
                    text = stringResource(R.string.search_min_characters_required),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = AppColors.secondaryText,
                    fontSize = AppFontSize.message,
                    fontFamily = interFamily
                )
            }
            // Suggestions logic
            isActive -> {
                // Each of the four result states has its own branch. Idle deliberately draws
                // nothing.
                when (searchResultState) {
                    SearchResultUiState.Idle -> {
                        // Nothing is shown while idle.
                    }

                    is SearchResultUiState.Loading -> {
                        CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
                    }

                    is SearchResultUiState.Success -> {
                        // A successful search with no suggestions shows the invalid-location
                        // message instead of an empty list.
                        if (searchResultState.suggestions.isEmpty()) {
                            Text(
                                text = stringResource(R.string.invalid_location_error),
                                modifier = Modifier
                                    .align(Alignment.CenterHorizontally)
                                    .padding(horizontal = AppSpacing.sectionSpacing),
                                color = AppColors.secondaryText,
                                fontSize = AppFontSize.message,
                                fontFamily = interFamily
                            )
                        } else {
                            LazyColumn(
                                modifier = Modifier
                                    .fillMaxSize()
                                    .padding(top = AppSpacing.sectionSpacing, bottom = AppSpacing.itemSpacing)
                                    .background(AppColors.suggestionBackground, RectangleShape)
                            ) {
                                // Each suggestion string is both the shown label and the value
                                // passed to onSelectedSuggestion. Items have no explicit keys, so
                                // the list tracks rows by position.
                                items(searchResultState.suggestions) { suggestion ->
                                    Text(
                                        text = suggestion,
                                        modifier = Modifier
                                            .clickable { onSelectedSuggestion(suggestion) }
                                            .padding(AppSpacing.itemSpacing)
                                            .fillMaxWidth()
                                    )
                                }
                            }
                        }
                    }

                    is SearchResultUiState.Error -> {
                        // Any details carried by the error state are not read here, and the same
                        // fixed message is shown every time.
                        Text(
                            text = "Unable to complete search.",
                            modifier = Modifier
                                .align(Alignment.CenterHorizontally)
                                .padding(horizontal = AppSpacing.sectionSpacing),
                            color = Color.Red,
                            fontSize = AppFontSize.message,
                            fontFamily = interFamily
                        )
                    }
                }
            }
        }
    }
}
