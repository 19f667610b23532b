/*
 * Plays the logo animation. applyConfig tints the two mask images with the backdrop colour, and
 * the two halves and three marks with the foreground colour. show makes the view visible and then,
 * on the next turn of the queue, starts the animated drawables of the masks and marks. The halves
 * are not started. It also slides the whole view from a third of its width back to its resting
 * position over 1250 ms. When the slide ends it waits 80 ms, goes GONE and invokes the callback.
 */
package com.pelvinex.internal

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Animatable2
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Interpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.animation.PathInterpolatorCompat
import com.pelvinex.R
import sensory.DrawableAnimationCallback
import sensory.SensoryConfig
import sensory.SensoryEffect

internal class LogoElement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), SensoryEffect {
    val leftMask: ImageView
    val leftHalf: ImageView
    val rightMask: ImageView
    val rightHalf: ImageView
    val centerMark: ImageView
    val middleMark: ImageView
    val outerMark: ImageView

    init {
        val inflater = LayoutInflater.from(context)
        val rootView = inflater.inflate(R.layout.logo_element, this, true)
        leftMask = rootView.findViewById(R.id.v_left_mask)!!
        leftHalf = rootView.findViewById(R.id.v_left)!!
        rightMask = rootView.findViewById(R.id.v_right_mask)!!
        rightHalf = rootView.findViewById(R.id.v_right)!!
        centerMark = rootView.findViewById(R.id.i)!!
        middleMark = rootView.findViewById(R.id.s)!!
        outerMark = rootView.findViewById(R.id.a)!!
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun applyConfig(config: SensoryConfig) {
        val backdropColor: ColorStateList = ColorStateList.valueOf(
            config.backdropColor
        )
        leftMask.setImageTintList(backdropColor)
        rightMask.setImageTintList(backdropColor)
        val foregroundColor: ColorStateList = ColorStateList.valueOf(
            config.foregroundColor
        )
        leftHalf.setImageTintList(foregroundColor)
        rightHalf.setImageTintList(foregroundColor)
        centerMark.setImageTintList(foregroundColor)
        middleMark.setImageTintList(foregroundColor)
        outerMark.setImageTintList(foregroundColor)
    }

    override fun show(context: Context, callback: (() -> Unit)?) {
        visibility = View.VISIBLE
        // Posting gives layout a chance to set the width that slideThenHide reads; with a width of
        // 0 the slide starts and ends at 0.
        post {
            startDrawableAnimation(this, leftMask)
            startDrawableAnimation(this, rightMask)
            startDrawableAnimation(this, centerMark)
            startDrawableAnimation(this, middleMark)
            startDrawableAnimation(this, outerMark)
            slideThenHide(callback)
        }
    }

    /**
     * The cast throws ClassCastException if the image's drawable is not an Animatable2, and a
     * callback is registered again on each show.
     */
    private fun startDrawableAnimation(element: LogoElement, view: ImageView) {
        val animatable = (view.drawable as Animatable2)
        animatable.registerAnimationCallback(DrawableAnimationCallback(null))
        animatable.start()
    }

    private fun slideThenHide(callback: (() -> Unit)?) {
        // Cubic Bézier control points (0.9, 0) and (0.1, 1) give a slow start, a fast middle and a
        // slow finish.
        val interpolator = PathInterpolatorCompat.create(0.9f, 0.0f, 0.1f, 1.0f)
        // For example, a width of 900 px starts the view 299.7 px to the right and moves it to 0.
        val animator = ObjectAnimator.ofFloat(this, "translationX", width * 0.333f, 0.0f).apply {
            setInterpolator(interpolator)
            duration = 1250L
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationCancel(animation: Animator) {
                }

                // Also reached after a cancel, because Animator calls onAnimationEnd after
                // onAnimationCancel; the 80 ms delay keeps the final frame on screen before the
                // view hides.
                override fun onAnimationEnd(animation: Animator) {
                    postDelayed({
                        visibility = View.GONE
                        callback?.invoke()
                    }, 80)
                }

                override fun onAnimationRepeat(animation: Animator) {
                }

                override fun onAnimationStart(animation: Animator) {
                }

            })
        }
        // Starting is posted one more queue turn after the drawable animations begin.
        post { animator.start() }
    }


}
