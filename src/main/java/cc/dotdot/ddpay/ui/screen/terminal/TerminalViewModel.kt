/*
 * Backs a terminal-selection screen: it loads the terminal list from AppManager, filters it by
 * keyword, registers the chosen terminal, and then watches TapManager until the payment service
 * reports its state. Every result lands in one TerminalViewState held in _uiState. Its viewEvent
 * field carries one-shot events that the UI resets with clearViewEvent. A typical path is
 * fetchTerminals, then selectTerminal (or the automatic branch), an optional ReplaceConfirm
 * answered by confirmReplace, then registerTerminal and finally initService. Exceptions thrown
 * inside the coroutines of registerTerminal and fetchTerminals are turned into events by the
 * shared exception handler.
 */
package cc.dotdot.ddpay.ui.screen.terminal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cc.dotdot.ddpay.R
import cc.dotdot.ddpay.ex.AppException
import cc.dotdot.ddpay.ex.AppException.ErrorCode
import cc.dotdot.ddpay.ex.AppException.ErrorType
import cc.dotdot.ddpay.model.ddpay.Terminal
import cc.dotdot.ddpay.util.AppManager
import cc.dotdot.ddpay.util.DeviceStatusUtil
import cc.dotdot.ddpay.util.NfcSettingUtil
import cc.dotdot.ddpay.util.connect.DotDotHttpException
import cc.dotdot.ddpay.util.tap.TapManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.net.UnknownHostException
import javax.inject.Inject
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class TerminalViewModel @Inject constructor(
    private val deviceStatusUtil: DeviceStatusUtil,
    private val appManager: AppManager,
    private val tapManager: TapManager,
    private val nfcSettingUtil: NfcSettingUtil,
) : ViewModel() {

    companion object {
        private const val TAG = "TerminalViewModel"
    }

    /**
     * Single source of screen state. Each writer goes through update, so concurrent coroutines
     * change it atomically and never overwrite each other's copy.
     */
    private val _uiState = MutableStateFlow(TerminalViewState())
    val uiState: Flow<TerminalViewState> = _uiState

    /**
     * Keeps the current TapManager collector so that a repeated registration can cancel it.
     * Without it, two collectors would both write registration events.
     */
    private var initServiceJob: Job? = null

    /**
     * Catches only uncaught exceptions from coroutines launched with it. An UnknownHostException
     * maps to ErrorOccurred with string L. Any other exception shows its message as Failure, or
     * ErrorOccurred with string O when the message is null or blank.
     */
    private val mCoroutineExceptionHandler = CoroutineExceptionHandler { _, throwable ->
        Timber.tag(TAG).e(throwable)
        when (throwable) {
            is UnknownHostException -> _uiState.update { state ->
                state.copy(
                    viewEvent = TerminalViewEvent.ErrorOccurred(R.string.L)
                )
            }

            else -> _uiState.update { state ->
                state.copy(
                    viewEvent = throwable.message?.run {
                        // A message of only spaces counts as blank here, so it yields
                        // ErrorOccurred(R.string.O), not an empty Failure.
                        return@run if (this.isNotBlank()) {
                            TerminalViewEvent.Failure(this)
                        } else {
                            TerminalViewEvent.ErrorOccurred(R.string.O)
                        }
                    } ?: TerminalViewEvent.ErrorOccurred(R.string.O)
                )
            }
        }
    }

    private fun initService(autoRegister: Boolean) {
        initServiceJob?.cancel()
        // collect suspends for as long as observeState keeps emitting, so the end log below runs
        // only if that flow completes without the job being cancelled.
        initServiceJob = viewModelScope.launch(Dispatchers.Main) {
            tapManager.observeState().collect {
                Timber.tag(TAG).d(
                    "tapManager.initDDPayService()=> isSuccess=${it.isSuccess}/isFailure=${it.isFailure}/exception=${
                        it.exceptionOrNull()
                    }"
                )
                // Success marks the terminal registered; autoRegister only picks which event the
                // UI receives, AutoRegistered or Registered.
                if (it.isSuccess) {
                    _uiState.update { state ->
                        state.copy(
                            registered = true,
                            viewEvent = if (autoRegister) {
                                TerminalViewEvent.AutoRegistered
                            } else {
                                TerminalViewEvent.Registered
                            },
                        )
                    }
                } else {
                    // A failure that is not an AppException falls back to UNKNOWN and Default, so
                    // isOtherError and isNFCError are both false and errorMsg is empty when there
                    // is no throwable.
                    val throwable = it.exceptionOrNull()
                    val exception = throwable as? AppException
                    val errorCode = exception?.errorCode ?: ErrorCode.UNKNOWN
                    val errorType = exception?.errorType ?: ErrorType.Default
                    _uiState.update { state ->
                        state.copy(
                            viewEvent = TerminalViewEvent.InitDDPayServiceFailure(
                                errorCode = errorCode.toString(),
                                errorMsg = throwable?.message ?: "",
                                isOtherError = errorCode == ErrorCode.STATUS_CHECK,
                                isNFCError = errorType == ErrorType.NFC,
                            )
                        )
                    }
                }
            }
            Timber.tag(TAG).d("tapManager.initDDPayService() end")

        }
    }

    /**
     * Shows Progress before any network work; the UI leaves that state only when a later event
     * replaces it.
     */
    private fun registerTerminal(terminal: Terminal, autoRegister: Boolean = false) {
        _uiState.update { state ->
            state.copy(viewEvent = TerminalViewEvent.Progress)
        }

        viewModelScope.launch(mCoroutineExceptionHandler) {
            val result = appManager.selectTerminal(terminal)
            // The token is refreshed whether or not selection succeeded; if it throws, the
            // exception handler reports the error instead of this branch.
            appManager.refreshToken()

            if (result.isSuccess) {
                // Service observation starts only after the server accepted the terminal.
                initService(autoRegister)
            } else {
                val ex = result.exceptionOrNull()

                // DotDotHttpException failures show their error detail; any other failed result
                // surfaces its message, or the generic string when it has none.
                if (ex is DotDotHttpException) {
                    _uiState.update { state ->
                        state.copy(viewEvent = TerminalViewEvent.Failure("[${ex.getErrorMessage()}] ${ex.message}"))
                    }
                } else {
                    _uiState.update { state ->
                        state.copy(viewEvent = ex?.message?.takeIf { it.isNotBlank() }?.let { TerminalViewEvent.Failure(it) } ?: TerminalViewEvent.ErrorOccurred(R.string.O))
                    }
                }
            }
        }
    }

    /**
     * Filters against the full terminals list, not the previous filtered result. An empty text
     * matches every terminal because contains("") is true.
     */
    fun changeFilterText(text: String) {
        viewModelScope.launch {
            _uiState.update { state ->
                state.copy(
                    filterTerminal = state.terminals.filter {
                        it.terminalId.contains(
                            text,
                            ignoreCase = true
                        ) || it.terminalName.contains(text, ignoreCase = true)
                    },
                    filterKeyword = text
                )
            }
        }
    }

    // 是用來接收「確認覆蓋」的登入流程，因為是在 Events 發射出去後，要再叫 viewModel 執行登入
    fun confirmReplace() {
        // Acts only while the pending event is still ReplaceConfirm; after clearViewEvent this
        // call does nothing.
        _uiState.value.viewEvent.let {
            if (it is TerminalViewEvent.ReplaceConfirm) {
                registerTerminal(it.terminal)
            }
        }
    }

    /**
     * Loads terminals and login status, then may start automatic registration.
     */
    fun fetchTerminals() {
        _uiState.update { state ->
            state.copy(viewEvent = TerminalViewEvent.Progress)
        }

        viewModelScope.launch(mCoroutineExceptionHandler) {
            val result = appManager.fetchTerminals()

            // On failure this is an empty list, but only the success branch uses it.
            val terminals = result.getOrNull() ?: emptyList()
            val isLoggedIn = appManager.isLoggedIn()

            //將 server 的狀態透過 view event 狀態事件方式要 UI 執行對應的流程
            if (result.isSuccess) {
                // Setting None here clears the Progress event set above.
                _uiState.update { state ->
                    state.copy(
                        terminals = terminals,
                        registered = isLoggedIn,
                        deviceUUID = deviceStatusUtil.device.uuid,
                        viewEvent = TerminalViewEvent.None
                    )
                }

                //如果沒有登入、只有一個 terminal 框，且尚未設定過 device => 自動進入註冊流程
                if (!isLoggedIn && terminals.size == 1 && terminals[0].device == null) {
                    // Example: not logged in, with exactly one terminal whose device is null. This
                    // call passes autoRegister true, so a successful run ends with AutoRegistered.
                    registerTerminal(terminals[0], true)
                }
            } else {
                // A failure without a message produces Failure with an empty string, unlike the
                // handler, which falls back to a string resource.
                val errorMessage = result.exceptionOrNull()?.message ?: ""
                _uiState.update { state ->
                    state.copy(
                        viewEvent = TerminalViewEvent.Failure(
                            message = errorMessage
                        )
                    )
                }
            }
        }
    }

    fun clearViewEvent() {
        _uiState.update { state ->
            state.copy(
                viewEvent = TerminalViewEvent.None
            )
        }
    }

    /**
     * Opens the NFC settings screen only for NFC errors, then always runs the caller's sign-out
     * callback.
     */
    fun handleSignOut(isNfcError: Boolean, onSignOut: () -> Unit) {
        if (isNfcError) {
            //先將本機的 NFC 設定 reset
            nfcSettingUtil.openNfcSettings()
        }

        onSignOut.invoke()
    }

    /**
     * A terminal with no device registers at once. One already bound to a device first asks the UI
     * for confirmation through ReplaceConfirm, which confirmReplace then completes.
     */
    fun selectTerminal(terminal: Terminal) {
        if (terminal.device == null) {
            registerTerminal(terminal)
        } else {
            _uiState.update { state ->
                state.copy(
                    viewEvent = TerminalViewEvent.ReplaceConfirm(terminal = terminal)
                )
            }
        }
    }
}
