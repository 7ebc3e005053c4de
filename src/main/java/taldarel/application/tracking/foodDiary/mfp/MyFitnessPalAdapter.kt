/*
 * Lists meals as a vertical stack of cells, each showing a meal_name as its title above a nested
 * vertical list. The nested list is driven by a MyFitnessPalSectionAdapter that each view holder
 * creates once and keeps for as long as the cell is recycled. Callers replace the whole list
 * through update.
 */
package taldarel.application.tracking.foodDiary.mfp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.model.MyFitnessPalMeal

class MyFitnessPalAdapter(val context: Context) : RecyclerView.Adapter<MyFitnessPalAdapter.ViewHolder>() {

    var items = emptyList<MyFitnessPalMeal>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.list_cell_mfp_section, parent, false)
        return ViewHolder(layout)
    }

    /**
     * Besides setting the title, this refreshes the holder's nested adapter so the recycled cell
     * redraws whatever that adapter currently holds.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = items[position].meal_name
        holder.adapter.notifyDataSetChanged()
    }

    /**
     * Swaps in the new list and redraws every cell, because no per-item change notifications are
     * computed.
     */
    fun update(items: List<MyFitnessPalMeal>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Declared inner so it can use the outer adapter's context for the nested list's layout
     * manager and adapter.
     */
    inner class ViewHolder(item: View): RecyclerView.ViewHolder(item) {
        var title: TextView = item.findViewById(R.id.mfp_section_title)
        var list: RecyclerView = item.findViewById(R.id.mfp_section_list)
        var adapter = MyFitnessPalSectionAdapter(context)

        init {
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = adapter
        }
    }
}
