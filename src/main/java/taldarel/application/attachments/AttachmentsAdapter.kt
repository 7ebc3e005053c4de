/*
 * Shows each attachment as a row with its name and an icon drawable, and passes a tapped row's
 * attachment to didSelect. The list is swapped by assigning attachments, and the adapter does not
 * notify itself, so the caller must call notifyDataSetChanged afterwards.
 */
package taldarel.application.attachments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import taldarel.model.Attachment

class AttachmentsAdapter(
        val context: Context
) : RecyclerView.Adapter<AttachmentsAdapter.ViewHolder>() {

    /**
     * While this is null, taps on rows do nothing.
     */
    var didSelect: ((Attachment) -> Unit)? = null

    var attachments: List<Attachment> = emptyList()


    override fun getItemCount(): Int = attachments.size

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_cell_menu_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
            holder: ViewHolder,
            position: Int
    ) {
        holder.title.text = attachments[position].name
        // The attachment's icon is a drawable resource id, resolved against the adapter's context.
        holder.icon.setImageDrawable(AppCompatResources.getDrawable(context, attachments[position].icon))
    }


    inner class ViewHolder(
            item: View
    ) : RecyclerView.ViewHolder(item) {
        val title: TextView = item.findViewById(R.id.menuItemTitle)
        var icon: ImageView = item.findViewById(R.id.list_menu_icon)
        init {
            itemView.setOnClickListener {
                // The position is read when the tap happens, not when the holder is bound, so it
                // follows the row's current place in attachments.
                didSelect?.invoke(attachments[adapterPosition])
            }
        }
    }

}
