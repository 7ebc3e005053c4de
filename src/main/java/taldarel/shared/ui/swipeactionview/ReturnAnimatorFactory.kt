/*
 * Lazy initializer for SwipeActionView's return animation: slides the container back to no offset,
 * slowing at the end, and reports every frame through performViewAnimations.
 */
package taldarel.shared.ui.swipeactionview

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator

internal class ReturnAnimatorFactory(private val swipeActionView: SwipeActionView) : () -> ObjectAnimator {
    override fun invoke(): ObjectAnimator {
        val objectAnimator = ObjectAnimator.ofFloat(swipeActionView.container, View.TRANSLATION_X, 0f)
        objectAnimator.interpolator = DecelerateInterpolator()
        objectAnimator.addUpdateListener { swipeActionView.performViewAnimations() }
        return objectAnimator
    }
}
