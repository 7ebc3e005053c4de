/*
 * Shows a vertical list of ResultTracking entries, each with its name, the date of its latest
 * record and a fixed tracking icon, and reports taps through didSelect. Items arrive either
 * through update or through the android:items binding adapter, which looks up the RecyclerView's
 * current adapter and forwards the list to update.
 */
package taldarel.application.tracking.resultsTracking.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.model.ResultTracking

class ResultsTrackingListAdapter(val context: Context) : RecyclerView.Adapter<ResultsTrackingListAdapter.ViewHolder>() {

    var items: List<ResultTracking> = emptyList()
    var didSelect: ((result_tracking: ResultTracking) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_cell_workout_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = items[position].name
        // An entry with no latest record shows an empty date.
        holder.date.text = items[position].latest_record?.date ?: ""
        holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.icon_tracking))
    }

    fun update(items: List<ResultTracking>) {
        this.items = items
        notifyDataSetChanged()
    }

    inner class ViewHolder : RecyclerView.ViewHolder {

        var title: TextView = itemView.findViewById(R.id.workout_item_title)
        var date: TextView = itemView.findViewById(R.id.workout_item_exercises)
        var icon: ImageView = itemView.findViewById(R.id.list_menu_icon)

        constructor(item: View): super(item) {
            itemView.setOnClickListener {
                // The position is read at tap time, so the reported entry matches the current
                // items list.
                didSelect?.invoke(items[adapterPosition])
            }
        }
    }

    companion object {
        @BindingAdapter("android:items")
        @JvmStatic
        fun RecyclerView.bindItems(items: List<ResultTracking>?) {
            // The cast requires this adapter to be attached to the RecyclerView before the binding
            // runs; a null list is bound as empty.
            val listAdapter = adapter as ResultsTrackingListAdapter
            listAdapter.update(items ?: emptyList())
        }
    }
}
