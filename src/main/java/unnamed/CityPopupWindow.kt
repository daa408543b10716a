/*
 * A focusable, wrap-content popup with a transparent background that hosts a ListView of Area
 * rows. A row click dismisses the popup first and then reports the row position to the registered
 * OnItemPickListener. setData pushes a new list into the adapter and refreshes it.
 */
package unnamed

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import valtalio.mobile.R

class CityPopupWindow(private val context: Context) : PopupWindow(context), AdapterView.OnItemClickListener {
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        this.dismiss()
        // The position indexes the list last passed to setData; with no listener set the click
        // only dismisses.
        listener?.onItemPicked(position)
    }

    private var listener: BaseGenericAdapter.OnItemPickListener? = null
    private lateinit var listView: ListView
    private lateinit var adapter: StringListView

    init {
        initView()
    }

    fun setOnItemPickListener(listener: BaseGenericAdapter.OnItemPickListener) {
        this.listener = listener
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.popwindow_city_layout, null)
        contentView = view
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        listView = view.findViewById<View>(R.id.listview) as ListView
        // The adapter is kept in a field so setData can feed it later.
        adapter = StringListView(context)
        listView.adapter = adapter
        listView.onItemClickListener = this

    }

    fun setData(list: List<Area>?, lastLastPosition: Int) {
        // A null list or a position of -1 leaves the current rows untouched, with no refresh.
        if (list == null || lastLastPosition == -1) {
            return
        }
        adapter.setItems(list, lastLastPosition)
        adapter.notifyDataSetChanged()
    }
}
