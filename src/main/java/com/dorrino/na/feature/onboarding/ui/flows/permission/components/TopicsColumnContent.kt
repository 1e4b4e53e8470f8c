package com.dorrino.na.feature.onboarding.ui.flows.permission.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.dorrino.na.core.common.state.PermissionFlowState
import com.dorrino.na.core.domain.entity.topics.Topic
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.dorrino.na.feature.onboarding.ui.flows.permission.components.header.MoreTopicsHeader
import com.dorrino.na.feature.onboarding.ui.flows.permission.state.PermissionUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The primary topics, then the "more topics" header and, while it is expanded, the secondary
 * ones. [onUpdate] hears the choice whenever it changes: the picked ids while there is an active
 * choice, else none.
 */
@Composable
fun TopicsColumnContent(
    spacing: Dp,
    state: PermissionUiState,
    primaryTopics: List<Topic>,
    secondaryTopics: List<Topic>,
    selectedTopicIds: Set<String>,
    onToggleShowMore: () -> Unit,
    onUpdate: (Set<String>) -> Unit,
    onToggleTopic: (Topic, Boolean) -> Unit,
    hasActiveChoice: Boolean,
) {
    LaunchedEffect(selectedTopicIds, hasActiveChoice) {
        onUpdate(if (hasActiveChoice) selectedTopicIds else emptySet())
    }
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        TopicsSectionContent(0, primaryTopics, selectedTopicIds, onToggleTopic).Content()
        if (secondaryTopics.isNotEmpty()) {
            Spacer(Modifier.height(spacing))
            MoreTopicsHeader(expanded = state.showMore, onToggleShowMore = onToggleShowMore)
            if (state.showMore) TopicsSectionContent(1, secondaryTopics, selectedTopicIds, onToggleTopic).Content()
        }
    }
}

/** Closing the notification settings sheet: the topics are saved as they are and the flow goes home. */
fun NotificationDialogConfirm(
    dialogState: MutableState<PermissionFlowState>,
    scope: CoroutineScope,
    preferencesViewModel: PreferencesViewModel,
    onHome: () -> Unit,
): () -> Unit = {
    dialogState.value = PermissionFlowState.FlowComplete
    scope.launch { if (preferencesViewModel.saveSelectedTopics() == null) onHome() }
}
