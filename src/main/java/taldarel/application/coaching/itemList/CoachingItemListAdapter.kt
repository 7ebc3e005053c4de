/*
 * Binds a list of attachments to rows that show each one's name and icon, and reports a tapped row
 * through didSelect. Items arrive in one of two ways: the owner sets listItems directly and
 * notifies, or the android:items binding adapter calls update with the bound list.
 */
package taldarel.application.coaching.itemList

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
import taldarel.model.Attachment

class CoachingItemListAdapter(val context: Context): RecyclerView.Adapter<CoachingItemListAdapter.ViewHolder>() {
    var listItems: List<Attachment> = listOf()
    var didSelect: ((item: Attachment) -> Unit)? = null
    private var isSearchResults = false

    override fun getItemCount(): Int {
        return listItems.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_cell_menu_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = listItems[position].attachmentName

        // The attachment's icon is a drawable resource id, resolved against the adapter's own
        // context.
        holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, listItems[position].icon))
    }

    fun update(items: List<Attachment>) {
        isSearchResults = true
        listItems = items
        notifyDataSetChanged()
    }

    inner class ViewHolder(item: View): RecyclerView.ViewHolder(item) {
        var title: TextView = item.findViewById(R.id.menuItemTitle)
        var icon: ImageView = item.findViewById(R.id.list_menu_icon)

        init {
            itemView.setOnClickListener {
                // The item is looked up at click time from the holder's current position, so the
                // callback gets whatever list is held then.
                didSelect?.invoke(listItems[adapterPosition])
            }
        }
    }

    companion object {
        /**
         * Turns a null bound list into an empty one. The cast requires that this RecyclerView's
         * adapter is a CoachingItemListAdapter.
         */
        @JvmStatic
        @BindingAdapter("android:items")
        fun RecyclerView.bindItems(items: List<Attachment>?) {
            (adapter as CoachingItemListAdapter).update(items ?: listOf())
        }
    }
}
