/*
 * Turns one word's grammar record into coloured, tappable text: an Arabic line with one coloured
 * fragment per sub-part, and a matching line of part-of-speech labels. getWordInfo resets the
 * shared builders and counter, then calls setType once per sub-part from the highest-numbered down
 * to part 1. setType and setType2 map each tag to a label resource and a colour. setTypeParams
 * then adds the fragment and label to those builders. Verb labels get a span that opens the Snoska
 * screen with the verb's forms, while every other span only sets colour.
 */
package ing.galgaev.quran.common

import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.Snoska
import ing.galgaev.quran.objects.GramFromdb
import ing.galgaev.quran.objects.GramWordFinalResult
import java.util.Locale

/**
 * ayaWords is indexed by getWordInfo, and each element it reads must be a GramFromdb or the cast
 * there throws.
 */
class GrammaInfaHelper(private var ctx: Context, private val ayaWords: List<*>) {

    /**
     * Holds the record for the current getWordInfo call; setType reads its verb data, so it must
     * be assigned before any setType call.
     */
    private lateinit var wdb: GramFromdb
    /**
     * Accumulates the Arabic fragments for one word and is cleared at the start of every
     * getWordInfo call.
     */
    private val ar = SpannableStringBuilder()
    /**
     * Accumulates the labels for one word, separated by " | ", and is cleared at the start of
     * every getWordInfo call.
     */
    private val ruParts = SpannableStringBuilder()
    /**
     * Counts labels appended for the current word so that only the first one has no separator
     * before it.
     */
    private var subWordsPos = 0

    /**
     * Handles the five most common tags here and sends every other tag to setType2. Colours are
     * opaque ARGB written as Long literals, because values like 0xFFADD8E6 exceed Int.MAX_VALUE;
     * toInt turns them into the negative Int that paint colours use.
     */
    private fun setType(w: String, type: String) {
        when (type) {
            "N"  -> setTypeParams(w, TYPE_RU_N, 0xFFADD8E6.toInt())
            "P"  -> setTypeParams(w, TYPE_RU_P, 0xFF00BFFF.toInt())
            "T"  -> setTypeParams(w, TYPE_RU_T, 0xFF20A46E.toInt())
            "V"  -> {
                val vWElem = wdb.verbs6Forms

                // Builds an HTML string with <br> line breaks. The form-number line is always
                // present. The six form lines are added only when the perfect form is non-empty,
                // otherwise only the form-number line is kept.
                val str = ctx.getString(
                    V_FORM_NUM,
                    wdb.verbForm
                ) + "<br>" + if (vWElem.perfect.isNotEmpty()) ctx.getString(
                    V_FORM_PERFECT,
                    vWElem.perfect
                ) + "<br>" + ctx.getString(V_FORM_IMPERFECT, vWElem.imperfect) + "<br>" + ctx.getString(V_FORM_IMPERATIVE, vWElem.imperative) + "<br>" + ctx.getString(V_FORM_ACTIVE_PARTICIPLE, vWElem.activeParticiple) + "<br>" + ctx.getString(V_FORM_PASSIVE_PARTICIPLE, vWElem.passiveParticiple) + "<br>" + ctx.getString(V_FORM_VERBAL_NOUN, vWElem.verbalNoun) else ""
                setTypeParams(w, TYPE_RU_V, 0xFFF08080.toInt(), str)
            }
            "EQ"   -> setTypeParams(w, TYPE_RU_EQ, 0xFFEE82EE.toInt())

            else -> setType2(w, type);
        }

    }

    /**
     * Scans parts from 5 down to 1 and returns the ar text of the first part whose pos tag is
     * "PRON", so a higher-numbered pronoun wins. It returns "" when no part is tagged "PRON".
     */
    fun findWordWithoutRoot(wdb: GramFromdb): String {
        val ars = arrayOf(wdb.pos5, wdb.pos4, wdb.pos3, wdb.pos2, wdb.pos1)
        val typs = arrayOf(wdb.ar5, wdb.ar4, wdb.ar3, wdb.ar2, wdb.ar1)
        for (i in 0..4) if (ars[i] == "PRON") return typs[i]
        return ""
    }

