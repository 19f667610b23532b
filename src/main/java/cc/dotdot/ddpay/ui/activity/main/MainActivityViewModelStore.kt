/*
 * Returns the activity's ViewModelStore on every call, so ViewModels stay scoped to that activity.
 */
package cc.dotdot.ddpay.ui.activity.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class MainActivityViewModelStore(private val activity: ComponentActivity) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
