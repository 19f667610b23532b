/*
 * Phone input preview handler that replaces the state value on every edit, so that Compose readers
 * recompose, and then logs the text.
 */
package cc.dotdot.ddpay.ui.component

import androidx.compose.runtime.MutableState
import cc.dotdot.ddpay.util.Logger
import kotlin.jvm.internal.Lambda

internal class PhoneNumberInputPreviewPixelCOnChange(
    val state: MutableState<String>
) :
    Lambda<Unit>(1), Function1<String, Unit>  {

    override fun invoke(it: String) {
        state.value = it
        Logger.log("PhoneNumberInputPreview", it)
    }
}
