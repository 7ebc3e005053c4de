package taldarel.shared.ui.swipeactionview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class SwipeActionViewAnimateContainerClosure1x1(private val onEnd: () -> Unit) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        onEnd()
    }
}
