/*
 * A RecyclerView adapter that shows each coaching menu item as a row with a title and an icon, and
 * reports a tapped row through the didSelect callback. The caller sets menuItems and didSelect and
 * then refreshes the adapter itself. ViewHolder is an inner class, so its click listener reads the
 * adapter's current list when the tap happens.
 */
package taldarel.application.coaching.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import taldarel.model.CoachingMenuItem

class CoachingMenuAdapter constructor(val context: Context): RecyclerView.Adapter<CoachingMenuAdapter.ViewHolder>() {
    /**
     * Assigning this list does not notify the RecyclerView, so callers must call
     * notifyDataSetChanged afterwards.
     */
    var menuItems: List<CoachingMenuItem> = listOf()
    var didSelect: ((CoachingMenuItem) -> Unit)? = null

    override fun getItemCount(): Int {
        return menuItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoachingMenuAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_cell_menu_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: CoachingMenuAdapter.ViewHolder, position: Int) {
        viewHolder.title.text = menuItems[position].title
        // The item's icon is a drawable resource id, resolved with the adapter's own context.
        viewHolder.icon.setImageDrawable(AppCompatResources.getDrawable(context, menuItems[position].icon))
    }

    inner class ViewHolder constructor(item: View): RecyclerView.ViewHolder(item) {
        val title: TextView = item.findViewById(R.id.menuItemTitle)
        var icon: ImageView = item.findViewById(R.id.list_menu_icon)

        init {
            itemView.setOnClickListener {
                // The position is read at click time, so the item comes from whatever list the
                // adapter holds then.
                didSelect?.invoke(menuItems[adapterPosition])
            }
        }
    }
}
