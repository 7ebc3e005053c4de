/*
 * Shows a fixed list of six drink kinds, each row with its count from one FoodDiaryDrink object
 * and buttons that report the row position through the increase and decrease callbacks. Data
 * binding pushes the drink object in through the bindItems extension, which calls update to store
 * it and redraw every row. Because onBindViewHolder reads the lateinit drinks field, update has to
 * run before any row is bound.
 */
package taldarel.application.tracking.foodDiary.list.drinks

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.taldarel.ptd.R

import taldarel.model.FoodDiaryDrink

class FoodDiaryDrinksAdapter(val context: Context, val didIncreaseDrink: (Int) -> Unit,
                             val didDecreaseDrink: (Int) -> Unit) : RecyclerView.Adapter<FoodDiaryDrinksAdapter.ViewHolder>(), AdapterView.OnItemSelectedListener {
    /**
     * The order here fixes the row positions handed to the callbacks: for example, 0 is Water and
     * 3 is Juice.
     */
    private var drinkItems = listOf("Water", "Coffee", "Tea", "Juice", "Milk", "Alcohol")
    override fun getItemCount(): Int = drinkItems.size
    lateinit var drinks: FoodDiaryDrink

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_cell_food_diary_drink,
                    parent, false))

    /**
     * The row label picks which count field of drinks is shown: position 2 gives "Tea", so the row
     * shows drinks.tea.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = drinkItems[position]
        when (drinkItems[position]) {
            "Tea" -> {
                holder.total.text = drinks.tea.toString()
                holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.food_diary_tea))
            }
            "Milk" -> {
                holder.total.text = drinks.milk.toString()
                holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.food_diary_milk))
            }
            "Juice"  -> {
                holder.total.text = drinks.juice.toString()
                holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.food_diary_juice))
            }
            "Water"  -> {
                holder.total.text = drinks.water.toString()
                holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.food_diary_water))
            }
            "Alcohol" -> {
                holder.total.text = drinks.alcohol.toString()
                holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.food_diary_water))
            }
            "Coffee" -> {
                holder.total.text = drinks.coffee.toString()
                holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.food_diary_coffe))
            }
            else -> { /*Do nothing*/ }
        }
        // Listeners are set again on every bind and capture this bind's position, so a recycled
        // holder reports its new row rather than the old one.
        holder.decrease.setOnClickListener {
            didDecreaseDrink(position)
        }
        holder.increase.setOnClickListener {
            didIncreaseDrink(position)
        }
    }

    override fun onItemSelected(parent: AdapterView<*>, view: View, pos: Int, l: Long) {
    }

    override fun onNothingSelected(parent: AdapterView<*>) { }

    /**
     * Looks up the five child views once for each inflated cell, so later binds only set values on
     * them.
     */
    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var title: TextView = item.findViewById(R.id.food_diary_drink_title)
        var total: TextView = item.findViewById(R.id.food_diary_drink_total)
        var icon: ImageView = item.findViewById(R.id.food_diary_drink_icon)
        var increase: ImageButton = item.findViewById(R.id.food_diary_drink_quantity_increase)
        var decrease: ImageButton = item.findViewById(R.id.food_diary_drink_quantity_decrease)
    }

    companion object {
        @BindingAdapter("android:item")
        @JvmStatic
        fun RecyclerView.bindItems(item: FoodDiaryDrink?) {
            // Requires the RecyclerView's adapter to already be a FoodDiaryDrinksAdapter; the
            // fragment attaches one in onActivityCreated.
            with(adapter as FoodDiaryDrinksAdapter) {
                // A null item becomes a FoodDiaryDrink with all six counts at zero, so every row
                // still has a value to show.
                update(item ?: FoodDiaryDrink("", 0, 0, 0, 0, 0, 0))
            }
        }
    }

    /**
     * One object feeds all six rows, so the whole object is replaced and every row is refreshed
     * together.
     */
    fun update(item: FoodDiaryDrink) {
        drinks = item
        notifyDataSetChanged()
    }
}
