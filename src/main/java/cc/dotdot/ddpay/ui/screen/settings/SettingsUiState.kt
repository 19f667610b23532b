package cc.dotdot.ddpay.ui.screen.settings

/** Settings ui state. */
data class SettingsUiState(
    val loggedOut: Boolean = false,
    val progress: Boolean = false,
    val throwable: Throwable? = null,
    val merchantName: String = "",
    val merchantSubName: String = "",
    val dsid: String = "",
    val dtid: String = "",
    val developerId: String = "",
    val muid: String = "",
    val editDTID: Boolean = false,
)
