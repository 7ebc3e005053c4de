/*
 * Shows users as rows with their full name and a circular profile image, and reports taps through
 * a callback. Data arrives through update, either directly or through the data-binding attribute
 * "android:items", which replaces the whole list and redraws every row. Each view holder looks up
 * its views once and sends clicks to didSelect with the user at its current adapter position.
 */
package taldarel.application.settings.clientSelect

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.taldarel.ptd.R

import taldarel.model.User

class ClientSelectAdapter :
    RecyclerView.Adapter<ClientSelectAdapter.ViewHolder>() {

    var items: List<User> = emptyList()
    /**
     * Called with the tapped user; while null, taps do nothing.
     */
    var didSelect: ((User) -> Unit)? = null

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item = LayoutInflater
            .from(parent.context)
            .inflate(R.layout.list_cell_user_item, parent, false)

        return ViewHolder(item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // First and last name are joined with a single space, e.g. "Ann" and "Lee" give "Ann Lee".
        holder.title.text = String.format("%s %s", items[position].first_name, items[position].last_name)

        // When profile_image is null the image view is cleared, so a recycled row does not keep
        // the previous user's picture.
        items[position].profile_image?.let {
            Glide.with(holder.image)
                .load(it)
                .apply(RequestOptions.circleCropTransform())
                .into(holder.image)
        } ?: Glide.with(holder.image).clear(holder.image)
    }

    fun update(items: List<User>) {
        this.items = items
        // No diffing is done, so every visible row is rebound after each update.
        notifyDataSetChanged()
    }

    companion object {
        /**
         * A null list is treated as empty; the RecyclerView must already have a
         * ClientSelectAdapter set, or the cast fails.
         */
        @BindingAdapter("android:items")
        @JvmStatic
        fun RecyclerView.bindItems(items: List<User>?) {
            (adapter as ClientSelectAdapter).update(items ?: emptyList())
        }
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        var title: TextView
        var image: ImageView

        init {
            title = item.findViewById(R.id.user_name)
            image = item.findViewById(R.id.user_profile_image)
            // adapterPosition is read at click time, so it matches the row's current position
            // rather than the one it was created at.
            itemView.setOnClickListener { didSelect?.invoke(items[adapterPosition]) }
        }
    }
}
