/*
 * Shows the view model's attachments in a full-screen dialog and sends each tapped attachment to
 * the view model handler for its type. onCreate sets the dialog style, onActivityCreated wires the
 * toolbar, list and adapter once the view exists, and onStart stretches the dialog window to fill
 * the screen.
 */
package taldarel.application.attachments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import taldarel.model.AttachmentType

/**
 * The view model arrives through the constructor, and retainInstance keeps this instance, and so
 * the view model, across configuration changes.
 */
class AttachmentsFragment(private val viewModel: AttachmentsViewModel) : DialogFragment() {

    private lateinit var adapter: AttachmentsAdapter
    private lateinit var attachmentsListView: RecyclerView

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_assessment_attachments, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
        // The style has to be set here because setStyle affects only a dialog that has not been
        // created yet.
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        view!!.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            dismiss()
        }
        // Menu item clicks are consumed and trigger no action.
        view!!.findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
            true
        }

        adapter = AttachmentsAdapter(context!!)
        attachmentsListView = view!!.findViewById(R.id.assessment_attachments)

        with(attachmentsListView) {
            layoutManager = LinearLayoutManager(this@AttachmentsFragment.context)
            adapter = this@AttachmentsFragment.adapter
        }

        // The adapter receives the items list as it stands at this point. The notify call that
        // follows is needed because assigning attachments does not refresh the list by itself.
        adapter.attachments = viewModel.items
        adapter.notifyDataSetChanged()

        // Each attachment type is sent to its own view model handler; the dialog stays open after
        // a selection.
        adapter.didSelect = {
            when (it.attachmentType) {
                AttachmentType.Video -> viewModel.didSelectVideo.invoke(it)
                AttachmentType.Spreadsheet -> viewModel.didSelectSpreadsheet.invoke(it)
                AttachmentType.Pdf -> viewModel.didSelectPdf.invoke(it)
                AttachmentType.Doc -> viewModel.didSelectDoc.invoke(it)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This is done in onStart because the dialog's window exists by then. Setting MATCH_PARENT
        // in both directions replaces the window's default size with the full screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }


}
