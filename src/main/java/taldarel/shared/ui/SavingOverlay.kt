/*
 * LoadingOverlay whose label comes from overlay_saving instead of the loading string.
 */
package taldarel.shared.ui

import android.content.Context
import android.util.AttributeSet
import com.taldarel.ptd.R

class SavingOverlay(context: Context, attrs: AttributeSet?) : LoadingOverlay(context, attrs, R.string.overlay_saving)
