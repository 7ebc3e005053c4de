/*
 * Shows one progress photo on its own screen. newInstance stores the ProgressPhoto in the
 * arguments bundle under "photo", and onCreate reads it back. onCreateView inflates the layout,
 * and onActivityCreated then sets up the host activity's action bar and fills the image and the
 * two text views. The Up arrow is handled through the activity's back behaviour.
 */
package taldarel.application.tracking.progressPhotos.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.taldarel.ptd.R

import kotlinx.android.synthetic.main.fragment_progress_photo_detail.*

import taldarel.model.ProgressPhoto

/**
 * A simple [Fragment] subclass.
 * Use the [ProgressPhotoDetailFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ProgressPhotoDetailFragment : Fragment() {

    private lateinit var photo: ProgressPhoto

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast is non-null, so a fragment created without newInstance, and so with no "photo"
        // argument, throws here. Arguments survive recreation, so photo is restored after a
        // rotation.
        this.photo = this.arguments?.getSerializable("photo") as ProgressPhoto

    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_progress_photo_detail, container, false)
    }

    /**
     * The synthetic view references resolve only after onCreateView has returned its view, so the
     * views are filled here and not in onCreate. The host must be an AppCompatActivity, or the
     * casts below throw.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (this.activity as AppCompatActivity).supportActionBar?.title = ""
        (this.activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Without this call, onOptionsItemSelected never receives the Up arrow item.
        this.setHasOptionsMenu(true)

        // Loads the full-size original_url, while the list rows load photo_url.
        Glide.with(photoDetailView).load(this.photo.original_url).into(photoDetailView)
        progressPhotoDate.text = this.photo.date
        progresPhotoSubtitle.text = this.photo.text
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // This is the id of the Up arrow enabled in onActivityCreated. Returning true consumes
            // the event.
            android.R.id.home -> {
                this.activity!!.onBackPressed()

                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment ProgressPhotoDetailFragment.
         */
        @JvmStatic
        fun newInstance(photo: ProgressPhoto) =
                ProgressPhotoDetailFragment().apply {
                    // This key must match the one read in onCreate.
                    arguments = Bundle().apply {
                        putSerializable("photo", photo)
                    }
                }
    }
}
