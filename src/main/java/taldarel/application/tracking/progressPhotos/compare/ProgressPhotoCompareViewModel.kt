/*
 * Holds the progress photos to be compared, fixed at construction.
 */
package taldarel.application.tracking.progressPhotos.compare

import androidx.lifecycle.ViewModel

import taldarel.model.ProgressPhoto

class ProgressPhotoCompareViewModel(val items: List<ProgressPhoto>) : ViewModel()
