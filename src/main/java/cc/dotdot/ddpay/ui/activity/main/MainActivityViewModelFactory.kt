/*
 * Returns the activity's default ViewModel factory each time it is invoked, for callers that
 * expect a factory supplier.
 */
package cc.dotdot.ddpay.ui.activity.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class MainActivityViewModelFactory(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
