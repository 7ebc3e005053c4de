/*
 * Shows schedule events grouped into day sections, each with a date heading and its own nested
 * list driven by a ScheduleWeekSectionAdapter. Data binding attributes push the day map and the
 * move permission into the adapter, and each update replaces the stored value and redraws every
 * section. Each section holder forwards select, check-in toggle and move callbacks from its nested
 * adapter to this adapter's nullable handlers. The handlers are looked up when a callback fires,
 * so handlers assigned after the holders exist still take effect.
 */
package taldarel.application.schedule.week

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.taldarel.ptd.R
import taldarel.application.schedule.week.section.ScheduleWeekSectionAdapter
import taldarel.model.ScheduleEvent
import taldarel.shared.helpers.mediumDate
import taldarel.shared.helpers.strServerDate

class ScheduleWeekAdapter(private val context: Context) : RecyclerView.Adapter<ScheduleWeekAdapter.ViewHolder>() {

    /**
     * One section per key, in the map's key iteration order; each key is parsed with strServerDate
     * to make the heading.
     */
    var items: Map<String, List<ScheduleEvent>> = mapOf()
    var canMoveEvents: Boolean = false

    var didSelect: ((ScheduleEvent) -> Unit)? = null
    var didToggleCheckin: ((ScheduleEvent) -> Unit)? = null
    var didSelectMoveEvent: ((ScheduleEvent) -> Unit)? = null

    companion object {
        /**
         * The RecyclerView must already have a ScheduleWeekAdapter, because its adapter is cast to
         * that type; null data becomes an empty map, which removes all sections.
         */
        @BindingAdapter("android:weekitems")
        @JvmStatic
        fun RecyclerView.bindItems(data: Map<String, List<ScheduleEvent>>?) {
            (adapter as ScheduleWeekAdapter).updateEvents(data ?: mapOf())
        }

        /**
         * This overloads the same name by parameter type; a null value becomes false, so moving is
         * off by default.
         */
        @BindingAdapter("android:canmoveweek")
        @JvmStatic
        fun RecyclerView.bindItems(canMove: Boolean?) {
            (adapter as ScheduleWeekAdapter).updateCanMove(canMove ?: false)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_cell_schedule_list_section, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // elementAt walks the key set, so binding a section costs time in proportion to its
        // position.
        val key = items.keys.elementAt(position) ?: return
        // When the key does not parse, the heading text is set to null and the heading shows
        // empty.
        holder.title.text = key.strServerDate()?.mediumDate()

        // A missing key falls back to an empty list; the current canMoveEvents value goes along,
        // so a changed flag reaches each section when it is rebound.
        holder.adapter.update(items[key] ?: listOf(), canMoveEvents)
    }

    fun updateEvents(items: Map<String, List<ScheduleEvent>>) {
        this.items = items
        notifyDataSetChanged()
    }

    /**
     * notifyDataSetChanged rebinds every section, which is how the new flag reaches the nested
     * adapters.
     */
    fun updateCanMove(canMove: Boolean) {
        this.canMoveEvents = canMove
        notifyDataSetChanged()
    }

    inner class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {

        var title: TextView = item.findViewById(R.id.schedule_section_heading)
        var list: RecyclerView = item.findViewById(R.id.schedule_section_list)
        /**
         * Each holder keeps one section adapter for its whole life; when the holder is recycled
         * for another day, update replaces that adapter's contents.
         */
        var adapter: ScheduleWeekSectionAdapter = ScheduleWeekSectionAdapter(context)

        init {
            list.layoutManager = LinearLayoutManager(context)
            list.adapter = adapter

            // Forward section callbacks to this adapter's handlers
            adapter.didSelect = { this@ScheduleWeekAdapter.didSelect?.invoke(it) }
            adapter.didToggleCheckin = { this@ScheduleWeekAdapter.didToggleCheckin?.invoke(it) }
            adapter.didSelectMoveEvent = { this@ScheduleWeekAdapter.didSelectMoveEvent?.invoke(it) }
        }
    }

}
