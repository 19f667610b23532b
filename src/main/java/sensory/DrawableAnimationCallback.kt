package sensory

import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable

/** Runs onEnd, when one is given, once the drawable's animation ends. */
internal class DrawableAnimationCallback(
    private val onEnd: (() -> Unit)?
) : Animatable2.AnimationCallback() {
    override fun onAnimationEnd(drawable: Drawable?) {
        onEnd?.invoke()
    }
}
