package taldarel.shared.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.taldarel.ptd.R

/**
 * A full-size view that shows a spinner with a label and takes the touches meant for the views
 * below it while it is visible. Layouts show and hide it through its visibility.
 */
open class LoadingOverlay(context: Context, attrs: AttributeSet?, @StringRes label: Int) : FrameLayout(context, attrs) {

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, R.string.overlay_loading)

    init {
        inflate(context, R.layout.view_overlay, this)
        setBackgroundResource(R.color.colorOverlay)
        elevation = 8 * resources.displayMetrics.density
        isClickable = true
        findViewById<TextView>(R.id.overlayLabel).setText(label)
    }
}
