/*
 * Shows a searchable list of names in a RecyclerView and handles taps, long taps and toolbar menu
 * items. onCreateView loads the full list from IsmModel into allItems and builds the adapter from
 * it. The search field added in onViewCreated feeds onQueryTextChange, which filters allItems and
 * hands the result to the adapter. The text-switch item makes IsmModel switch content and reloads
 * allItems, so later searches filter the new list. A tap opens NamesActivity, a long tap plays
 * audio through PlayName, and onDestroy releases its player.
 */
package ing.galgaev.quran.tab_frags

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ing.galgaev.quran.R
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.Theme
import ing.galgaev.quran.intrface.MyAdapterClickListner
import ing.galgaev.quran.intrface.MyFragMenuButtomsAction
import ing.galgaev.quran.name.NamesActivity
import ing.galgaev.quran.name.NamesChapterAdapter
import ing.galgaev.quran.name.data.IsmModel
import ing.galgaev.quran.name.data.PlayName
import ing.galgaev.quran.objects.Panel
import ing.galgaev.quran.quiz.QuizPromptActivity
import ing.galgaev.quran.quiz.models.QuizCategoryModel
import java.util.Locale

class NamesFragment : Fragment(), MyAdapterClickListner, SearchView.OnQueryTextListener {

	lateinit var adapter: NamesChapterAdapter
	private lateinit var playName: PlayName
	/**
	 * The full, unfiltered list. Searches always filter this list rather than the adapter's
	 * current one, so deleting characters brings back earlier matches.
	 */
	private lateinit var allItems: List<IsmModel.IsmItem>
	private lateinit var ism: IsmModel


	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View? {
		// The layout's root must be a RecyclerView, or this cast throws.
		val rootView = inflater.inflate(R.layout.common_recycle_list, container, false) as RecyclerView
		ism = IsmModel(inflater.context)
		allItems = ism.getChapters(requireContext())	// список всех имён
		// allItems must already be loaded here, because setupRecyclerView builds the adapter from
		// it.
		playName = PlayName()
		// Назначаем адаптер:
		setupRecyclerView(rootView)
		return rootView
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// Инстанциируем меню и обрабатчик его событий:
		(requireActivity() as MenuHost).addMenuProvider(object : MenuProvider {
			// The provider is registered with viewLifecycleOwner and RESUMED, so the menu exists
			// only while this fragment's view is resumed and is removed with the view.
			override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
				// Add menu items here
				menuInflater.inflate(R.menu.main_names, menu)
				val item = menu.findItem(R.id.action_search)
				// получаем строку поиска:
				val searchView = item.actionView as SearchView
				searchView.queryHint = getString(R.string.menu_item_find)
				// The fragment itself is the listener, so each keystroke reaches
				// onQueryTextChange.
				searchView.setOnQueryTextListener(this@NamesFragment)
				// Устанавливаем цвета иконок текущей темы
				Theme.setMenuIconsColor(requireContext(), menu)
			}
			override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
				// Handle the menu selection
				clickMenu(menuItem)
				// True is returned for every item, including ids that clickMenu ignores, so all
				// selections count as consumed.
				return true
			}
		}, viewLifecycleOwner, Lifecycle.State.RESUMED)
	}

	private fun setNewContent() {
		// Content is switched first, then reloaded and pushed to the adapter. Any search text is
		// not re-applied, so the full new list is shown.
		ism.switchContent(requireContext())
		allItems = ism.getChapters(requireContext())
		adapter.setChapList(allItems)
	}

	private fun setupRecyclerView(recyclerView: RecyclerView) {
		// Вертикальный:
		recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
		adapter = NamesChapterAdapter(recyclerView.context, allItems, this)
		recyclerView.adapter = adapter
	}

	// Обработчик нажатия на элемене списка:
	override
	fun simpleClick(position: Int, v: View) {
		val intent = Intent(context, NamesActivity::class.java)
		Log.my("------open", position)
		// The tapped adapter position is passed as the "page" extra.
		intent.putExtra("page", position)
		startActivity(intent)
	}

	// По длинному нажатию проигрываем аудио имени:
	override fun longClick(position: Int, v: View) {
		// Audio numbering starts at 1, so position 0 plays name 1.
		playName.playAudio(v.context, position + 1)
	}

	// Реализация метода SearchView.OnQueryTextListener - обработка события ввода в строку поиска:
	override fun onQueryTextChange(query: String): Boolean {
		val filteredModelList = filter(allItems, query)
		adapter.setChapList(filteredModelList)
		return true
	}

	/**
	 * Returning false leaves submit to the SearchView's default handling, since filtering already
	 * runs on every change.
	 */
	override fun onQueryTextSubmit(query: String): Boolean { return false }

	// что делаем при нажатии на элемент меню:
	fun clickMenu(item: MenuItem) {
		val i: Intent
		when (item.itemId) {
			R.id.item_quiz_names -> {
				i = Intent()
				i.setClass(requireActivity(), QuizPromptActivity::class.java)
				// Opens QuizPromptActivity with a QuizCategoryModel passed under "index".
				i.putExtra("index", QuizCategoryModel("1099",
					"Имена",
					Panel.BOOK_NAMES.id_icon))
				startActivity(i)
			}
			R.id.item_continue -> Start.continueRead(requireActivity(), NamesActivity::class.java, "pref_Names")
			R.id.item_text_switch -> setNewContent()
			R.id.item_stars -> {
				// Only when the host activity implements MyFragMenuButtomsAction: 3 is stored
				// under "starsLastMenuInBox" in "pref_Common" before the stars fragment is
				// requested.
				if (activity is MyFragMenuButtomsAction) {
					val prefC: SharedPreferences? = context?.getSharedPreferences("pref_Common", Context.MODE_PRIVATE)
					prefC?.edit()
						?.putInt("starsLastMenuInBox", 3)
						?.apply()
					(activity as? MyFragMenuButtomsAction)?.showStarsFragment()
				}
			}
		}
	}

	override fun onDestroy() {
		super.onDestroy()
		// для музыки закрываем проигрыватель:
		if (::playName.isInitialized)
			playName.killPlayer()
	}

	//  метод фильтрует список, в данном случае - имена, по номеру, по арабскому названию, по русскому названию и по транслитерации:
	private fun filter(models: List<IsmModel.IsmItem>, queryText: String): List<IsmModel.IsmItem> {
		// The number, ru and trans texts are lowercased before comparing, but ar is compared as
		// is. An empty query is contained in every string, so every item matches.
		val lowerCaseQuery = queryText.lowercase(Locale.getDefault())
		val filteredModelList: MutableList<IsmModel.IsmItem> = ArrayList()
		for (model in models)
		{
			var text = model.number.toString()
			if (text.contains(lowerCaseQuery))
			{
				filteredModelList.add(model)
				// Checks stop at the first match, so each item is added at most once, tested in
				// order: number, ar, ru, trans.
				continue
			}
			text = model.ar
			if (text.contains(lowerCaseQuery))
			{
				filteredModelList.add(model)
				continue
			}
			text = model.ru.lowercase(Locale.getDefault())
			if (text.contains(lowerCaseQuery))
			{
				filteredModelList.add(model)
				continue
			}
			// 'trans' иногда с HTML тэгами:
			text = model.trans
			text = text.lowercase(Locale.getDefault())
			// HTML tags are stripped before matching, so text split by tags can still match. For
			// example, "<b>ab</b>c" becomes "abc" and matches "bc".
			text = Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString()	// удаляем HTML форматирование
			if (text.contains(lowerCaseQuery))
				filteredModelList.add(model)
		}
		return filteredModelList
	}
}
