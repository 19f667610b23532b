package cc.dotdot.ddpay.ui.activity.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import cc.dotdot.ddpay.ui.component.MessageDialog
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.MultiplePermissionsState

/**
 * Tells that permissions are missing; confirming asks for them again, dismissing hides the
 * prompt. It hides itself once everything is granted.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun PermissionDeniedContent(state: MultiplePermissionsState, show: MutableState<Boolean>) {
    LaunchedEffect(state.allPermissionsGranted) {
        if (state.allPermissionsGranted) show.value = false
    }
    if (state.allPermissionsGranted) return
    MessageDialog(
        message = "需要相機、位置與通知權限才能正常使用",
        onDismiss = { show.value = false },
        onConfirm = { state.launchMultiplePermissionRequest() },
    )
}
