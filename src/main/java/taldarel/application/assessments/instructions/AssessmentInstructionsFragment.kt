/*
 * Dialog fragment that receives its AssessmentInstructionsViewModel through the constructor.
 * onCreate sets the full-screen style, and onCreateView inflates the layout. onActivityCreated
 * puts the assessment name in the toolbar and the instructions, parsed as HTML, in the text view.
 * onStart stretches the window.
 */
package taldarel.application.assessments.instructions

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.taldarel.ptd.R

/** Shows how to carry out an assessment, in a full-screen dialog. */
class AssessmentInstructionsFragment(private val viewModel: AssessmentInstructionsViewModel) : DialogFragment() {

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_assessment_instructions, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // retainInstance keeps this instance across configuration changes, so the view model
        // passed to the constructor survives rotation.
        retainInstance = true
        setStyle(STYLE_NORMAL, R.style.AppTheme_FullScreenDialog)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val toolbar = view!!.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = viewModel.item.name
        toolbar.setNavigationOnClickListener {
            dismiss()
        }

        // A null instructions string becomes empty text rather than failing.
        view!!.findViewById<TextView>(R.id.assessment_instructions_text).text =
                Html.fromHtml(viewModel.item.instructions.orEmpty())
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then, and the size makes the dialog
        // fill the screen.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dialog?.window?.setWindowAnimations(R.style.AppTheme_Slide)
    }
}
