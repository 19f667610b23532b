package cc.dotdot.ddpay.util;

import android.view.WindowInsetsAnimation;

/**
 * WindowInsetsCallbackCaster is a utility class that provides a method to cast
 * an Object to a WindowInsetsAnimation.Callback.
 */
public final class WindowInsetsCallbackCaster {

    /**
     * Casts a given Object to a WindowInsetsAnimation.Callback.
     *
     * @param o The Object to be cast to WindowInsetsAnimation.Callback.
     * @return The Object cast to WindowInsetsAnimation.Callback.
     */
    public static WindowInsetsAnimation.Callback asWindowInsetsAnimationCallback(Object o) {
        // This is an unchecked cast. Passing an object of another type throws ClassCastException,
        // and null passes through as null.
        return (WindowInsetsAnimation.Callback) o;
    }
}
