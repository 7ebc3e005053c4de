/*
 * Shows an attachment inline. Its name becomes the action bar title, its HTML body fills a text
 * view, and the action bar's up arrow acts as a back press.
 */
package taldarel.application.coaching.textdocs

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.taldarel.ptd.R
import taldarel.model.Attachment

/** Shows a text document's body in place, under the action bar. */
class TextDocViewerFragment(private val item: Attachment) : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Retaining keeps the item passed to the constructor across configuration changes.
        retainInstance = true
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_text_doc_viewer, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as AppCompatActivity).supportActionBar?.title = item.name

        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Without opting into the options menu, taps on the up arrow would never reach
        // onOptionsItemSelected.
        setHasOptionsMenu(true)

        requireView().findViewById<TextView>(R.id.coaching_text_doc_body).text = Html.fromHtml(item.body.orEmpty())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == android.R.id.home -> {
                // Up is treated as a back press, so it leaves through the same path as the system
                // back button.
                requireActivity().onBackPressed()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }
}
