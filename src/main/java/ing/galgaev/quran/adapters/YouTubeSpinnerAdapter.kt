/*
 * Shows GroupStarObj titles in a spinner, using the same spinner_youtube row for the closed
 * spinner and its dropdown. New rows are inflated once and keep their TextView in a ViewHolder
 * tag, so recycled rows skip findViewById.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import ing.galgaev.quran.R
import ing.galgaev.quran.objects.GroupStarObj

class YouTubeSpinnerAdapter(private val ctx: Context, i: Int, objects: List<Any>) : ArrayAdapter<Any?>(ctx, i, objects) {
    private var listState: ArrayList<Any>
    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return getCustomView(position, convertView)
    }

    private fun getCustomView(position: Int, convertView: View?): View {
        val mTextView: TextView
        val savedView: View
        if (convertView == null) {
            val mInflater = LayoutInflater.from(ctx)
            val layout = mInflater.inflate(R.layout.spinner_youtube, null)
            mTextView = layout.findViewById(R.id.tvFindResult)
            val vh = ViewHolder()
            vh.mTextView = mTextView
            layout.tag = vh
            savedView = layout
        } else {
            val vh = convertView.tag as ViewHolder
            mTextView = vh.mTextView
            savedView = convertView
        }
        // Every item must be a GroupStarObj, or the cast throws.
        mTextView.text = (listState[position] as GroupStarObj).title
        return savedView
    }

    private class ViewHolder {
        lateinit var mTextView: TextView
    }

    init {
        // The passed list must be an ArrayList; the cast keeps the same list object, so later
        // changes to it show up here.
        listState = objects as ArrayList<Any>
    }
}
