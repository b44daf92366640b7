/*
 * Lists every Quran occurrence of the lemmas under a root, or of one lemma when the root is empty
 * or has no lemmas. A worker thread first collects lemma groups from the corpus database. It then
 * fills each group with occurrences built from Arabic word resources and a translation map. After
 * each step it pushes a fresh group list to the adapter, and at the end it sets a summary line.
 */
package ing.galgaev.quran.show_other.fragments

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.database.DBcorpus
import ing.galgaev.quran.show_other.adapters.LemmaExpRecycleAdapter2
import ing.galgaev.quran.show_other.data.ExLemmaData
import ing.galgaev.quran.show_other.data.ExpandableLemmaGroupModel
import ing.galgaev.quran.texts.Mushaf
import ing.galgaev.quran.texts.Replacer

class LemmaFragment : Fragment() {
    private lateinit var root: String
    private lateinit var lemma: String
    private lateinit var   db_corpus: DBcorpus
    private lateinit var     lemmaExpListView:RecyclerView
    private lateinit var      adapterViewLemma : LemmaExpRecycleAdapter2
    private lateinit var   tv: TextView
    /**
     * Arguments come from newInstance, and missing keys become empty strings; with both empty, no
     * group is built and the summary reports zero.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            root = it.getString(ARG_PARAM1_root).orEmpty()
            lemma = it.getString(ARG_PARAM2_lemma).orEmpty()
            Log.my(" arguments root $root  lemma $lemma")
        }
        db_corpus = DBcorpus(requireContext())
        db_corpus.checkAndOpen()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val view =  inflater.inflate(R.layout.fragment_lemma, container, false)
        tv =view.findViewById(R.id.tv_click_for_more)
        lemmaExpListView =  view.findViewById(R.id.lemmaListExpandable)
        lemmaExpListView.layoutManager = LinearLayoutManager(requireContext(),LinearLayoutManager.VERTICAL,false)
        adapterViewLemma = LemmaExpRecycleAdapter2(requireContext())
        lemmaExpListView.adapter=adapterViewLemma
        // Started only after the adapter is attached, since refreshUIgroups posts lists to it from
        // the worker thread.
        addLemmaExpandGroupThread(root,lemma )
        return view
    }

    companion object {
        fun newInstance(paramRoot: String, paramLemma: String) = LemmaFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARAM1_root, paramRoot)
                putString(ARG_PARAM2_lemma, paramLemma)            }
        }
    }
    /**
     * The root parameter shadows the field, so after the empty-root fallback the summary message
     * also receives an empty root.
     */
    private fun addLemmaExpandGroupThread( root:String ,  lemma:String)  {
            Thread {
                val groups :ArrayList<ExLemmaData.Group> = ArrayList()
                if ( root.isNotEmpty() )   {

                    val   cur = DBcorpus.getLemmasByRoot(root)
                    Log.my("addLemmaExpandGroupThread root.isNotEmpty() $root ${cur?.count.toString()}")
                    // A root with no lemma rows closes the cursor and restarts on a new thread
                    // with an empty root, where the lemma branch builds a single group; this
                    // thread then ends.
                    if ( cur?.count ==0 ) {
                           cur.close()
                           addLemmaExpandGroupThread( "" ,  lemma  )
                           return@Thread
                    }
                    // A null cursor leaves groups empty, so the search below adds nothing and
                    // returns zero.
                    if ( cur != null && cur.count >=1 ) {
                        cur.moveToFirst()

                    do {
                        val wrd =cur.getString(cur.getColumnIndexOrThrow( "lemma" ) )!!
                        val child :ArrayList<ExLemmaData.Group.Child> = ArrayList()

                        groups.add( ExLemmaData.Group(
                            titleGroup = wrd,
                            childs = child
                        ))
                        // Refreshing per row shows group titles as they are read, before any
                        // occurrences are searched.
                        refreshUIgroups(groups)
                    }  while (cur.moveToNext())
                    cur.close()
                    }
                } else if ( lemma.isNotEmpty() ) {
                    Log.my("addLemmaExpandGroupThread lemma.isNotEmpty() $lemma ")
                    val child :ArrayList<ExLemmaData.Group.Child> = ArrayList()
                    groups.add( ExLemmaData.Group(
                        titleGroup = lemma,
                        childs = child
                    ))
                }
                // Fills each group's children in place and returns the occurrence total across all
                // groups.
                val occurences = findLemmaInAllQuranMakeSubgroup( groups )

                activity?.runOnUiThread {
                    // The fragment can be detached before this runs, and getString would throw then.
                    if (!isAdded) return@runOnUiThread
                    // The message gets the root, the occurrence total and the group count, and is
                    // parsed as HTML.
                    tv.text = Html.fromHtml( getString(   R.string.word_found_by_root_message,   root, occurences , groups.size ), 0)
                }
            }.start()
    }
    private fun findLemmaInAllQuranMakeSubgroup(mgroups :ArrayList<ExLemmaData.Group> ):Int {
        var wordCount =0
        // This runs on the worker thread, where requireContext throws once the fragment is
        // detached, so the context is taken once and the search ends if it is already gone.
        val ctx = context ?: return wordCount
        // The translation set comes from a saved preference, with Mushaf.QW_WORDS_TRANS_RU.key
        // used when none is stored.
        val mushafWords =   KoranResInst.getInstance(ctx).getMushafWords(   ctx.getSharedPreferences("shower_words_pref", 0).getString( "Choose_Quran_Words_text"  , Mushaf.QW_WORDS_TRANS_RU.key ) ?: Mushaf.QW_WORDS_TRANS_RU.key )

        //  check 1) send lemma to DB and find 1_1_1 format words 2) then find by this link other translations for word
        val wrdKeysb = StringBuilder()
        for (j in   0 until mgroups.size){
            // Cursor columns 0, 1 and 2 are read as sura, aya and word number.
            var cur = DBcorpus.getSuraAyaWordByLemma( mgroups[j].titleGroup )
            if ( cur != null && cur.count>=1) {
                cur.moveToFirst()

                var suraN: Int
                var ayaN: Int
                var wordN: Int
                var quarWord: String
                var wordTranslation :String

                do {
                    suraN = cur.getInt(0)
                    ayaN = cur.getInt(1)
                    wordN = cur.getInt(2)

                    // Deleting up to Int.MAX_VALUE clears the reused builder, because
                    // StringBuilder.delete clamps the end to the length; sura 2, aya 255 gives
                    // S_Words2_255, the string array of that aya's words.
                    wrdKeysb.delete(0, Int.MAX_VALUE).append("S_Words").append(suraN)
                        .append("_").append(ayaN)
                    val workersQuranId  = wrdKeysb.toString()

                    val wordsList :Array<String> = ctx.resources.getStringArray(KoranResInst.getResArrayID(workersQuranId))
                    // a failed word lookup skips the translation lookup
                    quarWord = ""
                    wordTranslation = ""
                    try {
                        // Word numbers are 1-based, so word 3 is index 2.
                        quarWord = wordsList[wordN - 1]
                        wordTranslation =   mushafWords["${suraN}_${ayaN}_${wordN}"]!!
                        // A translation of "*" borrows the previous word's entry, so word 3 reads
                        // key 2_255_2.
                        if (wordTranslation=="*") wordTranslation =   mushafWords["${suraN}_${ayaN}_${wordN-1}"]!!
                    } catch (e: IndexOutOfBoundsException) { e.fillInStackTrace(); }
                    catch (npe: NullPointerException) { npe.fillInStackTrace();    }

                    // The count and the child are still added when a lookup failed, with empty
                    // text.
                    wordCount++
                    val child :ExLemmaData.Group.Child =ExLemmaData.Group.Child( suraN , ayaN, wordN-1 ,1,
                                                                                 quarWord,
                                                                                 wordTranslation,
                                                                         linkText = "$suraN:$ayaN:$wordN&nbsp;&nbsp;"+ Replacer.replaceHarf(quarWord ) )
                    // The child keeps the 0-based word index, while its link text shows the
                    // 1-based position, such as 2:255:3 plus two non-breaking spaces and the
                    // letter-replaced word.
                    mgroups[j].childs.add(child)

                }  while (cur.moveToNext())
                cur.close()
            } else cur?.close()
            // Runs once per group, after its children are added.
            refreshUIgroups(mgroups )


        }

        return wordCount
    }


    /**
     * Only group rows of type 1 are produced, and children stay in each group's childs list.
     */
    private fun prepareDataForExpandableAdapter(mainPersonData:ExLemmaData):MutableList<ExpandableLemmaGroupModel> {

        val dataList: MutableList<ExpandableLemmaGroupModel> = ArrayList()

        mainPersonData.groups.forEach {
            dataList.add(ExpandableLemmaGroupModel(1,it))
        }


        return dataList    }

  /**
   * Builds the model list on the calling thread and posts it; when the fragment has no activity
   * the update is dropped.
   */
  private fun refreshUIgroups( groups :ArrayList<ExLemmaData.Group> ) {
        val  dataModelList =  prepareDataForExpandableAdapter(ExLemmaData(groups  ))
        activity?.runOnUiThread { adapterViewLemma.refreshList(dataModelList) }
    }

   /**
    * Closes the database opened in onCreate.
    */
   override fun onDetach() {
        super.onDetach()
        db_corpus.close()
    }
}


/**
 * Bundle keys shared by newInstance and onCreate.
 */
const val ARG_PARAM1_root = "param1_root"
const val ARG_PARAM2_lemma = "param2_lemma"