    /**
     * Any tag not listed here adds nothing: no fragment, no label and no separator, and
     * subWordsPos stays unchanged.
     */
    private fun setType2(w: String, type: String) {
        when (type) {
            "NV" -> setTypeParams(w, TYPE_RU_NV, 0xFF87CEFA.toInt())

            "PN" -> setTypeParams(w, TYPE_RU_PN, 0xFFFFD700.toInt())
            "ACC" -> setTypeParams(w, TYPE_RU_ACC, 0xFFFF00FF.toInt())
            "AMD" -> setTypeParams(w, TYPE_RU_AMD, 0xFFBA55D3.toInt())
            "ANS" -> setTypeParams(w, TYPE_RU_ANS, 0xFF9370DB.toInt())
            "ATT" -> setTypeParams(w, TYPE_RU_ATT, 0xFF8A2BE2.toInt())
            "AVR" -> setTypeParams(w, TYPE_RU_AVR, 0xFF9400D3.toInt())
            "COM" -> setTypeParams(w, TYPE_RU_COM, 0xFFF5DEB3.toInt())
            "DEM" -> setTypeParams(
                w,
                TYPE_RU_DEM,
                0xFF87CEFA.toInt()
            )
            "DET" -> setTypeParams(
                w,
                TYPE_RU_DET,
                0xFFD3D3D3.toInt()
            )
            "EXH" -> setTypeParams(w, TYPE_RU_EXH, 0xFFEE82EE.toInt())
            "EXL" -> setTypeParams(w, TYPE_RU_EXL, 0xFFEE82EE.toInt())
            "EXP" -> setTypeParams(w, TYPE_RU_EXP, 0xFFEE82EE.toInt())
            "FUT" -> setTypeParams(w, TYPE_RU_FUT, 0xFFE0FFFF.toInt())
            "INC" -> setTypeParams(w, TYPE_RU_INC, 0xFF7FFFD4.toInt())
            "INL" -> setTypeParams(w, TYPE_RU_INL, 0xFF40E0D0.toInt())
            "INT" -> setTypeParams(w, TYPE_RU_INT, 0xFF48D1CC.toInt())
            "LOC" -> setTypeParams(w, TYPE_RU_LOC, 0xFFB0E0E6.toInt())
            "NEG" -> setTypeParams(w, TYPE_RU_NEG, 0xFF87CEEB.toInt())
            "PRO" -> setTypeParams(w, TYPE_RU_PRO, 0xFFFFFAF0.toInt())

            "PRP" -> setTypeParams(w, TYPE_RU_PRP, 0xFFFAEBD7.toInt())

            "REL" -> setTypeParams(w, TYPE_RU_REL, 0xFFFAF0E6.toInt())
            "REM" -> setTypeParams(w, TYPE_RU_REM, 0xFFFFF0F5.toInt())
            "RES" -> setTypeParams(w, TYPE_RU_RES, 0xFFEE82EE.toInt())
            "RET" -> setTypeParams(w, TYPE_RU_RET, 0xFFFFE4E1.toInt())
            "SUB" -> setTypeParams(w, TYPE_RU_SUB, 0xFFDA70D6.toInt())
            "SUP" -> setTypeParams(w, TYPE_RU_SUP, 0xFFDA70D6.toInt())
            "SUR" -> setTypeParams(w, TYPE_RU_SUR, 0xFFDCDCDC.toInt())
            "VOC" -> setTypeParams(w, TYPE_RU_VOC, 0xFFC0C0C0.toInt())
            "ADDR" -> setTypeParams(w, TYPE_RU_ADDR, 0xFFF0FFF0.toInt())
            "CAUS" -> setTypeParams(w, TYPE_RU_CAUS, 0xFFFFF8DC.toInt())
            "CERT" -> setTypeParams(w, TYPE_RU_CERT, 0xFFFFE4C4.toInt())
            "CIRC" -> setTypeParams(w, TYPE_RU_CIRC, 0xFFFFDEAD.toInt())
            "COND" -> setTypeParams(w, TYPE_RU_COND, 0xFFDEB887.toInt())
            "CONJ" -> setTypeParams(w, TYPE_RU_CONJ, 0xFFFF0000.toInt())
            "DIST" -> setTypeParams(w, TYPE_RU_DIST, 0xFFF0FFF0.toInt())
            "EMPH" -> setTypeParams(w, TYPE_RU_EMPH, 0xFFEE82EE.toInt())
            "IMPV" -> setTypeParams(w, TYPE_RU_IMPV, 0xFFAFEEEE.toInt())
            "INTG" -> setTypeParams(w, TYPE_RU_INTG, 0xFF00CED1.toInt())
            "PREV" -> setTypeParams(w, TYPE_RU_PREV, 0xFFF0FFFF.toInt())
            "PRON" -> setTypeParams(w, TYPE_RU_PRON, 0xFFFFFFF0.toInt())
            "RSLT" -> setTypeParams(w, TYPE_RU_RSLT, 0xFFF4A460.toInt())
        }
    }

