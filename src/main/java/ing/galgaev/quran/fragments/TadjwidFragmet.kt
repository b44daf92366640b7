/*
 * Builds a reference screen of stop signs and colour-coded tajweed rules. onCreateView inflates
 * the layout and either wires up or hides a box that opens YouTurbActivity. onViewCreated then
 * fills two in-memory lists and posts a delayed callback that turns each entry into an inflated
 * row. Stop-sign rows show a symbol in a bundled font next to its description. Rule rows get a
 * header painted in the rule's colour, a description whose Arabic runs are recoloured by
 * highlightHarfs, and an HTML sample shown in a TLabel; onDestroyView drops the callback if it has
 * not run yet.
 */
package ing.galgaev.quran.fragments

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.mta.tehreer.widget.TLabel
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.activity.YouTurbActivity
import ing.galgaev.quran.menu.MFont
import ing.galgaev.quran.objects.StoppingSign
import ing.galgaev.quran.objects.TajweedRule
import java.util.regex.Pattern

class TadjwidFragmet : Fragment() {
    /**
     * Lives on the class, so the single matcher below is shared by every instance of the fragment
     * rather than created per view.
     */
    companion object {
        /**
         * Matches one or more characters from the Arabic block U+0600–U+06FF, minus the gaps
         * U+0660–U+0669 and U+06F0–U+06F9 (the Arabic-Indic digit ranges), so a digit, space or
         * Latin letter ends a run. It is compiled once against empty input and rebound to real
         * text on each call.
         */
        private val harfMatcher = Pattern.compile("[\\u0600-\\u065F\\u066A-\\u06EF\\u06FA-\\u06FF]+").matcher("")

        // Colors every run of Arabic letters in the given text.
        fun highlightHarfs(spannable: Spannable, color: Int) {
            // Rebinds the shared matcher to this text and clears the position left from the
            // previous call, so each call scans from index 0.
            harfMatcher.reset(spannable)
            // Each find continues after the previous match. For example, two Arabic words
            // separated by a space give two matches and two spans, and a description with no
            // Arabic letters gets no spans.
            while (harfMatcher.find()) {
                // A new span object is needed per match, because one span instance can be attached
                // only once to a Spannable. Flags 0 is passed instead of any SPAN_* constant.
                spannable.setSpan(ForegroundColorSpan(color), harfMatcher.start(), harfMatcher.end(), 0)
            }
        }
    }

    /**
     * Stop-sign entries in display order. They are filled in onViewCreated and read only by the
     * posted callback.
     */
    private val stoppings = ArrayList<StoppingSign>()
    /**
     * Rule entries in display order. Like stoppings, this list outlives a destroyed view because
     * the fragment instance keeps it.
     */
    private val tajweedRules = ArrayList<TajweedRule>()
    /**
     * Bound to the main looper, so the posted row-building callback runs on the UI thread where
     * views may be changed; onDestroyView clears it.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Only inflates the root and sets up the optional box; the content rows are added later from
     * onViewCreated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.tadjwid_fragmet_fragment, container, false)
        val rlIvBox = v.findViewById<RelativeLayout>(R.id.rl_iv_box)
        // If this check fails, the box is removed from layout entirely with GONE, so it takes no
        // space and has no click listener.
        if (MyApp.isSNG(requireActivity())) {
            rlIvBox.setOnClickListener {
                val intent = Intent(activity, YouTurbActivity::class.java)
                // Passes the int 1 under the "chanel_list" key to the started activity.
                intent.putExtra("chanel_list", 1)
                startActivity(intent)
            }
        } else {
            rlIvBox.visibility = View.GONE
        }
        return v
    }

    /**
     * Resolves the description string right away, so it must run while the fragment is attached,
     * as it does from onViewCreated.
     */
    private fun addStopings(sign: String, @StringRes descriptionRes: Int) {
        stoppings.add(StoppingSign(sign, getString(descriptionRes)))
    }

    /**
     * The arabicText is HTML that may hold font color tags, and color must be a string
     * Color.parseColor accepts, because it is parsed later in the posted callback.
     */
    private fun addTajvid(@StringRes nameRes: Int, @StringRes descriptionRes: Int, arabicText: String, color: String, style: Int) {
        // A descriptionRes of 0 means no description. getString is skipped, the stored text is
        // empty, and the row later shows an empty description with no spans.
        val description = if (descriptionRes != 0) getString(descriptionRes) else ""
        tajweedRules.add(TajweedRule(getString(nameRes), description, arabicText, color, style))
    }

