/*
 * Shows a day's food diary as one list: each entry becomes a meal row, followed by an optional
 * MyFitnessPal row and an optional daily totals row. The owner supplies data through update,
 * usually via the bindItems data binding adapter. update replaces all three fields at once, and
 * getItemCount and onBindViewHolder both work out the extra rows from those same fields, so the
 * two must stay in step. Taps go out through three nullable callbacks that the host sets; a tap
 * does nothing while its callback is unset.
 */
package taldarel.application.tracking.foodDiary.list.meals

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.taldarel.ptd.R
import taldarel.model.FoodDiaryEntry
import taldarel.model.FoodDiaryMacros
import taldarel.model.MyFitnessPalMeals

class FoodDiaryMealsAdapter(val context: Context) : RecyclerView.Adapter<FoodDiaryMealsAdapter.ViewHolder>() {
    var items: List<FoodDiaryEntry> = emptyList()
    var mfp: MyFitnessPalMeals? = null
    var total: FoodDiaryMacros? = null
    /**
     * Counts MFP meals rather than checking the mfp object, so an mfp with an empty meals list
     * counts as 0 and gets no row.
     */
    val mfpMealCount: Int get() = mfp?.meals?.size ?: 0

    /**
     * The callbacks are read when a row is tapped, not when it is bound, so they can be assigned
     * after the adapter is attached.
     */
    var didSelectMeal: ((FoodDiaryEntry) -> Unit)? = null
    var didSelectMfp: ((MyFitnessPalMeals) -> Unit)? = null
    var didSelectMfpTotals: (() -> Unit)? = null

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var title: TextView = item.findViewById(R.id.food_diary_meal_title)
        var summary: TextView = item.findViewById(R.id.food_diary_meal_summary)
        var thumb: ImageView = item.findViewById(R.id.food_diary_meal_thumbnail)
        var icon: ImageView = item.findViewById(R.id.food_diary_meal_icon)
        var iconBg: ConstraintLayout = item.findViewById(R.id.food_diary_thumbnail_bg)
        var mfpIcon: ImageView = item.findViewById(R.id.food_diary_meal_mfp)
    }

    // region Overrides

    override fun getItemCount(): Int {
        // Row count is the entries plus one per extra row. Example: 3 entries, 2 MFP meals and a
        // total give 5 rows: rows 0–2 are entries, row 3 is MFP and row 4 is totals. With no
        // entries and no MFP meals the list stays empty even when total is set.
        return when {
            mfpMealCount == 0 && items.isEmpty() -> 0 // No empty cell, if no items or mfp
            mfpMealCount > 0 && total != null -> items.size + 2 // MFP meal + MFP total cells
            mfpMealCount > 0 || total != null -> items.size + 1 // MFP meal cell -or- MFP total cell
            else -> items.size // No MFP meal or totals cells
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FoodDiaryMealsAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_cell_food_diary_meal, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: FoodDiaryMealsAdapter.ViewHolder, position: Int) {
        // Holders are recycled, so any photo load left from the entry this holder showed before is
        // cleared before anything new is bound.
        Glide.with(holder.thumb).clear(holder.thumb)
        // The first row after the entries is the MFP row when there are MFP meals, and the totals
        // row otherwise.
        if (position == items.size) {
            if (mfpMealCount > 0) {
                // Show MFP meal
                holder.mfpIcon.visibility = View.VISIBLE
                holder.iconBg.setBackgroundColor(ContextCompat.getColor(context, R.color.colorMyFitnessPal))
                holder.title.text = "MyFitnessPal"
                holder.summary.text = ""
                holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.food_diary_breakfast))
                holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.white))

                // Reads mfp when tapped, so the value from the latest update is passed on.
                holder.itemView.setOnClickListener {
                    mfp?.let { didSelectMfp?.invoke(it) }
                }
            } else if (total != null) {
                // Show MFP totals
                totalCell(holder)
            } else {
                items.getOrNull(position)?.let {
                    mealCell(holder, it)
                }
            }
        } else if (position == items.size + 1) {
            if (total != null) {
                // Show MFP totals
                totalCell(holder)
            }
        } else {
            items.getOrNull(position)?.let {
                mealCell(holder, it)
            }
        }
    }

    // endregion

    // region Private
    private fun totalCell(holder: FoodDiaryMealsAdapter.ViewHolder) {
        // GONE removes the MFP badge's space in the totals row, while mealCell uses INVISIBLE,
        // which keeps that space.
        holder.mfpIcon.visibility = View.GONE
        holder.iconBg.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSeparatorGrey))
        holder.title.text = "Daily Macros Totals"
        holder.summary.text = ""
        holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.food_diary_myfitnesspaltotals))
        holder.icon.setColorFilter(ContextCompat.getColor(context, R.color.colorCharcoal))

        holder.itemView.setOnClickListener {
            total?.let {
                didSelectMfpTotals?.invoke()
            }
        }
    }

    private fun mealCell(holder: FoodDiaryMealsAdapter.ViewHolder, item: FoodDiaryEntry) {
        holder.mfpIcon.visibility = View.INVISIBLE
        holder.title.text = item.name
        holder.summary.text = item.description
        // Sets the default colour before the feedback check so a recycled holder that last showed
        // feedback does not keep the slate colour.
        holder.iconBg.setBackgroundColor(ContextCompat.getColor(context, R.color.colorCoolGrey))
        // Feedback entries get their own colour and title
        if (item.is_feedback) {
            holder.iconBg.setBackgroundColor(ContextCompat.getColor(context, R.color.colorSlate))
            holder.title.text = "Trainer Feedback"
        }

        // A non-empty photo URL is loaded into the thumbnail through Glide, and the icon is only
        // picked when there is no URL.
        if (item.photo_url.isNotEmpty()) {
            Glide.with(holder.thumb).load(item.photo_url).into(holder.thumb)
        } else {
            // Load icon based on name
            if (item.name.contains("breakfast", true)) {
                holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.food_diary_breakfast))
            } else if (item.name.contains("lunch", true)) {
                holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.food_diary_lunch))
            } else if (item.name.contains("dinner", true)) {
                holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.food_diary_dinner))
            } else if (item.name.contains("snack", true)) {
                holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.food_diary_snack))
            } else {
                holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.food_diary_other))
            }
        }

        holder.itemView.setOnClickListener {
            didSelectMeal?.invoke(item)
        }
    }

    // endregion

    fun update(items: List<FoodDiaryEntry>, mfp: MyFitnessPalMeals?, total: FoodDiaryMacros?) {
        this.items = items
        this.mfp = mfp
        this.total = total
        // Redraws the whole list, because how many extra rows there are and where they sit depends
        // on all three fields.
        notifyDataSetChanged()
    }

    // region Static Bindings
    companion object {
        /**
         * Because requireAll is false, any of the three attributes can be bound alone: unbound
         * ones arrive as null, and null items become an empty list. The RecyclerView must already
         * hold a FoodDiaryMealsAdapter, or the cast fails.
         */
        @BindingAdapter(value = ["android:items", "android:mfp", "android:total"], requireAll = false)
        @JvmStatic
        fun RecyclerView.bindItems(items: List<FoodDiaryEntry>?, mfp: MyFitnessPalMeals?, total: FoodDiaryMacros?) {
            (adapter as FoodDiaryMealsAdapter).update(items ?: emptyList(), mfp, total)
        }
    }
    // endregion
}
