/*
 * Adapts a lambda to run when an animator ends, including after a cancel.
 */
package taldarel.shared.ui.swipeactionview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndListener(private val onEnd: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        onEnd()
    }
}
