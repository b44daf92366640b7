/*
 * Binds a list of TextAttrib entries into RecyclerView rows. Each row shows a title and, unless
 * collapsed, a styled HTML body with share and mail/link buttons. Tapping the title or the expand
 * icon flips the entry's collapsed flag, toggles its textKey in a string set in SharedPreferences,
 * and rebinds that row. Collapsed rows show a drag handle instead, which forwards touches to the
 * OnStartDragListener. Entries with isVisible false keep their position but render as gone views.
 * myList hands out the same list instance the adapter draws from.
 */
package ing.galgaev.quran.show_other.adapters

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.CharacterStyle
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView

import ing.galgaev.quran.R
import ing.galgaev.quran.common.Sharing
import ing.galgaev.quran.common.SharingCopyQuran
import ing.galgaev.quran.dialog.DialogSendMail
import ing.galgaev.quran.objects.TextAttrib

/**
 * ctx must be an AppCompatActivity whenever the mail dialog path runs, because sendMail casts it
 * to reach the support fragment manager.
 */
class SO3RecyclerAdapter(private val ctx: Context, private var sPref: SharedPreferences, private val list: ArrayList<TextAttrib>, private val dragStartListener: OnStartDragListener) : RecyclerView.Adapter<SO3RecyclerAdapter.ViewHolder>()  {