    override fun onDestroyView() {
        // Passing null removes every pending callback and message on this handler, including the
        // delayed row builder if it has not fired.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clearing first keeps the lists from doubling when the view is recreated for the same
        // fragment instance, for example on return from the back stack.
        stoppings.clear()
        tajweedRules.clear()
        // Each sign string is shown as-is in the stopping-signs font, and the order of these calls
        // is the order of the rows on screen.
        addStopings("6", R.string.tajweed_rules_stop_signs_must_stop)
        addStopings("2", R.string.tajweed_rules_stop_signs_better_to_stop)
        addStopings("7 7", R.string.tajweed_rules_stop_signs_stop_at_one)

        addStopings("3", R.string.tajweed_rules_stop_signs_slight_pause)
        addStopings("4", R.string.tajweed_rules_stop_signs_stop_or_continue)
        addStopings("1", R.string.tajweed_rules_stop_signs_better_to_continue)
        addStopings("5", R.string.tajweed_rules_stop_signs_dont_stop)


        // Arguments are name resource, description resource, sample HTML, header and highlight
        // colour, and style; the style value is stored in TajweedRule and not read in this file.
        addTajvid(
                R.string.tajweed_rules_hamzatul_wasl, R.string.tajweed_rules_hamzatul_wasl_descr,
                "\u0671\u0647\u06e1\u062f\u0650\u0646\u064e\u0627<br/> \u0648<font color=\"#AAAAAA\">\u0671</font>\u0647\u06e1\u062f\u0650\u0646\u064e\u0627", "#AAAAAA", -1)

        addTajvid(
                R.string.tajweed_rules_silent, R.string.tajweed_rules_silent_descr, "<br/>\u0648\u064e\u062c\u0650<font color=\"#AAAAAA\">\u0627\u0652</font><font color=\"#2144C1\">\u0649\u0653</font>\u0621\u064e<br/> \u0643\u064e\u0627\u0646\u064f\u0648<font color=\"#AAAAAA\">\u0627\u0652</font><br/> \u0671<font color=\"#AAAAAA\">\u0644</font>\u0635\u0651\u064e\u0644\u064e<font color=\"#AAAAAA\">\u0648</font><font color=\"#537FFF\">\u0670</font>\u0629<br/>", "#AAAAAA", -1)

        addTajvid(
                R.string.tajweed_rules_lam_shamsiyyah, R.string.tajweed_rules_lam_shamsiyyah_descr,
                "\u0671</font><font color=\"#AAAAAA\">\u0644</font>\u0634\u0651\u064e\u0645\u06e1\u0633\u064f", "#AAAAAA", -1)

        // This and the next three prolongation rules pass 0 for the description, so their rows
        // carry only a name, a coloured header and a sample.
        addTajvid(
                R.string.tajweed_rules_normal_prolongation, 0, "<div class=\"ar\">\u0628\u0650\u0633\u06e1\u0645\u0650 <font color=\"#AAAAAA\">\u0671</font>\u0644\u0644\u0651\u064e\u0647\u0650 <font color=\"#AAAAAA\">\u0671</font><font color=\"#AAAAAA\">\u0644</font>\u0631\u0651\u064e\u062d\u06e1\u0645\u064e<font color=\"#537FFF\">\u0640\u0670</font>\u0646\u0650 <font color=\"#AAAAAA\">\u0671</font><font color=\"#AAAAAA\">\u0644</font>\u0631\u0651\u064e\u062d\u0650\u064a\u0645\u0650</div>", "#537FFF", -1)
        addTajvid(
                R.string.tajweed_rules_permissible_prolongation, 0, "<div  class=\"ar\">\u0671\u0644\u06e1\u062d\u064e\u0645\u06e1\u062f\u064f \u0644\u0650\u0644\u0651\u064e\u0647\u0650 \u0631\u064e\u0628\u0651\u0650 <font color=\"#AAAAAA\">\u0671</font>\u0644\u06e1\u0639\u064e\u0640\u0670\u0644\u064e\u0645<font color=\"#4050FF\">\u0650\u064a</font>\u0646\u064e</div>", "#4050FF", -1)
        addTajvid(
                R.string.tajweed_rules_obligatory_prolongation, 0, "<div class=\"ar\">\u0645<font color=\"#2144C1\">\u064e\u0627\u0653</font> \u0623\u064e\u063a\u06e1\u0646\u064e\u0649\u0670 \u0639\u064e\u0646\u06e1\u0647\u064f \u0645\u064e\u0627\u0644\u064f\u0647\u064f\u06e5  \u0648\u064e\u0645\u064e\u0627 \u0643\u064e\u0633\u064e\u0628\u064e</div>", "#2144C1", -1)

        addTajvid(
                R.string.tajweed_rules_necessary_prolongation, 0, "<div class=\"ar\">\u0648\u064e\u0644\u064e\u0627 \u062a\u064e\u062d\u064e<font color=\"#000EBC\">\u0640\u0670\u0653</font>\u0636\u0651\u064f\u0648\u0646\u064e \u0639\u064e\u0644\u064e\u0649\u0670 \u0637\u064e\u0639\u064e\u0627\u0645\u0650 \u0671\u0644\u06e1\u0645\u0650\u0633\u06e1\u0643\u0650\u064a\u0646\u0650</div>", "#000EBC", -1)

        addTajvid(
                R.string.tajweed_rules_ghunnah, R.string.tajweed_rules_ghunnah_descr, "<div class=\"ar\">\u0645\u0650\u0646\u064e <font color=\"#AAAAAA\">\u0671</font>\u0644\u06e1\u062c\u0650<font color=\"#FF7E1E\">\u0646\u0651</font>\u064e\u0629\u0650 \u0648\u064e<font color=\"#AAAAAA\">\u0671</font><font color=\"#AAAAAA\">\u0644</font><font color=\"#FF7E1E\">\u0646\u0651</font><font color=\"#4050FF\">\u064e\u0627</font>\u0633\u0650</div>",
                "#FF7E1E", -1)

        addTajvid(
                R.string.tajweed_rules_ikhfa_shafawi, R.string.tajweed_rules_ikhfa_shafawi_descr,
                "<div class=\"ar\">\u062a\u064e\u0631\u06e1\u0645\u0650\u064a\u0647<font color=\"#D500B7\">\u0650\u0645 \u0628</font>\u0650\u062d\u0650\u062c\u064e\u0627\u0631\u064e<font color=\"#169200\">\u0629\u064d\u06e2 \u0645</font>\u0651\u0650<font color=\"#9400A8\">\u0646 \u0633</font>\u0650\u062c\u0651<font color=\"#4050FF\">\u0650\u064a</font>\u0644\u064d\u06e2</div>", "#D500B7", -1)

        addTajvid(
                R.string.tajweed_rules_ikhfa, R.string.tajweed_rules_ikhfa_descr, "<div class=\"ar\">\u0625\u0650<font color=\"#FF7E1E\">\u0646\u0651</font>\u064e <font color=\"#AAAAAA\">\u0671</font>\u0644\u06e1\u0625\u0650<font color=\"#9400A8\">\u0646\u0633</font>\u064e<font color=\"#537FFF\">\u0640\u0670</font>\u0646\u064e \u0644\u064e\u0641\u0650\u0649 \u062e\u064f\u0633\u06e1\u0631\u064d</div>", "#9400A8", -1)

        addTajvid(
                R.string.tajweed_rules_idgham_shafawi,
                R.string.tajweed_rules_idgham_shafawi_descr,
                "<div class=\"ar\">\u0671\u0644\u0651\u064e\u0630<font color=\"#2144C1\">\u0650\u0649\u0653</font> \u0623\u064e<font color=\"#DD0008\">\u0637\u06e1</font>\u0639\u064e\u0645\u064e\u0647<font color=\"#58B800\">\u064f\u0645 \u0645</font>\u0651\u0650<font color=\"#9400A8\">\u0646 \u062c</font>\u064f\u0648<font color=\"#169200\">\u0639\u064d\u06e2 \u0648</font>\u064e\u0621\u064e\u0627\u0645\u064e\u0646\u064e\u0647<font color=\"#58B800\">\u064f\u0645 \u0645</font>\u0651\u0650\u0646\u06e1 \u062e<font color=\"#4050FF\">\u064e\u0648</font>\u06e1\u0641\u0650\u06ed</div>",
                "#58B800", -1)

        addTajvid(
                R.string.tajweed_rules_idgham_with_ghunnah,
                R.string.tajweed_rules_idgham_with_ghunnah_descr,
                "<div class=\"ar\">\u0623\u064f<font color=\"#AAAAAA\">\u0648\u0652</font>\u0644\u064e<font color=\"#2144C1\">\u0640\u0670\u0653</font>\u0626\u0650\u0643\u064e \u0639\u064e\u0644\u064e\u0649\u0670 \u0647\u064f<font color=\"#169200\">\u062f\u064b\u06ed\u0649 \u0645</font>\u0651\u0650<font color=\"#AAAAAA\">\u0646</font> <font color=\"#169200\">\u0631</font>\u0651\u064e\u0628\u0651\u0650\u0647\u0650\u0645\u06e1\u200c\u06d6 \u0648\u064e\u0623\u064f<font color=\"#AAAAAA\">\u0648\u0652</font>\u0644\u064e<font color=\"#2144C1\">\u0640\u0670\u0653</font>\u0626\u0650\u0643\u064e \u0647\u064f\u0645\u064f <font color=\"#AAAAAA\">\u0671</font>\u0644\u06e1\u0645\u064f\u0641\u06e1\u0644\u0650\u062d<font color=\"#4050FF\">\u064f\u0648</font>\u0646\u064e]</div>",
                "#169200", -1)

        addTajvid(
                R.string.tajweed_rules_idgham_without_ghunnah,
                R.string.tajweed_rules_idgham_without_ghunnah_descr,
                "<div class=\"ar\">\u0648\u064e\u0644\u064e\u0645\u06e1 \u064a\u064e\u0643\u064f<font color=\"#AAAAAA\">\u0646</font> <font color=\"#169200\">\u0644</font>\u0651\u064e\u0647\u064f<font color=\"#537FFF\">\u06e5</font> \u0643\u064f\u0641\u064f\u0648\u064b\u0627 \u0623\u064e\u062d\u064e<font color=\"#DD0008\">\u062f</font>\u064f\u06e2></div>",
                "#AAAAAA", -1)

        addTajvid(
                R.string.tajweed_rules_idgham_mutajanisayn,
                R.string.tajweed_rules_idgham_mutajanisayn_descr,
                "<font color=\"#AAAAAA\">\u0671</font>\u0631\u06e1\u0643\u064e<font color=\"#A1A1A1\">\u0628</font> <font color=\"#FF7E1E\">\u0645\u0651</font>\u064e\u0639\u064e\u0646\u064e\u0627\u06dd \u064a\u064e\u0644\u06e1\u0647\u064e<font color=\"#A1A1A1\">\u062b</font>\u200c\u06da  \u0630\u0651<font color=\"#537FFF\">\u064e\u0670</font>\u0644\u0650\u0643\u064e\u06dd \u0625\u0650<font color=\"#A1A1A1\">\u0630</font> \u0638\u0651\u064e\u0644\u064e\u0645\u06e1\u062a\u064f\u0645\u06e1\u06dd \u0623\u064e\u062b\u06e1\u0642\u064e\u0644\u064e<font color=\"#A1A1A1\">\u062a</font> \u062f\u0651\u064e\u0639\u064e\u0648\u064e\u0627\u06dd \u0642\u064e<font color=\"#A1A1A1\">\u062f</font> \u062a\u0651\u064e\u0628\u064e\u064a\u0651\u064e\u0646\u064e\u06dd \u0641\u064e\u0640\u0654\u064e\u0640\u0627\u0645\u064e\u0646\u064e<font color=\"#A1A1A1\">\u062a</font> \u0637\u0651<font color=\"#2144C1\">\u064e\u0627</font>\u0653\u0626\u0650\u0641\u064e<font color=\"#169200\">\u0629\u064c\u06ed</font>\u06dd \u0641\u064e\u0631\u0651\u064e\u0637\u062a\u064f\u0645\u06e1\u06dd",
                "#A1A1A1", -1)

        addTajvid(
                R.string.tajweed_rules_idgham_mutaqaribayn,
                R.string.tajweed_rules_idgham_mutaqaribayn_descr,
                "<div class=\"ar\">\u0642\u064f<font color=\"#A1A1A1\">\u0644</font> \u0631\u0651\u064e\u0628\u0651\u0650\u06dd \u0623\u064e\u0644\u064e\u0645\u06e1 \u0646\u064e\u062e\u06e1\u0644\u064f<font color=\"#A1A1A1\">\u0642</font>\u0643\u0651<font color=\"#58B800\">\u064f\u0645</font>\u06dd</div>",
                "#A1A1A1", -1)

        addTajvid(
                R.string.tajweed_rules_iqlab,
                R.string.tajweed_rules_iqlab_descr,
                "<div class=\"ar\">\u0643\u064e\u0644\u0651\u064e\u0627\u200c\u06d6 \u0644\u064e\u064a\u064f<font color=\"#26BFFD\">\u0646\u06e2\u0628</font>\u064e\u0630\u064e<font color=\"#FF7E1E\">\u0646\u0651</font>\u064e \u0641\u0650\u0649 <font color=\"#AAAAAA\">\u0671</font>\u0644\u06e1\u062d\u064f\u0637\u064e\u0645\u064e\u0629\u0650</div>",
                "#26BFFD", -1)

        addTajvid(
                R.string.tajweed_rules_qalqalah,
                R.string.tajweed_rules_qalqalah_descr,
                "\u0644\u064e\u0645\u06e1 \u064a\u064e\u0644\u0650<font color=\"#DD0008\">\u062f\u06e1\u200d</font> \u0648\u064e\u0644\u064e\u0645\u06e1 \u064a\u064f\u0648\u0644\u064e<font color=\"#DD0008\">\u062f\u06e1\u200d</font>",
                "#DD0008", -1)

        // Rows are added 100 ms after onViewCreated returns. The pending callback is removed in
        // onDestroyView, so it never runs after the view is gone.
        handler.postDelayed({
            // Runs on the main thread after the delay; rows are appended after anything already in
            // the container.
            for (stoppingSign in stoppings) {
                // Each entry gets its own inflated row; the row is attached only through the
                // addView call below.
                val view2 = layoutInflater.inflate(R.layout.item_tajweed_stopping_sign, null)
                // Looked up from the fragment root passed to onViewCreated, which the lambda
                // captures.
                val container = view.findViewById<LinearLayout>(R.id.stoppingSignsContainer)
                val signView = view2.findViewById<TextView>(R.id.stoppingSignSymbol)
                // MFont.create is called once per row with the bundled stopping-signs font path.
                signView.typeface = MFont.create(requireContext(), "fonts/quran_stopping_signs.ttf")
                signView.text = stoppingSign.sign
                view2.findViewById<TextView>(R.id.stoppingSignDescription).text = stoppingSign.description
                container.addView(view2)

            }
            // Rule rows are built only after all stop-sign rows, in the order the addTajvid calls
            // ran.
            for (tajweedRule in tajweedRules) {
                val view2: View = layoutInflater.inflate(R.layout.item_tajweed_rule, null)
                // The container lookup comes before the local val view below, which shadows the
                // root for the rest of this iteration, so it still searches the fragment root.
                val container = view.findViewById<LinearLayout>(R.id.tajweedRulesContainer)
                // A six-digit "#RRGGBB" string gets full alpha. For example, "#AAAAAA" becomes
                // 0xFFAAAAAA. A malformed string would throw IllegalArgumentException here, inside
                // the callback.
                val intColor: Int = Color.parseColor(tajweedRule.color)
                val view: View =
                    view2.findViewById(R.id.tajweedRuleHeader)
                // The header background uses the same parsed colour that later recolours the
                // Arabic runs in the description.
                view.setBackgroundColor(intColor)
                (view2
                    .findViewById(R.id.tajweedRuleName) as TextView).text =
                    tajweedRule.name

                val textView =
                    view2.findViewById(R.id.tajweedRuleDescription) as TextView
                // Html.fromHtml returns a Spanned, which is copied into a SpannableString so more
                // spans can be added. For an empty description the result is empty text.
                val spannableString =
                    SpannableString(Html.fromHtml(tajweedRule.description, Html.FROM_HTML_MODE_LEGACY))
                // Adds the rule's colour to every Arabic run on top of any spans from the HTML, so
                // Arabic quoted inside the description matches the header.
                highlightHarfs(spannableString, intColor)

                textView.text = spannableString



                (view2
                    .findViewById(R.id.tajweedSampleLabel) as TLabel)
                    .setSpanned(
                        Html.fromHtml(
                            tajweedRule.arabicTextSample,
                            Html.FROM_HTML_MODE_LEGACY
                        )
                    )
                // Only the sample's own font color tags colour it, because highlightHarfs is not
                // applied to the sample.
                container.addView(view2)
            }
        }, 100)


    }

}
