/*
 * Tracks each gesture in trackTouch from both the intercept and touch callbacks, moving the
 * container's translationX with the finger once a sideways drag begins. On release finishSwipe
 * either runs the shared return animation or slides the container fully out and then asks the
 * listener whether to bring it back. Every non-zero offset, dragged or animated, is reported
 * through performViewAnimations as a direction and a fraction of the width.
 */
package taldarel.shared.ui.swipeactionview

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.abs

/**
 * A row whose last child, the container, can be dragged sideways to uncover the views behind it.
 * Releasing it past a third of the width moves it out and reports the swipe to the listener;
 * otherwise, or when the listener returns true, it moves back.
 */
class SwipeActionView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    /**
     * Set after inflation to the last child; the earlier children stay still behind it.
     */
    internal lateinit var container: View

    private var swipeGestureListener: SwipeGestureListener? = null
    /**
     * Both sides start enabled; a disabled side holds the container at 0.
     */
    private val enabledDirections = mutableSetOf(SwipeDirection.Left, SwipeDirection.Right)
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Finger position minus the container's offset at ACTION_DOWN.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * True from the move that starts a drag until the gesture ends.
     */
    private var dragging = false

    /**
     * Built once on first use and restarted for every return, so a new drag can cancel one still
     * running.
     */
    private val returnAnimator: ObjectAnimator by lazy(ReturnAnimatorFactory(this))

    override fun onFinishInflate() {
        super.onFinishInflate()
        container = getChildAt(childCount - 1)
    }

    fun setSwipeGestureListener(listener: SwipeGestureListener) {
        swipeGestureListener = listener
    }

    fun setDirectionEnabled(direction: SwipeDirection, enabled: Boolean) {
        if (enabled) enabledDirections.add(direction) else enabledDirections.remove(direction)
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        trackTouch(event)
        // Children get the touches until a drag starts; from then on this view takes the gesture
        // and the framework cancels the child's.
        return dragging
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val wasDragging = dragging
        trackTouch(event)
        if (!wasDragging && dragging) {
            // The drag takes over the touch, so a press that started on this view is cancelled
            val cancel = MotionEvent.obtain(event)
            cancel.action = MotionEvent.ACTION_CANCEL
            super.onTouchEvent(cancel)
            cancel.recycle()
        } else if (!wasDragging) {
            // Before a drag the events reach FrameLayout so clicks on this view still work; during
            // a drag they go nowhere else.
            super.onTouchEvent(event)
        }
        // Always true so the rest of the gesture keeps arriving here.
        return true
    }

    private fun trackTouch(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Subtracting the offset lets a drag resume where the container stands: offset -50
                // and a touch at x 200 give downX 250, so a move to 190 gives dx -60 and offset
                // -60.
                downX = event.x - container.translationX
                downY = event.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.x - downX
                // Starts only past the touch slop and when more sideways than vertical, so
                // vertical scrolling in a parent still works.
                if (!dragging && abs(dx) > touchSlop && abs(dx) > abs(event.y - downY)) {
                    dragging = true
                    returnAnimator.cancel()
                    // Keeps a scrolling parent from taking the rest of the gesture.
                    parent?.requestDisallowInterceptTouchEvent(true)
                }
                if (dragging) {
                    // Clamped to one width: with width 300, dx -400 gives -300; a dx toward a
                    // disabled side gives 0.
                    container.translationX = when {
                        dx < 0 && SwipeDirection.Left in enabledDirections -> maxOf(dx, -width.toFloat())
                        dx > 0 && SwipeDirection.Right in enabledDirections -> minOf(dx, width.toFloat())
                        else -> 0f
                    }
                    performViewAnimations()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    // A cancel always moves the container back; only a lift can complete a swipe.
                    finishSwipe(event.actionMasked == MotionEvent.ACTION_UP)
                }
            }
        }
    }

    private fun finishSwipe(released: Boolean) {
        val translation = container.translationX
        // With width 300, offset -120 is 0.4 of it, at least SWIPE_THRESHOLD, so a swipe; -90 is
        // 0.3, so a return. Width 0 also returns, with no division by zero.
        if (!released || width == 0 || abs(translation) / width < SWIPE_THRESHOLD) {
            returnAnimator.start()
            return
        }
        val direction = if (translation < 0) SwipeDirection.Left else SwipeDirection.Right
        animateContainer(if (translation < 0) -width.toFloat() else width.toFloat()) {
            val moveBack = when (direction) {
                SwipeDirection.Left -> swipeGestureListener?.onSwipedLeft(this)
                SwipeDirection.Right -> swipeGestureListener?.onSwipedRight(this)
            } ?: true
            if (moveBack) returnAnimator.start()
        }
    }

    private fun animateContainer(translationX: Float, onEnd: () -> Unit) {
        // A fresh animator per swipe; its end runs onEnd, which may start the return.
        ObjectAnimator.ofFloat(container, View.TRANSLATION_X, translationX).apply {
            addUpdateListener { performViewAnimations() }
            addListener(AnimationEndListener(onEnd))
            start()
        }
    }

    internal fun performViewAnimations() {
        val translation = container.translationX
        // No report at rest, so the return animation's last frame at 0 stays silent.
        if (translation == 0f || width == 0) return
        val direction = if (translation < 0) SwipeDirection.Left else SwipeDirection.Right
        // Offset 150 on width 300 reports Right with progress 0.5.
        swipeGestureListener?.onSwipeChanged(this, direction, abs(translation) / width)
    }

    companion object {
        private const val SWIPE_THRESHOLD = 0.35f
    }
}
