/*
 * A list adapter that shows Area entries, name and code, in one row layout, reusing rows through a
 * ViewHolder kept in each view's tag. setItems swaps the backing list; callers must then call
 * notifyDataSetChanged themselves, as CityPopupWindow does. OnItemPickListener is the callback
 * shape the popup uses to report a picked row.
 */
package unnamed

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import valtalio.mobile.R

abstract class BaseGenericAdapter<T>(context: Context) : BaseAdapter() {
    /**
     * Starts empty so getCount returns 0 before setItems is called.
     */
    private var items: List<Area> = ArrayList<Area>()
    private lateinit var inflater: LayoutInflater
    interface OnItemPickListener {
        fun onItemPicked(position: Int)
    }

    init {
        initInflater(context)
    }

    fun setItems(objects: List<Area>, lastPosition: Int) {
        // Keeps the caller's list reference itself, so later changes to that list show up on the
        // next refresh.
        this.items = objects
        val realLastP = if (lastPosition < 0) 0 else lastPosition
        if (realLastP >= items.size) {
            items.size
        }
    }

    private fun initInflater(context: Context) {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    /**
     * Inflates and caches the two TextViews only when no recycled view is given; recycled rows
     * reuse the holder from their tag.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        val holder: ViewHolder
        var view = convertView
        if (view == null) {
            view = inflater.inflate(R.layout.popwindow_city__item, null)
            holder = ViewHolder()
            holder.textView = view!!.findViewById<View>(R.id.textView) as TextView
            holder.numView = view.findViewById<View>(R.id.num) as TextView
            view.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }

        // getItem is typed Any, so the row is cast back to Area to read its name and code.
        val codeName = getItem(position) as Area

        holder.textView.text = codeName.name
        holder.numView.text = codeName.code

        return view
    }

    class ViewHolder {
        lateinit var textView: TextView
        lateinit var numView: TextView
    }
}