    /**
     * Index i must be in range for ayaWords. cont picks how many extra parts precede part 1, and
     * any value other than 2 to 5 yields part 1 alone.
     */
    fun getWordInfo(i: Int): GramWordFinalResult {
        val res = GramWordFinalResult()
        wdb = ayaWords[i] as GramFromdb
        val cont = wdb.cont
        // The counter and both builders are reset so that output from the previous word does not
        // leak into this one.
        subWordsPos = 0
        ar.clear()
        ruParts.clear()
        // Parts run from high to low, for example 3, 2, then 1 when cont is 3. Because each Arabic
        // fragment is inserted at index 0, ar reads ar1 ar2 ar3, while ruParts, which is appended,
        // reads label3 | label2 | label1.
        when (cont) {
            5 -> {
                setType(wdb.ar5, wdb.pos5)
                setType(wdb.ar4, wdb.pos4)
                setType(wdb.ar3, wdb.pos3)
                setType(wdb.ar2, wdb.pos2)
            }
            4 -> {
                setType(wdb.ar4, wdb.pos4)
                setType(wdb.ar3, wdb.pos3)
                setType(wdb.ar2, wdb.pos2)
            }
            3 -> {
                setType(wdb.ar3, wdb.pos3)
                setType(wdb.ar2, wdb.pos2)
            }
            2 -> {
                setType(wdb.ar2, wdb.pos2)
            }
        }
        // Part 1 is always processed last, whatever cont is.
        setType(wdb.ar1, wdb.pos1)
        ar.append("\r")
        res.wAr = ar
        res.partsRu = ruParts
        // Lemma and root lines are filled in only when their text is non-empty, and each is
        // wrapped in <u> tags as HTML.
        if (wdb.lemma.isNotEmpty()) {
            res.moreInfaLemma = "<u>${ctx.getString(TYPE_RU_LEMMA_INGA, wdb.lemma)}</u>"
        }

        if (wdb.rootAR.isNotEmpty()) {
            res.moreInfaRoot = "<u>${ctx.getString(TYPE_RU_ROOT_INGA, wdb.rootAR)}</u>"
        }

        return res
    }

    /**
     * Used for non-verb tags, which have no verb-forms text.
     */
    private fun setTypeParams(w: String, type: Int, color: Int) {
        setTypeParams(w, type, color, "")
    }

