/*
 * Shows food diary items in a RecyclerView with name, serving and thumbnail, and lets the user
 * edit each item's amount or ask to delete it. Data binding passes a new list through bindItems
 * into update, which replaces the list and redraws every row. onBindViewHolder fills each row and
 * attaches a new text watcher that writes typed amounts back into the bound view model. Deletion
 * is only reported through the didSelectDelete callback.
 */
package taldarel.application.tracking.foodDiary.add

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.taldarel.ptd.R

class FoodDiaryFoodItemsAdapter: RecyclerView.Adapter<FoodDiaryFoodItemsAdapter.ViewHolder>() {

    inner class ViewHolder(item: View): RecyclerView.ViewHolder(item) {
        var image = item.findViewById<ImageView>(R.id.food_item_image)!!
        var title = item.findViewById<TextView>(R.id.food_item_title)!!
        var serving = item.findViewById<TextView>(R.id.food_item_serving)!!
        var delete = item.findViewById<ImageButton>(R.id.delete)!!
        var amount = item.findViewById<EditText>(R.id.food_item_amount)!!
        /**
         * Keeps the watcher attached at the last bind so the next bind can detach it before
         * reusing the row; without this a recycled row would keep writing into an earlier
         * position.
         */
        var amountWatcher: TextWatcher? = null
    }

    var items: List<FoodDiaryFoodItemViewModel> = listOf()
    var didSelectDelete: ((FoodDiaryFoodItemViewModel)-> Unit)? = null

    override fun getItemCount(): Int {
        return this.items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_cell_food_diary_item, parent, false)
        return ViewHolder(item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Capitalises only the first character, for example "apple pie" becomes "Apple pie".
        holder.title.text = this.items[position].item.food_name.replaceFirstChar (Char::titlecase)
        // For example, a serving_qty of 1 and a unit of "cup" show as "1 x cup".
        holder.serving.text = String.format("%s x %s",this.items[position].item.serving_qty,this.items[position].item.serving_unit)
        Glide.with(holder.image)
            .load(this.items[position].item.photo_thumb_url)
            .into(holder.image)

        // Detaching before setText stops the text change made here from firing the old watcher and
        // overwriting another item's amount.
        holder.amount.removeTextChangedListener(holder.amountWatcher)
        holder.amount.setText(this.items[position].amount.toString())
        holder.amountWatcher = object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {  }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {  }

            override fun afterTextChanged(s: Editable?) {
                // Anything that is not a number counts as zero
                val num = s.toString().toDoubleOrNull()
                if (num != null) {
                    items[position].amount = num
                }
                else {
                    items[position].amount = 0.0
                }
            }
        }
        holder.amount.addTextChangedListener(holder.amountWatcher)

        holder.delete.setOnClickListener {
            didSelectDelete?.invoke(this.items[position])
        }
    }

    fun update(items: List<FoodDiaryFoodItemViewModel>) {
        this.items = items
        this.notifyDataSetChanged()
    }

    companion object {
        @BindingAdapter("android:items")
        @JvmStatic fun bindItems(recyclerView: RecyclerView, items: List<FoodDiaryFoodItemViewModel>?) {
            // The RecyclerView must already have this adapter set, or the cast throws; a null list
            // is shown as empty.
            val adapter = recyclerView.adapter as FoodDiaryFoodItemsAdapter
            adapter.update(items ?: emptyList())
        }
    }
}
