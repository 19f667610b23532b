package cc.dotdot.ddpay.ui.activity.main

import android.os.Build
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import cc.dotdot.ddpay.BuildConfig

/**
 * One debug status line and the colour it is drawn in.
 */
data class DebugStatus(val message: String, val color: Color = Color.Black)

/**
 * Draws the current DebugTextManager status line at the bottom of the screen; nothing while it is
 * empty.
 */
@Composable
fun DebugOverlay() {
    val status by DebugTextManager.status.collectAsState()
    if (status.message.isNotEmpty()) {
        Box(modifier = Modifier.fillMaxSize().padding(8.dp), contentAlignment = Alignment.BottomCenter) {
            Text(text = status.message, color = status.color)
        }
    }
}

/**
 * One line of build and device facts for the debug log.
 */
fun debugInfo(): String =
    "v${BuildConfig.VERSION_NAME}(${BuildConfig.VERSION_CODE}) ${Build.MANUFACTURER}-${Build.MODEL} Android ${Build.VERSION.RELEASE}"
