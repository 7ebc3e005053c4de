/*
 * Binds tracking menu entries to RecyclerView rows that show a title and an icon, and reports taps
 * through didSelect. The owner sets menuItems and didSelect and then calls notifyDataSetChanged.
 * Each row reads menuItems by position both when it is bound and when it is clicked.
 */
package taldarel.application.tracking.menu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import taldarel.model.TrackingMenuItem

class TrackingMenuAdapter(val context: Context)
    : RecyclerView.Adapter<TrackingMenuAdapter.ViewHolder>() {

    /**
     * While this is null, taps on rows do nothing.
     */
    var didSelect: ((menuItem: TrackingMenuItem) -> Unit)? = null
    var menuItems: List<TrackingMenuItem> = listOf()

    override fun getItemCount(): Int {
        return menuItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_cell_menu_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = menuItems[position].title
        // The item's icon is a drawable resource id, resolved with the context given to the
        // adapter.
        holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, menuItems[position].icon))
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var title: TextView = item.findViewById(R.id.menuItemTitle)
        var icon: ImageView = item.findViewById(R.id.list_menu_icon)

        init {
            itemView.setOnClickListener {
                // The position is read at click time, not at bind time, so the item picked matches
                // the row's current place in menuItems.
                didSelect?.invoke(menuItems[adapterPosition])
            }
        }
    }
}
