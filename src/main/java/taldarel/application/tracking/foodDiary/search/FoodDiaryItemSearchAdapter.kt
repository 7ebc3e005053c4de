/*
 * Lists food search results, binding each row's capitalised name and a Glide-loaded thumbnail, and
 * reports taps through the didSelect callback. New results arrive through update, either called
 * directly or through the android:results binding attribute, and each update redraws the whole
 * list. Nothing happens on a tap while didSelect is null.
 */
package taldarel.application.tracking.foodDiary.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.taldarel.ptd.R
import taldarel.model.FoodItemResult

class FoodDiaryItemSearchAdapter() : RecyclerView.Adapter<FoodDiaryItemSearchAdapter.ViewHolder>() {

    var items: List<FoodItemResult> = listOf()
    var didSelect: ((FoodItemResult) -> Unit)? = null

    override fun getItemCount(): Int {
        return items.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_cell_food_diary_search_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the first character is title-cased, so "apple pie" shows as "Apple pie".
        holder.title.text = items[position].food_name.replaceFirstChar { it.titlecase() }
        // Glide.with(view) ties the image request to the lifecycle of the view that hosts the row.
        Glide.with(holder.image).load(items[position].photo.thumb).into(holder.image)
    }

    fun update(items: List<FoodItemResult>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * Declared inner so the click listener can read the adapter's items and didSelect.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        var image: ImageView = item.findViewById<ImageView>(R.id.food_item_image)
        var title: TextView = item.findViewById<TextView>(R.id.food_item_title)

        init {
            itemView.setOnClickListener {
                // adapterPosition is read at tap time, so it reflects the row's position after any
                // updates.
                didSelect?.invoke(items[adapterPosition])
            }
        }
    }

    companion object {
        @JvmStatic
        @BindingAdapter("android:results")
        fun RecyclerView.bindItems(results: List<FoodItemResult>?) = (adapter as FoodDiaryItemSearchAdapter).update(
            results ?: listOf()
        )
    }

}
