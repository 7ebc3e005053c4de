/*
 * Lists trainers in a RecyclerView, showing each trainer's full name and a circle-cropped image,
 * and reports a tapped row through didSelect. The owner assigns listItems and didSelect and then
 * calls notifyDataSetChanged, because assigning listItems alone does not refresh the rows.
 */
package taldarel.application.settings.trainerSelect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.taldarel.ptd.R
import taldarel.model.Trainer

class TrainerSelectAdapter(): RecyclerView.Adapter<TrainerSelectAdapter.ViewHolder>(){

    var listItems: List<Trainer> = listOf()
    /**
     * When this is null, taps on rows are ignored.
     */
    var didSelect: ((trainer: Trainer) -> Unit)? = null

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var title = item.findViewById(R.id.user_name) as TextView
        var image = item.findViewById(R.id.user_profile_image) as ImageView



        init {
            item.setOnClickListener {
                // The position is read at click time, not captured at bind time, so a recycled
                // holder reports the trainer it currently shows.
                didSelect?.invoke(listItems[adapterPosition])
            }
        }

    }

    override fun getItemCount(): Int {
        return listItems.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val layoutInflater = LayoutInflater.from(context)
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still applies the layout params.
        val listItem = layoutInflater.inflate(R.layout.list_cell_user_item, parent, false)
        return ViewHolder(listItem)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // For first_name Ada and last_name Lee, this shows "Ada Lee".
        holder.title.text = String.format("%s %s",listItems[position].first_name, listItems[position].last_name)
        // Calling into() on a recycled view replaces any earlier load for that view.
        Glide.with(holder.image).load(listItems[position].trainer_image).apply(RequestOptions.circleCropTransform()).into(holder.image)
    }
}
