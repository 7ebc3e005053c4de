/*
 * Shows the list of progress photos, with a bottom bar whose compare and delete buttons depend on
 * how many photos are selected. The view model comes from TrackingCoordinator in onCreate. Views
 * are looked up and wired in onActivityCreated, which then calls fetchItems. fetchItems replaces
 * the adapter's list, moves the selection to the new positions by photo id and refreshes the bar.
 * deletePhoto deletes one selected photo, clears the selection and fetches again. A failed call
 * shows an ErrorDialog whose retry runs the same call.
 */
package taldarel.application.tracking.progressPhotos.list

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton

import com.taldarel.ptd.R

import taldarel.coordinators.TrackingCoordinator
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType
import taldarel.shared.ui.LoadingOverlay
import taldarel.shared.ui.setSingleTapOnClickListener

class ProgressPhotosListFragment : Fragment() {
    internal lateinit var viewModel: ProgressPhotosListViewModel
    /**
     * The fragment reads the adapter's listItems and its selectedListItems map, which is keyed by
     * list position, and replaces both on each fetch.
     */
    private val adapter = ProgressPhotosListAdapter()

    private lateinit var photosListView: RecyclerView
    private lateinit var loadingSpinner: LoadingOverlay

    private lateinit var addPhoto: FloatingActionButton
    private lateinit var comparePhoto: Button
    private lateinit var delete: ImageButton

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is assigned here, before onActivityCreated, whose click handlers and
        // fetchItems all use it.
        viewModel = TrackingCoordinator.progressPhotosListViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_progress_photos_list, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.title_tracking_progress_photos)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Without this the fragment does not receive the toolbar home item in
        // onOptionsItemSelected.
        setHasOptionsMenu(true)

        photosListView = requireView().findViewById(R.id.progress_photos_list_view)
        photosListView.layoutManager = LinearLayoutManager(context)
        photosListView.adapter = adapter

        loadingSpinner = requireView().findViewById(R.id.loadingOverlay)
        // The spinner stays visible until a fetch or delete succeeds. Error paths leave it
        // showing.
        loadingSpinner.visibility = View.VISIBLE

        addPhoto = requireView().findViewById(R.id.progress_photo_add_btn)
        addPhoto.setSingleTapOnClickListener {
            viewModel.didSelectAddPhoto()
        }

        comparePhoto = requireView().findViewById(R.id.progress_photo_compare_btn)
        comparePhoto.setOnClickListener {
            // Sends every selected photo. The button is only enabled when two or more are
            // selected.
            val selectedPhotos = adapter.selectedListItems.values.toList()
            viewModel.didSelectComparePhotos(selectedPhotos)
        }

        delete = requireView().findViewById(R.id.progress_pohoto_delete_btn)
        delete.setOnClickListener {
            val builder = AlertDialog.Builder(context)
            builder.setTitle("Delete Progress Photo?")
            builder.setMessage("This will permanently remove the selected photo.")

            // Only the positive button deletes. The neutral button closes the dialog and does
            // nothing else.
            builder.setPositiveButton("Delete") { _, _ -> deletePhoto() }
            builder.setNeutralButton("Cancel") { _, _ -> }

            val alertDialog: AlertDialog = builder.create()
            alertDialog.show()
        }

        // The adapter passes the selected photos, but only their count matters for the bar.
        adapter.selectedPhotosDidChange = { selectedPhotos ->
            updateBottomBar(selectedPhotos.size)
        }

        // Sets the bar before the first fetch, so with an empty selection both buttons start
        // disabled.
        updateBottomBar(adapter.selectedListItems.size)
        fetchItems()
    }

    fun reload() {
        fetchItems()
    }

    internal fun fetchItems() {
        viewModel.fetchItems { result ->
            if (result.isSuccess) {
                loadingSpinner.visibility = View.INVISIBLE
                // A successful but null result is shown as an empty list.
                adapter.listItems = result.getOrNull() ?: listOf()
                // Keep the selected photos selected at their places in the new list
                adapter.selectedListItems = adapter.listItems.withIndex().filter { (_, photo) -> adapter.selectedListItems.values.any { it.id == photo.id } }.associate { it.index to it.value }.toMutableMap()
                // After the remap, a photo with id 7 selected at index 0 that now sits at index 2
                // gives {2 -> photo 7}. Selected photos missing from the new list drop out, so the
                // count can shrink.
                updateBottomBar(adapter.selectedListItems.size)
                adapter.didSelect = { selectedPhoto ->
                    viewModel.didSelectPhoto(selectedPhoto)
                }
                // Rebinds everything because both the list and the selection map were replaced.
                adapter.notifyDataSetChanged()
            } else {
                // When the fragment has no activity, the lambda returns without a dialog.
                // Otherwise the dialog's retry runs fetchItems again.
                ErrorDialog.displayError(activity ?: return@fetchItems,
                    ErrorType.Loading,
                    { fetchItems() })
            }
        }
    }

    internal fun deletePhoto() {
        // With no selection nothing happens. In normal use the delete button is enabled only with
        // exactly one selected photo.
        val selectedPhoto = adapter.selectedListItems.values.toList().firstOrNull() ?: return
        loadingSpinner.visibility = View.VISIBLE

        viewModel.deleteProgressPhoto(selectedPhoto.id) { result ->
            if (result.isSuccess) {
                loadingSpinner.visibility = View.INVISIBLE
                // Clearing before the refetch means the remap in fetchItems keeps nothing
                // selected.
                adapter.selectedListItems.clear()
                updateBottomBar(adapter.selectedListItems.size)
                fetchItems()
            } else {
                // Retrying runs deletePhoto again, which reads the current selection anew.
                ErrorDialog.displayError(activity ?: return@deleteProgressPhoto,
                    ErrorType.Delete,
                    { deletePhoto() })
            }
        }
    }

    private fun updateBottomBar(selectedPhotos: Int) {
        // 0 selected disables both buttons at 0.4 alpha, 1 enables only delete, and 2 or more
        // enables only compare.
        when (selectedPhotos) {
            0 -> {
                comparePhoto.isEnabled = false
                comparePhoto.alpha = ".4".toFloat()
                delete.isEnabled = false
                delete.alpha = ".4".toFloat()
            }
            1 -> {
                comparePhoto.isEnabled = false
                comparePhoto.alpha = ".4".toFloat()
                delete.isEnabled = true
                delete.alpha = "1".toFloat()
            }
            else -> {
                comparePhoto.isEnabled = true
                comparePhoto.alpha = "1".toFloat()
                delete.isEnabled = false
                delete.alpha = ".4".toFloat()
            }
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The up arrow acts as a back press.
                activity!!.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() =
            ProgressPhotosListFragment().apply {
                // The arguments bundle is set but left empty.
                arguments = Bundle().apply { }
            }
    }
}
