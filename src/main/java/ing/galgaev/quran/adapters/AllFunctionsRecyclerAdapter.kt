/*
 * Builds the main menu grid from a list of Panel entries. Position 0 is always a header, entries
 * with group_type 1 become section separators, and every other entry becomes a clickable icon
 * tile. Layouts, colours and the header look are chosen from the theme version, which is read once
 * when the adapter is created. Touch taps, Enter/centre/space key presses and the header's
 * shortcut icons all go to the single ItemClickListener. Header shortcuts report position 0.
 * setOnClickListener must be called before any of these can fire.
 */
package ing.galgaev.quran.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ing.galgaev.quran.R
import ing.galgaev.quran.common.StartQuranMode
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.common.UtilsTime
import ing.galgaev.quran.menu.MenuFMainUI
import ing.galgaev.quran.objects.Panel

class AllFunctionsRecyclerAdapter
(private val ctx: Context, private val mData: ArrayList<Panel>) : RecyclerView.Adapter<RecyclerView.ViewHolder?>()
{
    // lateinit, so any tap or key press before setOnClickListener is called throws
    // UninitializedPropertyAccessException.
    private lateinit var mClickListener: ItemClickListener
    // Theme colours and the theme version are read once here, so a theme change only shows up in a
    // newly created adapter.
    private val itemTextColor: Int = Theme.fetchThemeColor(R.attr.themeIconsAllTextColor, ctx)
    private val mInflater: LayoutInflater = LayoutInflater.from(ctx)
    private val themeVer: Int = MenuFMainUI.getThemeVer(ctx)
    private val itemIconColor: Int = Theme.fetchThemeColor(R.attr.themeIconsAllIconColor, ctx)
    // The saved position of the tile that gets the delayed shake animation. The default of 0 is
    // the header, which onBindViewHolder skips, so by default no tile animates.
    private val lastItemPos: Int = StartQuranMode.getCommPref(ctx).getInt("all_func_last_item", 0)
    private val animShake: Animation = AnimationUtils.loadAnimation(ctx, R.anim.rotate_last_item)

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val ver = themeVer
        // Theme version 11 and above use the second tile layout; only version 11 uses its own
        // separator layout.
        val itemViewLayout = if (ver >= 11) R.layout.all_function_regular2_item else R.layout.all_function_regular_item
        val itemViewSeparator = if (ver == 11) R.layout.all_function_separator_rustam else R.layout.all_function_separator

        // The view types come from getItemViewType: 0 is the header, 1 is a tile, 2 is a
        // separator. Only tiles are made focusable, so D-pad navigation skips the header and the
        // separators.
        when (viewType) {
            0 -> {
                val view = mInflater.inflate(getThemeHeader(), parent, false)
                view.isFocusable = false
                view.isFocusableInTouchMode = false
                return HeaderViewHolder(view)
            }
            1 -> {
                val view = mInflater.inflate(itemViewLayout, parent, false)
                view.isFocusable = true
                view.isFocusableInTouchMode = true
                return ViewHolder(view)
            }
            2 /*GROUP*/ -> {
                val view = mInflater.inflate(itemViewSeparator, parent, false)
                view.isFocusable = false
                view.isFocusableInTouchMode = false
                return GroupHolder(view)
            }
        }
        // Any other view type falls back to a normal tile.
        val view = mInflater.inflate(itemViewLayout, parent, false)
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        return ViewHolder(view)
    }

    private fun getThemeHeader(): Int {
        return when (themeVer) {
            11 -> R.layout.all_function_head_qs_item
            12 -> R.layout.all_function_head_cubo_item
            else -> R.layout.all_function_head_item
        }
    }

    // The header check comes first, so the entry at index 0 is never read here, whatever its
    // group_type.
    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 -> 0
            mData[position].group_type == 1 -> 2
            else  -> 1
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The header binds itself once in HeaderViewHolder's init, so there is nothing to bind for
        // it here.
        if (position == 0) return
        val tmp = mData[position]
        if (tmp.group_type == 1) {
            val holderS = holder as GroupHolder
            holderS.textView.text =ctx.getString(tmp.id_title)
        } else {
            val holderS = holder as ViewHolder
            // The animation is only scheduled here. The icon is set right after, and the shake
            // starts 800 ms later.
            val drawableId = MenuFMainUI.getIcon(tmp, ctx)
            if (position == lastItemPos) lastItemAnim(holderS.imageView)
            holderS.imageView.setImageResource(drawableId)
            setIconColor(holderS.imageView)
            // The title string is parsed as HTML both for the label and for the accessibility
            // description.
            holderS.imageView.contentDescription=Html.fromHtml(ctx.getString(tmp.id_title), 0)
            holderS.textView.text = Html.fromHtml(ctx.getString(tmp.id_title), 0)
            // Touch clicks are attached to the icon only, while key presses are handled on the
            // whole focusable item view.
            holderS.imageView.setOnClickListener { mClickListener.onItemClick(tmp, position) }
            // Only ACTION_DOWN of Enter, D-pad centre or space fires the click and consumes the
            // event. Other keys and all ACTION_UP events return false, so normal focus movement
            // still works.
            holder.itemView.setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when (keyCode) {
                        KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_SPACE -> {
                            mClickListener.onItemClick(tmp, position)
                            return@OnKeyListener true
                        }
                        else -> return@OnKeyListener false
                    }
                }
                false
            })
        }
    }

    // Wires the header's icon and Hijri date text to their sections and tints them. Theme versions
    // 10 and 12 also show an upper row with bookmark, find and continue shortcuts; any other theme
    // hides that row.
    private inner class HeaderViewHolder(headView: View) : RecyclerView.ViewHolder(headView) {
        init {
            val ui = itemView.findViewById<ImageView>(R.id.imageView)
            ui.setOnClickListener { click(Panel.SECTION_ULYAMA_SAID) }
            ui.isFocusable = false
            val tv = headView.findViewById<TextView>(R.id.tvDate)
            tv.text = UtilsTime.getNowDateHijraDMY(ctx)
            tv.setOnClickListener { click(Panel.SECTION_CALENDAR) }
            tv.isFocusable = false
            if (themeVer == 12) ui.setImageResource(R.drawable.ic_app_svg_thin_mosque)
            tv.setTextColor(itemTextColor)
            setIconColor(ui)
            val isTransparent = (themeVer == 10) or (themeVer == 12)
            if (isTransparent) {
                val imageBookmarks = itemView.findViewById<ImageView>(R.id.ivBookmark)
                imageBookmarks.setOnClickListener { click(Panel.BOOKMARKS) }
                val imageGoto = itemView.findViewById<ImageView>(R.id.ivFind)
                imageGoto.setOnClickListener { click(Panel.FIND_IN_QURAN) }
                val imageContinue = itemView.findViewById<ImageView>(R.id.ivContinueRead)
                imageContinue.setOnClickListener { click(Panel.CONTINUE) }
                setIconColor(imageBookmarks)
                setIconColor(imageGoto)
                setIconColor(imageContinue)
            } else {
                itemView.findViewById<View>(R.id.llButtonsUpRow).visibility = View.GONE
            }
        }
    }

    // Header shortcuts pass a fixed Panel constant with position 0, so the listener can tell them
    // apart from tiles, which pass their adapter position.
    private fun click(panel: Panel) {
        mClickListener.onItemClick(panel, 0)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView
        val textView: TextView

        init {
            imageView = itemView.findViewById(R.id.iv_all_item)
            textView = itemView.findViewById(R.id.tv_all_title)
            textView.setTextColor(itemTextColor)
        }
    }

    inner class GroupHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The separator's title text is coloured once, when the holder is created.
         */
        val textView: TextView = itemView.findViewById<View>(R.id.tvSeparatorName) as TextView

        init {
            textView.setTextColor(itemTextColor)
        }


    }

    // SRC_IN replaces the drawable's colours with the theme colour and keeps its alpha, so the
    // icon's shape stays the same.
    fun setIconColor(iv: ImageView) {
        iv.setColorFilter(itemIconColor, PorterDuff.Mode.SRC_IN)
    }

    fun setOnClickListener(itemClickListener: ItemClickListener) {
        mClickListener = itemClickListener
    }

    // receives clicks on panel items
    interface ItemClickListener {
        fun onItemClick(panel: Panel, position: Int)
    }

    // Posts the start 800 ms after binding and reuses one shared Animation instance for the view.
    private fun lastItemAnim(view: View) {
        view.run { postDelayed({ startAnimation(animShake) }, 800) }
    }
}
