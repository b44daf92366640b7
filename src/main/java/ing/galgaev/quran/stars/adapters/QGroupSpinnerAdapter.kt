/*
 * Shows each group as a row with a title and a checkbox, in both the closed spinner and its
 * drop-down list, using the list passed to the constructor as the data. When the user ticks a box,
 * the new state is written to that group's isSelected. The row position and checkbox are then
 * passed to the hosting Context, which must implement MyAdapterClickListner. The isFromView flag
 * keeps state restored while binding a row from being reported as a user action.
 */
package ing.galgaev.quran.stars.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.TextView
import ing.galgaev.quran.R
import ing.galgaev.quran.intrface.MyAdapterClickListner
import ing.galgaev.quran.objects.GroupStarObj

class QGroupSpinnerAdapter
    (private val mContext: Context,
     resource: Int,
     objects: List<GroupStarObj>) : ArrayAdapter<GroupStarObj>(mContext, resource, objects) {
    // The cast runs at construction, so a Context that does not implement MyAdapterClickListner
    // throws a ClassCastException here.
    private val myClickListner: MyAdapterClickListner = mContext as MyAdapterClickListner
    // The cast keeps the same list reference the caller passed, so isSelected changes made below
    // are visible through the caller's objects; a non-ArrayList list throws here.
    private var listState: ArrayList<GroupStarObj> = objects as ArrayList<GroupStarObj>
    private var isFromView = false



    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView, parent)
    }



    // Inflates a row only when there is no recycled view, and caches its two child views in a
    // ViewHolder stored in the view's tag.
    private fun getCustomView(position: Int, convertView: View?, parent: ViewGroup): View {
        val adapter: QGroupSpinnerAdapter
        var view = convertView

        val holder: ViewHolder
        if (view == null) {
            val layoutInflator = LayoutInflater.from(mContext)
            view = layoutInflator.inflate(R.layout.spinner_chb_item, null)

            holder = ViewHolder()
            holder.mTextView = view!!.findViewById<View>(R.id.tvFindResult) as TextView
            holder.mCheckBox = view.findViewById<View>(R.id.checkbox) as CheckBox
            view.tag = holder
        }
        else {
            holder = view.tag as ViewHolder
        }
        holder.mTextView?.text = listState[position].title
        // Suppresses the listener while the checked state is restored from data
        isFromView = true
        holder.mCheckBox?.isChecked = listState[position].isSelected
        isFromView = false
        // The row position lives in the checkbox tag, so the listener reads the row the recycled
        // view is bound to now, not the one it was first created for.
        holder.mCheckBox?.tag = position
        adapter = this
        // This listener is set after isChecked is restored, so while isChecked changes the
        // listener left from the view's previous binding may fire; isFromView being true at that
        // moment is what silences it.
        holder.mCheckBox?.setOnCheckedChangeListener{ buttonView, isChecked ->
            val getPosition = buttonView.tag as Int
            if (!isFromView) {
                adapter.listState[getPosition].isSelected = isChecked
                myClickListner.simpleClick(getPosition, buttonView)
            }
        }

        return view
    }

    private inner class ViewHolder {
        lateinit var mTextView: TextView
        lateinit var mCheckBox: CheckBox
    }

}
