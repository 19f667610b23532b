/*
 * Supplies ViewModel creation extras. It calls the given function when one is set, otherwise it
 * uses the activity's default extras.
 */
package cc.dotdot.ddpay.ui.activity.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class MainActivityCreationExtras(
    private val function: (() -> CreationExtras)?,
    private val activity: ComponentActivity,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        return function?.let {
            it.invoke()
        } ?: activity.defaultViewModelCreationExtras
    }
}
