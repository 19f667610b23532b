package cc.dotdot.ddpay.ui.screen.settings

import androidx.compose.runtime.Composable

/**
 * Fixed sample values fill every settings field so the content renders without a real store; the
 * header change callback does nothing here.
 */
private val settingsPreviewContent: @Composable () -> Unit = {
    showSettingsContent(
        uiState = SettingsUiState(
            group = "示範店",
            server = "Sample Shop",
            iDooStoreId = "iDoo storeId",
            iDooTerminalId = "iDoo terminalId",
            tapDeveloperId = "Tap developerId",
            tapMuid = "Tap muid",
        ),
        onPublishHeaderChange = { },
    )
}
