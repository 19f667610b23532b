/*
 * Shows Compose content on a second Display through an Android Presentation, borrowing the host
 * activity's lifecycle, saved state and view models. Callers pass content through setContent, and
 * a debug overlay is composed after it.
 */
package cc.dotdot.ddpay.ui.component

import android.annotation.SuppressLint
import android.app.Presentation
import android.os.Bundle
import android.view.Display
import android.view.Window
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeViewModelStoreOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import cc.dotdot.ddpay.ui.activity.main.DebugOverlay

class ComposePresentation(
    private val activity: ComponentActivity,
    display: Display
) : Presentation(activity, display) {

    init {
        // Window features must be requested before content is added, which happens in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    private val composeView: ComposeView by lazy {
        // The Presentation's window has no lifecycle or view-model owners of its own, so without
        // these the ComposeView could not compose; disposal follows the activity's lifecycle.
        ComposeView(activity).apply {
            setViewTreeLifecycleOwner(activity)
            setViewTreeSavedStateRegistryOwner(activity)
            setViewTreeViewModelStoreOwner(activity)
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        }
    }

    /**
     * The view is created lazily, so content can be set before or after onCreate.
     */
    fun setContent(content: @Composable () -> Unit) {
        this.composeView.setContent {
            content()
            DebugOverlay()
        }
    }

    @SuppressLint("MissingInflatedId")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(composeView)
    }


}
