/*
 * Builds the main activity's screen inside a full-screen Box. The activity's own content, message,
 * and toast composables are drawn first, then a permission overlay, then a loading view. The
 * permission list depends on the API level and is requested from an effect keyed on whether every
 * permission is granted. That effect and PermissionDeniedContent share one remembered flag that
 * decides whether the overlay is shown. The loading view's visibility comes from the view model's
 * event flow and the static MainViewModel.isLoadingFlow flag.
 */
package cc.dotdot.ddpay.ui.activity.main

import android.Manifest
import android.os.Build

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController

import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ui.component.DDPayLoadingView
import cc.dotdot.ddpay.ui.theme.DDPayTheme

import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberMultiplePermissionsState

/**
 * Holds the activity and its nav controller so Content can call the activity's composables and let
 * message routes navigate.
 */
@OptIn(ExperimentalPermissionsApi::class)
internal class MainActivityContent(
    private val mainActivity: MainActivity,
    private val navController: NavHostController,
) {
    @Composable
    fun Content() {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.fillMaxSize(),
        ) {

            // 初始化内容
            mainActivity.InitializeContent(navController)

            // 处理消息提示
            mainActivity.MessageEffect { route: String -> navController.navigate(route) }

            // 弹出 Toast 效果
            mainActivity.ToastEffect()

            // 弹出 Toast 内容
            mainActivity.ToastContent(mainActivity.mainViewModel)

            val permissions = arrayListOf(
                Manifest.permission.CAMERA,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE,
            ).apply {
                // POST_NOTIFICATIONS is only defined from API 33, so older devices never request
                // it; BLUETOOTH_CONNECT is only defined from API 31 and is added under its own check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    this.add(Manifest.permission.POST_NOTIFICATIONS)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    this.add(Manifest.permission.BLUETOOTH_CONNECT)
                }
            }

            val multiplePermissionsState = rememberMultiplePermissionsState(permissions)
            // Only this effect sets the flag to true; nothing here sets it back to false, so the
            // overlay stays until PermissionDeniedContent, which receives the flag, changes it.
            val showPermissionRequestContent = remember { mutableStateOf(false) }
            val isAllPermissionsGranted = multiplePermissionsState.allPermissionsGranted

            // LaunchedEffect 处理权限
            LaunchedEffect(key1 = isAllPermissionsGranted) {
                if (!isAllPermissionsGranted) {
                    showPermissionRequestContent.value = true

                    // 如果收到这个权限提示代表用户已经拒绝了，此时不再直接发起请求
                    if (!multiplePermissionsState.shouldShowRationale) {
                        multiplePermissionsState.launchMultiplePermissionRequest()
                    }
                }
            }

            // Box draws children in order, so this overlay sits above the earlier content and
            // below the loading view.
            if (showPermissionRequestContent.value) {
                DDPayTheme {
                    PermissionDeniedContent(multiplePermissionsState, showPermissionRequestContent)

                }
            }

            // 加载状态
            val viewEvent by mainActivity.mainViewModel.viewEvents.collectAsState(MainViewEvent.None)

            // Shown only when isLoadingFlow is false and the latest event is still None; if
            // isLoadingFlow is true, or any other event has arrived, it is hidden.
            DDPayLoadingView(
                visible = !MainViewModel.isLoadingFlow && viewEvent == MainViewEvent.None,
                text = stringResource(R.string.loading),
            )
        }
    }
}
