package taldarel.shared.ui.swipeactionview

interface SwipeGestureListener {
    /** The container moved; progress is the moved distance as a fraction of the view's width. */
    fun onSwipeChanged(swipeActionView: SwipeActionView, direction: SwipeDirection, progress: Float)

    /** Swiped far enough to the left; returning true moves the container back. */
    fun onSwipedLeft(swipeActionView: SwipeActionView): Boolean

    /** Swiped far enough to the right; returning true moves the container back. */
    fun onSwipedRight(swipeActionView: SwipeActionView): Boolean
}
