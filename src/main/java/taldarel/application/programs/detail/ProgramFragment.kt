/*
 * Hosts one program's detail screen by taking the shared ProgramViewModel from
 * ProgramsCoordinator, binding it to the layout and wiring a ProgramAdapter whose taps go back to
 * the view model. After setup it asks the view model to load the program. When the reply arrives
 * it rebuilds the options menu, so the attachments action can appear once attachments are known.
 * On failure it shows an error dialog whose retry loads again.
 */
package taldarel.application.programs.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R
import com.taldarel.ptd.databinding.FragmentProgramBinding

import taldarel.coordinators.ProgramsCoordinator
import taldarel.shared.ui.ErrorDialog
import taldarel.shared.ui.ErrorType

class ProgramFragment : Fragment() {
    private lateinit var viewModel: ProgramViewModel
    private lateinit var binding: FragmentProgramBinding
    private lateinit var adapter: ProgramAdapter
    private lateinit var workoutsListView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is read from the coordinator instead of being created here, so its
        // program item and callbacks come from whoever opened this screen.
        viewModel = ProgramsCoordinator.programViewModel
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_program, container, false)
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.title = viewModel.programItem.name
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setHasOptionsMenu(true)

        adapter = ProgramAdapter(requireContext())
        workoutsListView = requireView().findViewById(R.id.workouts_list)
        workoutsListView.layoutManager = LinearLayoutManager(context)
        workoutsListView.adapter = adapter
        adapter.didSelect = {
            viewModel.didSelectWorkout(it)
        }

        // Assigned only after the adapter is attached, because the android:workouts binding casts
        // the list's adapter to ProgramAdapter.
        binding.viewModel = viewModel

        fetchProgram()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Before the load completes, program is null and no attachments item is added, and the
        // invalidateOptionsMenu call in fetchProgram runs this check again afterwards.
        if (viewModel.program.value?.attachments?.isNotEmpty() == true) {
            inflater.inflate(R.menu.attachments_action, menu)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                activity?.onBackPressed()
                return true
            }
            R.id.action_attachments -> {
                // The item only exists when attachments were non-empty, and the empty-list
                // fallback covers a null program.
                viewModel.didSelectAttachments(viewModel.program.value?.attachments ?: listOf())
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    fun fetchProgram() {
        viewModel.fetchProgram {
            activity?.invalidateOptionsMenu()
            if (it.isFailure) {
                ErrorDialog.displayError(activity ?: return@fetchProgram, ErrorType.Loading, {
                    onCreateView(layoutInflater, null, null)
                    // Retry calls fetchProgram again, so every failure offers another retry.
                    fetchProgram()
                })
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = ProgramFragment().apply {
            arguments = Bundle().apply { }
        }
    }
}
