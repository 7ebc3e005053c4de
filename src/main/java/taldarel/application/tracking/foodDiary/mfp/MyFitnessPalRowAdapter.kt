/*
 * Shows the nutrients of one MyFitnessPalMeal as a fixed list of eight label/value rows.
 * MyFitnessPalSectionAdapter assigns item and then calls notifyDataSetChanged, after which each
 * position is bound to one nutrient. Each value is rendered with a string template of the matching
 * field.
 */
package taldarel.application.tracking.foodDiary.mfp

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.model.MyFitnessPalMeal

class MyFitnessPalRowAdapter : RecyclerView.Adapter<MyFitnessPalRowAdapter.ViewHolder>() {

    /**
     * This must be set before the list binds. Reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: MyFitnessPalMeal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layout = LayoutInflater.from(parent.context).inflate(R.layout.list_cell_mfp_item, parent, false)
        return ViewHolder(layout)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Each position maps to one nutrient. For example, position 3 labels the row "Protein" and
        // shows item.protein.
        when (position) {
            0 -> {
                holder.label.text = "Calories"
                holder.value.text = "${item.calories}"
            }
            1 -> {
                holder.label.text = "Carbohydrates"
                holder.value.text = "${item.carbohydrates}"
            }
            2 -> {
                holder.label.text = "Fat"
                holder.value.text = "${item.fat}"
            }
            3 -> {
                holder.label.text = "Protein"
                holder.value.text = "${item.protein}"
            }
            4 -> {
                holder.label.text = "Cholesterol"
                holder.value.text = "${item.cholesterol}"
            }
            5 -> {
                holder.label.text = "Sodium"
                holder.value.text = "${item.sodium}"
            }
            6 -> {
                holder.label.text = "Sugar"
                holder.value.text = "${item.sugar}"
            }
            7 -> {
                holder.label.text = "Fiber"
                holder.value.text = "${item.fiber}"
            }
        }
    }

    /**
     * This count must stay in step with the when branches above. A position past 7 would match no
     * branch and keep the stale text of a recycled row.
     */
    override fun getItemCount() = 8

    inner class ViewHolder(item: View): RecyclerView.ViewHolder(item) {
        var label: TextView = item.findViewById(R.id.mfp_item_label)
        var value: TextView = item.findViewById(R.id.mfp_item_value)
    }
}
