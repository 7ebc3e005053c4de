/*
 * Holds only the callback run when a tracking menu item is chosen.
 */
package taldarel.application.tracking.menu

import androidx.lifecycle.ViewModel

import taldarel.model.TrackingMenuItem

class TrackingMenuViewModel(var didSelectMenuItem: (TrackingMenuItem) -> Unit) : ViewModel()
