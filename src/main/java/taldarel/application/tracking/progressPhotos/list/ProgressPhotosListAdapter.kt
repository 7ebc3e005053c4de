/*
 * Backs a RecyclerView of progress photos; the caller assigns listItems and both callbacks. Each
 * row shows the photo's text, date and thumbnail. Tapping the row passes that photo to didSelect.
 * The row's select button toggles the photo in selectedListItems and then reports the whole
 * current selection to selectedPhotosDidChange.
 */
package taldarel.application.tracking.progressPhotos.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.taldarel.ptd.R

import taldarel.model.ProgressPhoto

class ProgressPhotosListAdapter : RecyclerView.Adapter<ProgressPhotosListAdapter.ViewHolder>() {
    /**
     * Assigning a new list does not notify the RecyclerView, so the caller must trigger the
     * refresh.
     */
    var listItems:List<ProgressPhoto> = listOf()
    var didSelect:((ProgressPhoto)->Unit)? = null
    /**
     * Keyed by adapter position, so a rebinding can restore the button state for whichever row
     * lands at that position.
     */
    var selectedListItems: MutableMap<Int, ProgressPhoto> = mutableMapOf()
    var selectedPhotosDidChange: ((List<ProgressPhoto>) -> Unit)? = null
    override fun getItemCount(): Int {
        return this.listItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_cell_progress_photo, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.title.text = this.listItems[position].text
        holder.date.text = this.listItems[position].date
        Glide.with(holder.thumb).load(this.listItems[position].photo_url).into(holder.thumb)

        // Holders are reused for different positions, so the selected state is reset on each bind.
        holder.select.isSelected = selectedListItems.containsKey(position)


        // Each bind replaces the listener with one that captures this position. For example, a
        // first tap at position 2 adds key 2, and a second tap removes it.
        holder.select.setOnClickListener {
            if (it.isSelected) {
                it.isSelected = false
                this.selectedListItems.remove(position)
            }else{
                it.isSelected = true
                this.selectedListItems[position] = this.listItems[position]
            }
            // mutableMapOf keeps insertion order, so the list follows the order in which the
            // photos were selected.
            this.selectedPhotosDidChange?.invoke(this.selectedListItems.values.toList())
        }
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var title: TextView
        var date: TextView
        var thumb: ImageView
        var select: ImageButton

        init {
            title = item.findViewById(R.id.photoTitle)
            date = item.findViewById(R.id.photoDate)
            thumb = item.findViewById(R.id.photoThumbnailView)
            select = item.findViewById(R.id.photoSelect)
            itemView.setOnClickListener {
                // adapterPosition is read when the tap happens, so it reflects the row's current
                // position.
                didSelect?.invoke(listItems[adapterPosition])
            }
        }
    }

}
