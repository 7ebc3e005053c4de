/*
 * Binds a list of AdminForm items into RecyclerView rows showing name, first live date and a
 * tinted icon, and reports taps through didSelect. Rows appear in the order given by
 * getSortedForms, which is rebuilt from listItems on every call, so binding and clicks index into
 * the same sorted view of the data.
 */
package taldarel.application.forms.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import taldarel.model.AdminForm

class FormsAdapter(val context: Context) : RecyclerView.Adapter<FormsAdapter.ViewHolder>() {

    /**
     * Replacing this list does not by itself notify the RecyclerView to redraw.
     */
    var listItems : List<AdminForm> = emptyList()
    var didSelect : ((AdminForm) -> Unit)? = null

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        var title: TextView = itemView.findViewById(R.id.title)
        var date: TextView = itemView.findViewById(R.id.date)
        var icon : ImageView = itemView.findViewById(R.id.icon)

        init {
            itemView.setOnClickListener {
                // adapterPosition indexes the sorted list, the same order used in
                // onBindViewHolder, so the tapped row's form is the one reported.
                didSelect?.invoke(getSortedForms()[adapterPosition])
            }
        }

    }

    // Unsigned forms first, then signed ones, each group in descending order
    fun getSortedForms() : List<AdminForm> {
        // Keys are the signed flag; for forms A signed, B and C unsigned, this gives false to B
        // and C, true to A.
        val formsBySigned = listItems.groupBy { it.signed }.toSortedMap()
        // Descending uses AdminForm's own comparison; a missing group gives an empty list, so an
        // empty listItems returns empty.
        val unsignedForms = formsBySigned[false]?.sortedByDescending { it } ?: emptyList()
        val signedForms = formsBySigned[true]?.sortedByDescending { it } ?: emptyList()
        return unsignedForms + signedForms
    }

    override fun getItemCount() = listItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_cell_form_assessment_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = getSortedForms()[position].name
        holder.date.text = getSortedForms()[position].first_live_date
        holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icon_text))
        if (getSortedForms()[position].signed) {
            // Signed forms get a grey icon, unsigned ones the accent colour.
            holder.icon.setColorFilter(context.getColor(R.color.colorCoolGrey))
        } else {
            holder.icon.setColorFilter(context.getColor(R.color.colorAccent))
        }
    }

}
