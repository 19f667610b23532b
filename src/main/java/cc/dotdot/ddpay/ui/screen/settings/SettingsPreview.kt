package cc.dotdot.ddpay.ui.screen.settings

import androidx.compose.runtime.Composable

/**
 * Fixed sample values fill every settings field so the content renders without a real store.
 */
private val settingsPreviewContent: @Composable () -> Unit = {
    SettingsScreenContent(
        state = SettingsUiState(
            merchantName = "示範店",
            merchantSubName = "Sample Shop",
            dsid = "iDoo storeId",
            dtid = "iDoo terminalId",
            developerId = "Tap developerId",
            muid = "Tap muid",
        ),
    )
}