    /**
     * Each call adds one coloured Arabic fragment and one coloured label, and the label for
     * TYPE_RU_V also becomes clickable.
     */
    private fun setTypeParams(w: String, res: Int, color: Int, verbs6Forms: String) {
        val ssbAr = SpannableString(w)
        ssbAr.setSpan(VaiSpan(color), 0, w.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Inserting at the front reverses the call order, which is why the highest-numbered part
        // ends up last in ar.
        ar.insert(0, ssbAr)
        if (subWordsPos != 0) ruParts.append(" | ")
        val typeS = ctx.getString(res)
        val ssbRu: SpannableString
        // Only the verb label is upper-cased using the default locale, and only it carries the
        // verb forms for the click handler.
        if (res == TYPE_RU_V) {
            ssbRu = SpannableString(typeS.uppercase(Locale.getDefault()))
            ssbRu.setSpan(
                VaiSpanVerb(color, verbs6Forms),
                0,
                typeS.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        } else {
            ssbRu = SpannableString(typeS)
            ssbRu.setSpan(VaiSpan(color), 0, typeS.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        ruParts.append(ssbRu)
        subWordsPos++
    }

    /**
     * Inner class so that onClick can reach ctx through setWordAction. Unlike VaiSpan, it keeps
     * the underline from the base span.
     */
    private inner class VaiSpanVerb(private val color: Int, private val verbsForm: String) :
        ClickableSpan() {

        override fun onClick(textView: View) {
            setWordAction(verbsForm)
        }

        /**
         * Calling super keeps the base span's drawing, and the colour is then replaced with this
         * tag's colour.
         */
        override fun updateDrawState(ds: TextPaint) { // override updateDrawState
            super.updateDrawState(ds)
            ds.color = color
        }
    }

    /**
     * Opens Snoska and passes the verb-forms HTML under the extra key "verbsForm".
     */
    private fun setWordAction(verbsForm: String) {
        ctx.startActivity(Intent(ctx, Snoska::class.java).putExtra("verbsForm", verbsForm))
    }

    /**
     * Nested rather than inner, so it holds no reference to the helper; it only colours text.
     */
    private class VaiSpan(private val color: Int) : ClickableSpan() {
        /**
         * Tapping a non-verb fragment or label does nothing.
         */
        override fun onClick(widget: View) {}
        override fun updateDrawState(ds: TextPaint) { // override updateDrawState
            super.updateDrawState(ds)
            // Turns off the underline that the base span's drawing applies, so non-verb text looks
            // like plain coloured text.
            ds.isUnderlineText = false
            ds.color = color
        }
    }

    /**
     * Maps each tag and each verb-form line to its string resource id, and the resource text
     * supplies the shown label.
     */
    companion object {
        private val TYPE_RU_ADDR: Int = R.string.parse_addr
        private val TYPE_RU_ACC: Int = R.string.parse_acc
        private val TYPE_RU_AMD: Int = R.string.parse_amd
        private val TYPE_RU_ANS: Int = R.string.parse_ans
        private val TYPE_RU_ATT: Int = R.string.parse_att
        private val TYPE_RU_AVR: Int = R.string.parse_avr
        private val TYPE_RU_CAUS: Int = R.string.parse_caus
        private val TYPE_RU_CERT: Int = R.string.parse_cert
        private val TYPE_RU_CIRC: Int = R.string.parse_circ
        private val TYPE_RU_COM: Int = R.string.parse_com
        private val TYPE_RU_COND: Int = R.string.parse_cond
        private val TYPE_RU_CONJ: Int = R.string.parse_conj
        private val TYPE_RU_DEM: Int = R.string.parse_dem
        private val TYPE_RU_DET: Int = R.string.parse_det
        private val TYPE_RU_EMPH: Int = R.string.parse_emph
        private val TYPE_RU_EQ: Int = R.string.parse_eq
        private val TYPE_RU_EXH: Int = R.string.parse_exh
        private val TYPE_RU_EXL: Int = R.string.parse_exl
        private val TYPE_RU_EXP: Int = R.string.parse_exp
        private val TYPE_RU_FUT: Int = R.string.parse_fut
        private val TYPE_RU_IMPV: Int = R.string.parse_impv
        private val TYPE_RU_INC: Int = R.string.parse_inc
        private val TYPE_RU_INL: Int = R.string.parse_inl
        private val TYPE_RU_INT: Int = R.string.parse_int
        private val TYPE_RU_INTG: Int = R.string.parse_intg
        private val TYPE_RU_LOC: Int = R.string.parse_loc
        private val TYPE_RU_N: Int = R.string.parse_n
        private val TYPE_RU_NEG: Int = R.string.parse_neg
        private val TYPE_RU_NV: Int = R.string.parse_nv
        private val TYPE_RU_P: Int = R.string.parse_p
        private val TYPE_RU_PN: Int = R.string.parse_pn
        private val TYPE_RU_PRO: Int = R.string.parse_pro
        private val TYPE_RU_PRON: Int = R.string.parse_pron
        private val TYPE_RU_PRP: Int = R.string.parse_prp
        private val TYPE_RU_REL: Int = R.string.parse_rel
        private val TYPE_RU_REM: Int = R.string.parse_rem
        private val TYPE_RU_RES: Int = R.string.parse_res
        private val TYPE_RU_RET: Int = R.string.parse_ret
        private val TYPE_RU_RSLT: Int = R.string.parse_rslt
        private val TYPE_RU_SUB: Int = R.string.parse_sub
        private val TYPE_RU_SUP: Int = R.string.parse_sup
        private val TYPE_RU_SUR: Int = R.string.parse_sur
        private val TYPE_RU_T: Int = R.string.parse_t
        private val TYPE_RU_V: Int = R.string.parse_v
        private val TYPE_RU_VOC: Int = R.string.parse_voc
        private val TYPE_RU_DIST: Int = R.string.parse_dist
        private val TYPE_RU_PREV: Int = R.string.parse_prev
        private val TYPE_RU_LEMMA_INGA: Int = R.string.parse_lemma
        private val TYPE_RU_ROOT_INGA: Int = R.string.parse_root
        private val V_FORM_NUM: Int = R.string.verb_form_num
        private val V_FORM_PERFECT: Int = R.string.verb_form_perfect
        private val V_FORM_IMPERFECT: Int = R.string.verb_form_imperfect
        private val V_FORM_IMPERATIVE: Int = R.string.verb_form_imperative
        private val V_FORM_ACTIVE_PARTICIPLE: Int = R.string.verb_form_active_participle
        private val V_FORM_PASSIVE_PARTICIPLE: Int = R.string.verb_form_passive_participle
        private val V_FORM_VERBAL_NOUN: Int = R.string.verb_form_verbal_noun


    }


}
