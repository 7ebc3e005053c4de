/*
 * Shows messenger channels as RecyclerView rows with the name, the last message text and an icon
 * tinted by unread state. The list arrives through update, called either directly or from the
 * "android:items" binding adapter, and each update redraws every row. Row taps read the channel at
 * the row's current position and pass it to the didSelect callback.
 */
package taldarel.application.messages.channels

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import taldarel.model.MessengerChannel

class MessengerChannelsAdapter(val context: Context) : RecyclerView.Adapter<MessengerChannelsAdapter.ViewHolder>() {

    /**
     * Replaced as a whole by update and never changed in place; click handling reads it by
     * position, so it must match the rows last bound.
     */
    var items: List<MessengerChannel> = emptyList()

    override fun getItemCount(): Int = items.size

    /**
     * No diff is computed, so notifyDataSetChanged rebinds every visible row even if only one
     * channel changed.
     */
    fun update(items: List<MessengerChannel>) {
        this.items = items
        notifyDataSetChanged()
    }

    var didSelect: ((MessengerChannel) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_cell_messenger_channel, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = items[position].name
        holder.lastMessage.text = items[position].last_message_text

        // One or more unread keys gives the accent tint, for example two keys gives accent and an
        // empty list gives cool grey. Both branches set a filter, so a recycled row never keeps
        // its previous tint.
        if (items[position].unread_message_keys.size > 0) holder.icon.setColorFilter(context.getColor(R.color.colorAccent))
        else holder.icon.setColorFilter(context.getColor(R.color.colorCoolGrey))
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var name: TextView = item.findViewById(R.id.messenger_channel_name)
        var lastMessage: TextView = item.findViewById(R.id.messenger_channel_last_message)
        var icon: ImageView = item.findViewById(R.id.list_menu_icon)

        init {
            itemView.setOnClickListener {
                // The position is read at click time rather than bind time, so a recycled holder
                // reports the channel it currently shows.
                didSelect?.invoke(items[adapterPosition])
            }
        }
    }

    companion object {
        @JvmStatic
        @BindingAdapter("android:items")
        fun RecyclerView.bindItems(items: List<MessengerChannel>?) {
            (adapter as MessengerChannelsAdapter).update(items?: listOf())
        }
    }
}