    /**
     * Returns the adapter's own list, not a copy, so reordering it changes what the next bind
     * shows.
     */
    val myList get() = list
    override fun getItemCount(): Int  = list.size

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.show_other_recycler_item,viewGroup,false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        val ta:TextAttrib = list[i]
        // Holders are recycled, so every branch sets every child's visibility explicitly; a hidden
        // entry would otherwise inherit views left visible by an earlier bind.
        if(ta.isVisible){

            viewHolder.ivHideTxt.visibility=View.VISIBLE
            viewHolder.title.visibility=View.VISIBLE

            viewHolder.title.tag = ta
            viewHolder.title.text = Html.fromHtml(ta.title , HtmlCompat.FROM_HTML_MODE_LEGACY)

            if(!ta.isTxtHided) {
                viewHolder.ivMove.visibility = View.GONE
                viewHolder.ivShare.visibility = View.VISIBLE
                viewHolder.ivMail.visibility = View.VISIBLE
                viewHolder.text.visibility = View.VISIBLE
                viewHolder.ivHideTxt.setImageResource(R.drawable.ic_expand_less_24)

                viewHolder.text.tag = ta
                viewHolder.text.textSize = ta.size.toFloat()
                viewHolder.text.setTextColor(ta.color);
                viewHolder.text.setLineSpacing(0f,ta.interval)
                // LinkMovementMethod makes the URLSpans in the body respond to taps; without it
                // links are drawn but inert.
                viewHolder.text.movementMethod = LinkMovementMethod.getInstance()
                viewHolder.text.typeface = ta.shrift

                // BufferType.SPANNABLE keeps the spans built by removeUnderLine on the displayed
                // text.
                viewHolder.text.setText( removeUnderLine(ta.text), TextView.BufferType.SPANNABLE);

                // INVISIBLE rather than GONE keeps the button's space, so rows line up whether or
                // not sharing is allowed.
                if(SharingCopyQuran.isNotSharable(ta.textKey))
                    viewHolder.ivShare.visibility = View.INVISIBLE
                else
                    viewHolder.ivShare.setOnClickListener { shareText(it.context, ta)}

                if(ta.isNoContact())
                    viewHolder.ivMail.visibility = View.INVISIBLE
                else
                    viewHolder.ivMail.setOnClickListener { sendsMail(ta) }
            }else{
                viewHolder.ivMove.visibility = View.VISIBLE
                viewHolder.ivShare.visibility = View.GONE
                viewHolder.ivMail.visibility = View.GONE
                viewHolder.text.visibility = View.GONE
                viewHolder.ivHideTxt.setImageResource(R.drawable.ic_expand_more_24)
            }

            // Listeners are reattached on each bind of a visible row, and each lambda captures the
            // position i and entry ta of that bind.
            viewHolder.ivHideTxt.setOnClickListener { hideTxt(i, ta) }
            viewHolder.title.setOnClickListener { hideTxt(i, ta) }
            // Returning true consumes the touch, so the handle starts a drag instead of passing
            // the event on.
            viewHolder.ivMove.setOnTouchListener { _,_ ->
                dragStartListener.onStartDrag(viewHolder)
                true
            }
        }else{
            viewHolder.ivHideTxt.visibility=View.GONE
            viewHolder.ivMove.visibility=View.GONE
            viewHolder.text.visibility=View.GONE
            viewHolder.ivShare.visibility=View.GONE
            viewHolder.ivMail.visibility=View.GONE
            viewHolder.text.visibility=View.GONE
            viewHolder.title.visibility=View.GONE
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tv_title)
        val text: TextView = itemView.findViewById(R.id.tv_context)
        val ivShare: ImageView = itemView.findViewById(R.id.iv_share)
        val ivHideTxt: ImageView = itemView.findViewById(R.id.iv_hide_txt)
        val ivMail: ImageView = itemView.findViewById(R.id.iv_letter_to_translator)
        val ivMove: ImageView = itemView.findViewById(R.id.iv_move_item)
    }

    private fun sendsMail(ta: TextAttrib){
        // aya is lowered by one here and raised again in sendMail, so aya 5 goes in as 4 and
        // reaches the dialog as 5.
        sendMail(ta.mailTo, ta.mailWhatText, ta.webLink, ta.sura, ta.aya - 1)
    }

    private fun shareText(ctx:Context, ta: TextAttrib){
        // For title "X", sura 2, aya 255, this builds "X (2:255)<br>" plus the body, then strips
        // it to plain text for sharing.
        val tx = "${ta.title} (${ta.sura}:${ta.aya})<br>${ta.text}"
        Sharing.share(ctx,"tema", Html.fromHtml(tx, HtmlCompat.FROM_HTML_MODE_LEGACY).toString())
    }

    private fun hideTxt(i: Int, ta: TextAttrib) {
        // The stored set holds textKeys of collapsed entries. It is copied into a mutable set
        // because the instance returned by getStringSet must not be modified.
        val chk = (sPref.getStringSet("Text_Hide_arr", emptySet<String>()) ?: emptySet<String>()).toMutableSet()
        if (chk.contains(ta.textKey))
            chk.remove(ta.textKey)
        else
            chk.add(ta.textKey)

        sPref.edit().putStringSet("Text_Hide_arr", chk).apply()
        // The in-memory flag is flipped too, so notifyItemChanged rebinds with the new state
        // without rereading preferences.
        ta.isTxtHided = !ta.isTxtHided
        notifyItemChanged(i)
    }

    private fun removeUnderLine(source:String): Spannable{

        val strBuilder = Html.fromHtml(removeLastParagraph(source), HtmlCompat.FROM_HTML_MODE_LEGACY) as Spannable
        // Each URLSpan stays in place, which keeps the link clickable, while an overlapping
        // CharacterStyle clears its underline when drawn.
        val urls = strBuilder.getSpans(0, strBuilder.length, URLSpan::class.java)
        for (span in urls) {
            val noUnderlineSpan = object : CharacterStyle() { override fun updateDrawState(tp: TextPaint) { tp.isUnderlineText = false } }
            strBuilder.setSpan(noUnderlineSpan, strBuilder.getSpanStart(span), strBuilder.getSpanEnd(span), 0)
        }
        return strBuilder
    }

    private fun removeLastParagraph(source: String): String{
        var strBuilder = source
        val ind = strBuilder.lastIndexOf("<p>")
        // Only the last "<p>" tag is removed: "a<p>b<p>c" becomes "a<p>bc". A "<p>" at index 0 is
        // kept because ind must be greater than 0.
        if( ind > 0 )
            strBuilder = strBuilder.substring(0, ind) + strBuilder.substring(ind + "<p>".length)
        return strBuilder
    }

    private fun sendMail(mailTo:String, whatText:String, webLink:String, sura : Int, aya : Int) {
        // Any value other than "NONE" is opened as a URI with ACTION_VIEW; "NONE" shows the mail
        // dialog instead.
        if (webLink != "NONE") {
            val address = Uri.parse(webLink)
            val openlinkIntent = Intent(Intent.ACTION_VIEW)
            openlinkIntent.data = address
            ctx.startActivity(openlinkIntent)
        } else {
            val mail = DialogSendMail()
            val args = Bundle()
            args.putString("mailto:", mailTo)
            args.putString("cntxt", whatText)
            args.putInt("send_comment_sura", sura)
            args.putInt("send_comment_ayah", aya + 1)
            mail.arguments = args
            mail.show((ctx as AppCompatActivity).supportFragmentManager, mail.tag)
        }
    }

    /**
     * Called from the drag handle's touch listener with the row's holder.
     */
    interface OnStartDragListener { fun onStartDrag(viewHolder: RecyclerView.ViewHolder) }
}
