package com.dorrino.na.core.ui.viewmodel.vizbee

import androidx.lifecycle.ViewModel
import com.dorrino.na.core.common.service.CastController
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/** The cast remote card's model: the casting connection it controls. */
@HiltViewModel
class VizbeeCustomPlayerCardViewModel @Inject constructor(val connection: CastController) : ViewModel()
