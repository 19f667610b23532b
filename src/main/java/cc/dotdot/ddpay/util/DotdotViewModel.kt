/*
 * Base view model whose safeScope turns uncaught coroutine exceptions into an observable error
 * state and is cancelled when the view model is cleared.
 */
package cc.dotdot.ddpay.util

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class DotdotViewModel : ViewModel() {
    private val errorState = MutableStateFlow<Throwable?>(null)
    val errors: StateFlow<Throwable?> = errorState
    /**
     * Only the latest throwable is kept. Calling clearError lets a later equal error emit again.
     */
    private val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        "throwable: $throwable"
        errorState.value = throwable
    }
    fun clearError() {
        errorState.value = null
    }

    val safeScope: CoroutineScope by lazy {
        // This scope shares viewModelScope's Job, so cancelling either scope cancels both.
        CoroutineScope(viewModelScope.coroutineContext + exceptionHandler)
    }

    override fun onCleared() {
        super.onCleared()
        safeScope.cancel()
    }
}
