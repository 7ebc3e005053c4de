/*
 * Runs once after the first layout pass of the schedule event dialog and expands its bottom sheet
 * fully. When the scrolling content is taller than its scroll view, it also raises the dialog
 * layout's minimum height so that more content shows without scrolling. The visible window height
 * caps that minimum.
 */
package taldarel.application.schedule

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.R

class ScheduleEventDialogExpandSheet(
    private val view: View,
    private val fragment: ScheduleEventDialogFragment,
    private val decorView: View?,
    private val dialogView: ConstraintLayout
) :
    ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // The listener removes itself first so it runs only once; later layouts, including the one
        // its minHeight change triggers, do not re-enter it.
        view.viewTreeObserver.removeOnGlobalLayoutListener(this)
        val dialog = fragment.dialog as BottomSheetDialog
        dialog.let {
            val bottomSheet = dialog.findViewById<FrameLayout>(R.id.design_bottom_sheet)
            val behavior = BottomSheetBehavior.from(bottomSheet!!)
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            val scrollView = view.findViewById<NestedScrollView>(com.taldarel.ptd.R.id.modal_scroll)
            val padding = scrollView.paddingTop + scrollView.paddingBottom
            val maxScrollViewHeight = scrollView.height - padding
            val contentView = scrollView.getChildAt(0)
            // Content that already fits needs no taller layout.
            if (contentView.height <= maxScrollViewHeight) {
                return
            }
            val visibleRect = Rect()
            decorView?.let {
                dialogView.let { decorLayout ->
                    //get phone screen bound
                    decorView.getWindowVisibleDisplayFrame(visibleRect)
                    val decorPadding = decorView.paddingTop + decorView.paddingBottom
                    // Take a visible frame 2000 tall, no decor padding, scroll padding 40, a
                    // layout of 1200, content of 1500 and a usable scroll height of 1000. The
                    // minimum is then min(1960, 1700) = 1700.
                    decorLayout.minHeight = Integer.min(
                        visibleRect.height() - decorPadding - padding,
                        decorLayout.height + contentView.height - maxScrollViewHeight
                    )
                }
            }
        }
    }
}
