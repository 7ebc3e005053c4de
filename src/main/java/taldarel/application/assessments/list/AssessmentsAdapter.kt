/*
 * Shows assessments as a list of rows, each with a name, a date and a tinted icon, ordered newest
 * first by first_live_date. Rows are built from the sorted list while the count comes from
 * listItems, and both have the same size. A tapped row's assessment is passed to didSelect.
 */
package taldarel.application.assessments.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.model.Assessment

class AssessmentsAdapter(val context: Context): RecyclerView.Adapter<AssessmentsAdapter.ViewHolder>() {
    /**
     * The list is sorted again on every access, so binding and clicks always use the current
     * listItems in the same order. Each bind does the sort again.
     */
    val sortedAssessments get() = listItems.sortedByDescending { it.first_live_date }

    var listItems: List<Assessment> = listOf()

    inner class ViewHolder(item: View): RecyclerView.ViewHolder(item) {
        init {
            itemView.setOnClickListener {
                didSelect?.let {
                    // adapterPosition indexes the sorted list, the same one onBindViewHolder used
                    // for this row, so the tapped assessment matches what is shown.
                    it(sortedAssessments[adapterPosition])
                }
            }
        }

        var title: TextView = item.findViewById(R.id.title)
        var date: TextView = item.findViewById(R.id.date)

        var icon: ImageView = item.findViewById(R.id.icon)
    }

    /**
     * While this is null, a tap on a row does nothing.
     */
    var didSelect: ((Assessment) -> Unit)? = null

    override fun getItemCount(): Int {
        return listItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
                R.layout.list_cell_form_assessment_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = sortedAssessments[position].name
        holder.date.text = sortedAssessments[position].first_live_date
        holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icon_assessment))
        holder.icon.setColorFilter(context.getColor(R.color.colorAccent))
    }
}
