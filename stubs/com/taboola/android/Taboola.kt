// Stand-in for the Taboola SDK (com.taboola.android, not served here): a plain ad stand-in. A
// classic page builds compose units that show a labelled "Sponsored content" block of the
// placement and report their appearance; no ads are fetched.
package com.taboola.android

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.taboola.android.listeners.TBLClassicListener

object Taboola {
    @JvmStatic
    fun getClassicPage(pageUrl: String, pageType: String) = TBLClassicPage(pageUrl, pageType)
}

class TBLClassicPage(val pageUrl: String, val pageType: String) {
    fun buildComposeUnit(
        context: Context,
        placement: String,
        mode: String,
        placementType: Int,
        listener: TBLClassicListener,
    ) = TBLClassicComposeUnit(this, placement, mode, placementType, listener)
}

class TBLClassicComposeUnit(
    val page: TBLClassicPage,
    val placement: String,
    val mode: String,
    val placementType: Int,
    val listener: TBLClassicListener,
) {
    /** How often the unit was reported visible. */
    var appearances = 0
        private set

    fun appearance() {
        appearances++
    }

    @Composable
    fun GetClassicUnitView() {
        Box(Modifier.fillMaxWidth().heightIn(min = 80.dp).background(Color(0xFFE0E0E0)).padding(12.dp)) {
            Text("Sponsored content: $placement", color = Color(0xFF202020))
        }
    }
}
