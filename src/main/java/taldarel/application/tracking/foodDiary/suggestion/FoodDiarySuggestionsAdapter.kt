/*
 * Lists food suggestions as tappable cells, each with a thumbnail, a capitalised name and a marker
 * for foods already in the meal being built. The shared add-meal view model from
 * TrackingCoordinator is read in two places: when binding, to show the marker, and on tap, to
 * block re-selection. In both places a match is by food_name only. Suggestions arrive through the
 * android:suggestions binding, which replaces the list and redraws every row. A tap on a
 * suggestion not yet in the meal is passed to didSelect.
 */
package taldarel.application.tracking.foodDiary.suggestion

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.taldarel.ptd.R

import taldarel.coordinators.TrackingCoordinator
import taldarel.model.FoodItemSuggestion

class FoodDiarySuggestionsAdapter: RecyclerView.Adapter<FoodDiarySuggestionsAdapter.ViewHolder>() {
    var suggestions = listOf<FoodItemSuggestion>()
    /**
     * Read once when the adapter is built, so the adapter keeps using that view model instance for
     * its lifetime.
     */
    private var viewModel = TrackingCoordinator.foodDiaryAddMealViewModel
    /**
     * While this is null, taps on free suggestions do nothing; the caller sets it to react to a
     * pick.
     */
    var didSelect : ((suggestion : FoodItemSuggestion) -> Unit)? = null

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var image = item.findViewById<ImageView>(R.id.food_item_image)
        var title = item.findViewById<TextView>(R.id.food_item_title)
        var selected = item.findViewById<ImageView>(R.id.food_item_image_selected)

        init {
            item.setOnClickListener {
                // Suggestions already added to the meal can't be selected again
                if (viewModel.items.value != null && viewModel.items.value?.size != 0 ) {
                    // Uses adapterPosition at click time, so the suggestion checked is the one
                    // currently shown in that row.
                    if (viewModel.items.value?.any { it.item.food_name == suggestions[adapterPosition].food_name  } != false) return@setOnClickListener
                }

                didSelect?.invoke(suggestions[adapterPosition])
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val suggestionCell = inflater.inflate(
            R.layout.list_cell_food_diary_suggestion, parent, false)
        return ViewHolder(suggestionCell)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Only the first character is title-cased, so "green apple" becomes "Green apple".
        holder.title.text = suggestions[position].food_name.replaceFirstChar { it.titlecase() }
        Glide.with(holder.image).load(suggestions[position].photo.thumb).into(holder.image)

        // With no meal items (null or empty) the marker is hidden below; otherwise it is shown
        // when any meal item has the same food_name.
        if (viewModel.items.value != null && viewModel.items.value?.size != 0 ) {
            val added = viewModel.items.value?.any { it.item.food_name == suggestions[position].food_name  } ?: true
            if (added) {
                holder.selected.visibility = View.VISIBLE
                return
            }
        }

        // Set explicitly because holders are recycled and may still show a marker from an earlier
        // row.
        holder.selected.visibility = View.INVISIBLE
    }

    override fun getItemCount(): Int {
        return suggestions.size
    }

    fun update(items: List<FoodItemSuggestion>) {
        suggestions = items
        // Redraws all rows, and this is the only place where the markers are refreshed after the
        // meal items change.
        notifyDataSetChanged()
    }

    companion object {
        @JvmStatic
        @BindingAdapter("android:suggestions")
        fun RecyclerView.bindItems(
            suggestions: List<FoodItemSuggestion>?
        ) {
            (adapter as FoodDiarySuggestionsAdapter).update(suggestions ?: listOf())
        }
    }
}
