package kotlinx.android.synthetic.main.fragment_progress_photo_detail

import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.taldarel.ptd.R

// The views of fragment_progress_photo_detail, looked up in the fragment's view by id

val Fragment.photoDetailView: ImageView
    get() = requireView().findViewById(R.id.photoDetailView)

val Fragment.progressPhotoDate: TextView
    get() = requireView().findViewById(R.id.progressPhotoDate)

val Fragment.progresPhotoSubtitle: TextView
    get() = requireView().findViewById(R.id.progresPhotoSubtitle)
