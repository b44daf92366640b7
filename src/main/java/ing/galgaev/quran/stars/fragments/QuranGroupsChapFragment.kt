/*
 * Shows the user's bookmark groups in an expandable list that has a header row for the last
 * reading position. The list combines three sources: groups stored in the bookmarks database, a
 * group of saved paper pages and a group of saved text pages. loadGroups rebuilds all three into
 * chaps, and restartAdapter hands chaps to the adapter; every change (sorting, add, rename,
 * delete, import, or a flag set by the content screen) goes through that reload. Tapping a child
 * opens a page or the group content screen. The overflow popup and the long-press context menu
 * both lead to editElement or deleteElement. Both methods branch on whether the touched group is a
 * page group or a database group.
 */
package ing.galgaev.quran.stars.fragments

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Html
import android.view.ContextMenu
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.MenuProvider
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import ing.galgaev.quran.QPaperPage
import ing.galgaev.quran.QTextPage
import ing.galgaev.quran.R
import ing.galgaev.quran.adapters.QuranChapExpListAdapter
import ing.galgaev.quran.bookmarks.BookmarksDBAdapter
import ing.galgaev.quran.bookmarks.MakeBookmarkGroupsArray
import ing.galgaev.quran.common.KoranResInst
import ing.galgaev.quran.common.Log
import ing.galgaev.quran.common.Start
import ing.galgaev.quran.common.UtilsQPage
import ing.galgaev.quran.objects.StarsChaps
import ing.galgaev.quran.objects.StarsGroup
import ing.galgaev.quran.saview.VaiToast
import ing.galgaev.quran.stars.BookmarkAddDlgActivity
import ing.galgaev.quran.stars.DbImportExport
import ing.galgaev.quran.stars.QuranGroupsContentActivity
import ing.galgaev.quran.stars.StarsData
import ing.galgaev.quran.stars.StarsViewModel
import ing.galgaev.quran.stars.StarsViewModelFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implements the adapter's iItemClick callback, so overflow taps on group and child rows arrive in
 * groupItemClick and childItemClick.
 */
class QuranGroupsChapFragment : Fragment(), QuranChapExpListAdapter.iItemClick {
	private lateinit var chaps: StarsChaps

	lateinit var bookmarksAdapter: BookmarksDBAdapter
	private lateinit var groupsMaker: MakeBookmarkGroupsArray
	lateinit var adapter: QuranChapExpListAdapter
	/**
	 * Sorting code passed to makeGroupsFromDB and to the content screen. The menu maps 0/5 to
	 * date, 2/6 to alphabet, 3/7 to aya and 4 to comment. The default of 2 is checked through the
	 * else branch in onCreateMenu.
	 */
	private var sortingType = 2
	private lateinit var headTv: TextView
	lateinit var spMenu: SharedPreferences
	private lateinit var expandList: ExpandableListView
	private lateinit var dlgTagAdd: DialogFragment
	private lateinit var fromDbData: ArrayList<StarsGroup>
	private lateinit var pagePiczData: StarsGroup
	private lateinit var pageTxtData: StarsGroup
	/**
	 * Stays 0 when the fragment has no arguments. It is read by findRukiaGroupPos and forwarded to
	 * the content activity.
	 */
	private var openType = 0


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Initialize DB adapter and load groups data from DB
		bookmarksAdapter = BookmarksDBAdapter(requireContext())
		groupsMaker = MakeBookmarkGroupsArray(requireContext(), bookmarksAdapter)
		// Must run before onCreateView, because the adapter is built from chaps there.
		loadGroups()

		spMenu = requireContext().getSharedPreferences("ing.galgaev.quran_preferences", Context.MODE_PRIVATE)
		// Clears the flag at creation, so onResume reloads only after a later change made on the
		// content screen.
		offDetectChangesFromContent()

		dlgTagAdd = DialogTagAdd()
		// The ViewModel is scoped to the activity, so any component that gets it from the same
		// activity observes the same newGroup and editGroup data.
		val viewModel = ViewModelProvider(requireActivity(),
				StarsViewModelFactory(requireActivity().application, ""))[StarsViewModel::class.java]

		viewModel.newGroup.observe(this) { event ->
			val data: StarsData? = event.groupIfNotHandled
			// Only a non-null event value adds the tag and reloads the list.
			if (data != null) {
				bookmarksAdapter.addTag(data.groupName)
				restartAdapter()
			}
		}
		viewModel.editGroup.observe(this) { event ->
			val data: StarsData? = event.groupIfNotHandled
			// An id of -1 is ignored, so no update is attempted without a real tag id.
			if (data != null && data.id != -1) {
				bookmarksAdapter.updateTag(data.id, data.groupName)
				restartAdapter()
			}
		}
	}

	/**
	 * Replaces fromDbData, both page groups and chaps together. editElement, deleteElement and
	 * openStarsActitvity index into fromDbData using positions that the adapter computed from
	 * chaps, so the two must come from the same load.
	 */
	private fun loadGroups () {
		fromDbData = groupsMaker.makeGroupsFromDB(sortingType)
		pagePiczData = groupsMaker.makeGroupsPiczPage()
		pageTxtData = groupsMaker.makeGroupsTxtPages()
		chaps = StarsChaps(fromDbData, pagePiczData, pageTxtData)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		val v = inflater.inflate(R.layout.stars_quran_list_expandable, container, false)
		val args = arguments
		if (args != null) {
			openType = args.getInt("group_open_type") // 11 - add Rukia Group
		}

		//------------------------ELV setting-----------------------------------------------
		expandList = v.findViewById(R.id.Stars_exp_list)
		// Create header and add to ELV
		headerForELV(inflater)


		// Built from chaps that already exist, which is why loadGroups runs in onCreate.
		adapter = QuranChapExpListAdapter(requireActivity(), this, chaps)
		expandList.setAdapter(adapter)
		expandList.setOnChildClickListener(childClick)
		// Long presses on rows open the context menu handled in onContextItemSelected.
		registerForContextMenu(expandList)

		if (openType == 11) {
			val toastText = getString(R.string.stars_group_rukia)
			addRukiaGroupIfNotExist(toastText)
		}

		// Tied to the view lifecycle with RESUMED, so the menu items show only while the fragment
		// is resumed and are removed when its view is destroyed.
		requireActivity().addMenuProvider(menuProvider, viewLifecycleOwner, Lifecycle.State.RESUMED)
		expandList.isNestedScrollingEnabled = true
		return v
	}



	/**
	 * If a group named RUKIA_TAG already exists, the method only shows the caller's toast and
	 * scrolls to it. Otherwise it shows a non-cancelable progress dialog, runs addRukia on the IO
	 * dispatcher, and back on the main thread dismisses the dialog, collapses, reloads and
	 * scrolls.
	 */
	private fun addRukiaGroupIfNotExist(toastText: String) {
		val id = bookmarksAdapter.get_Group_ID_by_name("RUKIA_TAG")
		if (id != -1) {
			VaiToast(requireActivity(), toastText)
			findRukiaGroupPos()
			return
		}
		val dialog = ProgressDialog(requireActivity())
		dialog.setTitle(getString(R.string.menu_item_bookmarks))
		dialog.setMessage(getString(R.string.add_group))
		dialog.setCancelable(false)
		dialog.show()
		// The coroutine runs in the fragment's lifecycleScope, so it is cancelled if the fragment
		// is destroyed first.
		lifecycleScope.launch {
			withContext(Dispatchers.IO) { bookmarksAdapter.addRukia() }
			dialog.dismiss()
			colapseAllGroups()
			restartAdapter()
			findRukiaGroupPos()
		}

	}

	/**
	 * Does nothing unless openType is 11. It turns the group's index in groupsDB into a list
	 * position by adding adapter.getDBposBegin(). For example, index 2 with an offset of 2 selects
	 * and expands group 4. If no group matches, position 0 is used.
	 */
	fun findRukiaGroupPos () {
		if (openType == 11) {
			var groupPos = 0
			val size = chaps.groupsDB.size
			for (i in 0 until size) {
				if (chaps.groupsDB[i].origName == "RUKIA_TAG") {
					groupPos = i
					groupPos += adapter.getDBposBegin()
					break
				}
			}
			expandList.setSelectedGroup(groupPos)
			expandList.expandGroup(groupPos)
		}
	}


	/**
	 * The header's text is filled in onResume. Tapping it passes the stored lastSura and lastAya
	 * values, each defaulting to 1, to Start.ListMiX.
	 */
	private fun headerForELV(inflater: LayoutInflater) {
		val headerELV = inflater.inflate(R.layout.stars_quran_header_item, null)
		headTv = headerELV.findViewById(R.id.tv_lastpos_Names)
		headerELV.setOnClickListener {
			val piczLastPage = spMenu.getInt("lastSura", 1)
			val txtLastPage = spMenu.getInt("lastAya", 1)
			Start.ListMiX(requireActivity(), piczLastPage, txtLastPage)
		}
		expandList.addHeaderView(headerELV)
	}


	//------------------- top menu sortingType------------------------------------------------------------------------
	private val menuProvider = object : MenuProvider {
		override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
			menuInflater.inflate(R.menu.stars_groups, menu)
			// Checks the item that matches the current sortingType. Code 2 and any unlisted value
			// fall to the alphabet item.
			val item = menu.findItem(when (sortingType) {
				6 -> R.id.item_sorting_alphabet_down
				3 -> R.id.item_sorting_aya
				7 -> R.id.item_sorting_aya_down
				0 -> R.id.item_sorting_date
				5 -> R.id.item_sorting_date_down
				4 -> R.id.item_sorting_comment
				else -> R.id.item_sorting_alphabet // По умолчанию
			})
			item.isChecked = true
		}

		override fun onMenuItemSelected(item: MenuItem): Boolean {
			return clickMenu(item)
		}
	}


	//-------------------------------- Open Quran content  --------------------------------------------
	private val childClick = ExpandableListView.OnChildClickListener { _, _, groupPos, childPos, _ ->
		if (adapter.hasPaperPages(groupPos)) {
			// Inside the paper-page group, childPos indexes that group's children directly, and
			// the child's pageNum is opened.
			val data = chaps.piczPages.childs[childPos]
			val pageNum = data.pageNum
			Start.PapperPage(requireActivity(), pageNum)
			return@OnChildClickListener false
		}
		if (adapter.hasTxtPages(groupPos)) {
			val child = chaps.txtPages.childs[childPos]
			val txtPageNum = child.pageNum
			// The stored text page number is passed through UtilsQPage.reverseNumPager before the
			// text page opens.
			Start.TextPage(requireActivity(), UtilsQPage.reverseNumPager(txtPageNum))
			return@OnChildClickListener false
		}

		// For database groups, the adapter translates the list position into an index among the
		// database groups. The same index is then sent as nPage.
		val posForDB = correctDbPos(groupPos)
		val group = chaps.groupsDB[posForDB]
		VaiToast.show(requireContext(), group.name)
		openStarsActitvity(posForDB, childPos)
		return@OnChildClickListener false
	}

	private fun correctDbPos (groupPos:Int):Int {
		return adapter.findGroupInx(groupPos)
	}


	/**
	 * Sends the whole fromDbData list together with the chosen group index and child index, so the
	 * content screen can work with all groups.
	 */
	private fun openStarsActitvity(page: Int, listElement: Int) {
		val intent = Intent(requireActivity(), QuranGroupsContentActivity::class.java)
		intent.putParcelableArrayListExtra("contentData", fromDbData)
		intent.putExtra("nPage", page)
		intent.putExtra("nListElement", listElement)
		intent.putExtra("nSortingType", sortingType)
		intent.putExtra("group_open_type", openType)
		startActivity(intent)
	}


	/**
	 * Each sorting item checks itself and calls setSorting with its code. The method returns true
	 * for every item id, including ids it does not handle.
	 */
	fun clickMenu(item: MenuItem): Boolean {
		when (item.itemId) {
			R.id.item_add_tag -> { showAddGroupDialog() }
			R.id.item_sorting_alphabet -> {item.isChecked = true;  setSorting(2) }
			R.id.item_sorting_alphabet_down -> { item.isChecked = true; setSorting(6) }
			R.id.item_sorting_aya -> { item.isChecked = true; setSorting(3) }
			R.id.item_sorting_aya_down -> { item.isChecked = true; setSorting(7) }
			R.id.item_sorting_date -> { item.isChecked = true; setSorting(0) }
			R.id.item_sorting_date_down -> { item.isChecked = true; setSorting(5) }
			R.id.item_sorting_comment -> { item.isChecked = true; setSorting(4) }
			// Exports the database file GBookmarks.vai from the app's database directory.
			R.id.item_export_db -> DbImportExport.exportDB(requireActivity(), requireActivity().getDatabasePath("GBookmarks.vai").toString())
			// A null group puts showAlertDialog into restore mode, which asks before importing.
			R.id.item_import_db -> showAlertDialog(null)

			R.id.item_add_rukia_db -> {
				val toastText = getString(R.string.group_exist)
				addRukiaGroupIfNotExist(toastText)
			}

			// Follows the same pattern as the Rukia group but does not scroll afterwards. An
			// existing DUA_TAG group only produces a toast.
			R.id.item_add_dua_db -> {
				val groupId = bookmarksAdapter.get_Group_ID_by_name("DUA_TAG")
				if (groupId != -1) {
					VaiToast(requireActivity(), getString(R.string.group_exist))
					return true
				}
				val dialog = ProgressDialog(requireActivity())
				dialog.setTitle(getString(R.string.menu_item_bookmarks))
				dialog.setMessage(getString(R.string.dua_add_group))
				dialog.setCancelable(false)
				dialog.show()
				lifecycleScope.launch {
					withContext(Dispatchers.IO) { bookmarksAdapter.addDuas() }
					dialog.dismiss()
					colapseAllGroups()
					restartAdapter()
				}
			}
		}
		return true
	}

	/**
	 * Collapses before reloading, so no group stays expanded while the order changes.
	 */
	private fun setSorting(sortingType: Int) {
		this.sortingType = sortingType
		colapseAllGroups()
		restartAdapter()
	}


	//--------------------------- EDIT Diog and OverFlow Buttons Listener----------------------------
	private val TAG_UPD = "dlgTagUpdate"

	override fun groupItemClick(groupPosition: Int, isExpanding: Boolean, view: View) {
		val location = IntArray(2)
		view?.getLocationOnScreen(location)
		// A child position of -1 marks a group row for the popup and the actions it leads to.
		showPopup(requireActivity(), location, groupPosition, -1)
	}

	override fun childItemClick(groupPosition: Int, childPosition: Int, isLastChild: Boolean, view: View) {
		val location = IntArray(2)
		view?.getLocationOnScreen(location)
		showPopup(requireActivity(), location, groupPosition, childPosition)
	}



	// bookmarks dialog ADD TAG ------------------------------------------------------------------
	private fun showAddGroupDialog() {
		// Reuses the single DialogTagAdd instance created in onCreate.
		dlgTagAdd.show(childFragmentManager, "dlgTagAdd")
	}



	/**
	 * Any earlier update dialog is removed first. The tag id and the old name go to the dialog
	 * under id_tag and old_tag.
	 */
	private fun showDialogaUpdate(id: Int, oldTag: String) {
		removePreviosFragmentFromManager()
		val args = Bundle()
		args.putInt("id_tag", id)
		args.putString("old_tag", oldTag)

		val dialogUpdate = DialogTagUpdate()
		dialogUpdate.arguments = args
		dialogUpdate.show(childFragmentManager, TAG_UPD)
	}

	private fun removePreviosFragmentFromManager() {
		val fragmentManager: FragmentManager = childFragmentManager
		val ft = fragmentManager.beginTransaction()
		val dialogUpdate = fragmentManager.findFragmentByTag(TAG_UPD) as DialogTagUpdate?
		if (dialogUpdate != null) {
			ft.remove(dialogUpdate).commit()
			ft.addToBackStack(null)
		}
	}

	// --------------------- Bookmark edit dialog ---------------------------
	private fun bookmarkShow(sura: Int, aya: Int, groupId: Int, bookmarkId: Int) {
		val intent = Intent(requireActivity(), BookmarkAddDlgActivity::class.java)
		intent.putExtra("nomerSuri", sura)
		intent.putExtra("nomerAya", aya)
		intent.putExtra("child_ID", bookmarkId)
		intent.putExtra("group_ID", groupId)
		intent.putExtra("isBookmarkStation", true)
		intent.putExtra("noNeedDetectChangesInPref", true)
		// Uses request code 3. onActivityResult reloads the list only for this code with
		// RESULT_OK.
		startActivityForResult(intent, 3)
	}



	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		if (resultCode == Activity.RESULT_OK && requestCode == 3) {
			restartAdapter()
		}
	}

	// --------------------------- Context Menu ----------------------------------------
	private fun showPopup(activity: Activity, p: IntArray, groupPos: Int, childPos: Int) {
		// Builds the popup each time from stars_quran_popup_menu and places it 30 pixels right of
		// and below the touched view's screen position.
		val popupWindow: PopupWindow
		val popupView: View
		val viewGroup: ConstraintLayout? = activity.findViewById(R.id.groups_popup_context)
		val layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		popupView = layoutInflater.inflate(R.layout.stars_quran_popup_menu, viewGroup)
		popupWindow = PopupWindow(activity)
		popupWindow.contentView = popupView
		popupWindow.isFocusable = true
		popupWindow.setBackgroundDrawable(null)
		popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, p[0] + 30, p[1] + 30)
		// The text and the icon of each row share one handler: row 1 edits and row 2 deletes. The
		// popup is dismissed after any click.
		val menuListener = View.OnClickListener {
			val id = it.id
			when (id) {
				R.id.tv_menu_1, R.id.iv_menu_1 -> editElement ( groupPos, childPos )
				R.id.tv_menu_2, R.id.iv_menu_2 -> deleteElement( groupPos, childPos )
			}
			popupWindow.dismiss()
		}
		popupView.findViewById<View>(R.id.tv_menu_1).setOnClickListener(menuListener)
		popupView.findViewById<View>(R.id.tv_menu_2).setOnClickListener(menuListener)
		popupView.findViewById<View>(R.id.iv_menu_1).setOnClickListener(menuListener)
		popupView.findViewById<View>(R.id.iv_menu_2).setOnClickListener(menuListener)
	}

	override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo?) {
		super.onCreateContextMenu(menu, v, menuInfo)
		val inflater = requireActivity().menuInflater
		inflater.inflate(R.menu.context_menu_groups_stars, menu)
	}

	override fun onContextItemSelected(item: MenuItem): Boolean {
		val menuInfo = item.menuInfo as ExpandableListView.ExpandableListContextMenuInfo
		// For a group row, getPackedPositionChild returns -1. That matches the childPos convention
		// used by editElement and deleteElement.
		val groupPos = ExpandableListView.getPackedPositionGroup(menuInfo.packedPosition)
		val childPos = ExpandableListView.getPackedPositionChild(menuInfo.packedPosition)
		Log.my("Позиция Группы = $groupPos Позиция Дитя = $childPos")
		//----------------------------------------------------------------------
		val id = item.itemId
		if (id == R.id.cntx_menu_stars_delete) {
			deleteElement( groupPos, childPos )
			return true
		}
		if (id == R.id.cntx_menu_group_update) {
			editElement ( groupPos, childPos )
			return true
		}
		return super.onContextItemSelected(item)
	}

	//------------------------ PopUp context menu action-----------------------------
	private fun editElement (groupPos: Int, childPos: Int) {
		// page bookmark groups are not editable
		if ( adapter.hasPaperPages(groupPos) || adapter.hasTxtPages(groupPos) ) {
			showToastNoEditable()
			return
		}

		// else type is bookmark element
		val group = fromDbData[correctDbPos(groupPos)]
		// group.childs is indexed with the child position as the adapter reported it.
		val bookmarks = group.childs
		// A child position opens the bookmark editor for that sura and aya. A position of -1 opens
		// the rename dialog for the group instead.
		if (childPos != -1) {
			val sura = bookmarks[childPos].suraNum
			val aya = bookmarks[childPos].ayaNum
			val bookmarkID = bookmarks[childPos].id
			bookmarkShow(sura, aya, group.id, bookmarkID)
		} else {  // uPDATE GROUP TAg
			showDialogaUpdate(group.id, group.name)
			// This reload runs right after the dialog is shown. The rename itself is applied in
			// the editGroup observer, which reloads again.
			restartAdapter()
		}
	}

	private fun showToastNoEditable() {
		VaiToast.show(requireContext(), getString(R.string.dialog_editing_title) + " " + getString(R.string.no) )
	}

	/**
	 * For the paper-page and text-page groups, a group row (-1) deletes all page bookmarks of that
	 * kind. A child row removes its page number, stored as a string, from the saved set, and saves
	 * only if the number was present. For database groups, a group row asks for confirmation,
	 * while a single bookmark is removed at once.
	 */
	private fun deleteElement (groupPos: Int, childPos: Int) {
		// if group is bookmark page
		if (adapter.hasPaperPages(groupPos)) {
			if (childPos == -1) QPaperPage.deletePageBookmark(requireContext())
			else {
				val group = pagePiczData
				val pages = QPaperPage.loadPageBookmark(requireContext())
				val chaiPagePos = group.childs[childPos].pageNum.toString()
				if (pages.contains(chaiPagePos)) {
					pages.remove(chaiPagePos)
					QPaperPage.savePageBookmark(requireContext(), pages)
				}
			}
			restartAdapter()
			return
		}
		if (adapter.hasTxtPages(groupPos)) {
			if (childPos == -1) QTextPage.deletePageBookmark(requireContext())
			else {
				val group = pageTxtData
				val pages = QTextPage.loadPageBookmark(requireContext())
				val chaiPagePos = group.childs[childPos].pageNum.toString()
				if (pages.contains(chaiPagePos)) {
					pages.remove(chaiPagePos)
					QTextPage.savePageBookmark(requireContext(), pages)
				}
			}
			restartAdapter()
			return
		}

		// else if group is bookmark type
		val group = fromDbData[correctDbPos(groupPos)]
		val bookmarks = group.childs
		if (childPos == -1) {
			showAlertDialog(group)
		} else {
			val bookmarkID = bookmarks[childPos].id
			bookmarksAdapter.removeOneBookmarkFromOneGroup(bookmarkID, group.id)
			restartAdapter()
		}


	}
	//---------------------------- Delete and Restore data -----------------------
	private fun showAlertDialog(group: StarsGroup?) {
		// A null group means restore from backup, which replaces the current bookmarks. Otherwise
		// the dialog offers to delete the group with all its bookmarks. Only the positive button
		// acts; it collapses and reloads afterwards. Cancel does nothing.
		val btn1 = getString(R.string.yes)
		val btn2 = getString(R.string.cancel)
		var title: String
		var text: String
		if (group == null) {
			title = getString(R.string.restore_from_reserve)
			text = getString(R.string.current_bookmarks_delete)
		} else {
			title = getString(R.string.delete_group)
			text = getString(R.string.delete_group_detail, group.name)
		}
		AlertDialog.Builder(requireActivity()).setTitle(title).setMessage(text).setPositiveButton(btn1)
		{ _, _ ->
			if (group == null) {
				DbImportExport.importDB(requireContext(), "GBookmarks.vai")
			} else {
				bookmarksAdapter.removeOneTagAndAllChilds(group)
			}
			colapseAllGroups()
			restartAdapter()
		}.setNegativeButton(btn2)
		{ _, _ -> }.setCancelable(true).create().show()
	}

	/**
	 * Walks every group position the adapter currently reports and collapses each one.
	 */
	fun colapseAllGroups() {
		val groupCount = adapter.groupCount
		for (i in 0 until groupCount) {
			expandList.collapseGroup(i)
		}
	}

	/**
	 * The single reload path after any data change: it reads the database and preferences again
	 * and passes the new chaps to the adapter.
	 */
	fun restartAdapter() {
		// reload changes from DB
		loadGroups()
		adapter.refreshAdapter(chaps)
	}

	// -----------------------------------------------------------------------------------------
	override fun onResume() {
		super.onResume()
		Log.my("StarsQuranGroupsChapFragment onResume")
		// only if groups were changed from content screen
		if (spMenu.getBoolean("isGroupsChangedFromContent", false)) {
			restartAdapter()
			// Clears the flag after reloading, so the next resume does not reload again without a
			// new change.
			offDetectChangesFromContent()
		}

		val nSura = spMenu.getInt("lastSura", 1)
		val nAya = spMenu.getInt("lastAya", 1)
		// lastSura is 1-based and is clamped to index 0 for the title arrays. For example,
		// lastSura 2 and lastAya 4 read the titles at index 1 and display aya 5.
		var nomer_child_position = nSura-1
		if(nomer_child_position < 0) nomer_child_position = 0
		val sh: String = KoranResInst.getInstance(requireContext()).sursTitlesTransliteration[nomer_child_position]
		val st: String = KoranResInst.getInstance(requireContext()).sursTitlesPerevod[nomer_child_position]
		headTv.text = Html.fromHtml("<b>$sh</b> - $st : <b>${nAya + 1}</b>" , 0)
	}


	private fun offDetectChangesFromContent() {
		spMenu.edit().putBoolean("isGroupsChangedFromContent", false).apply()
	}

	override fun onDestroy() {
		super.onDestroy()
		// Closes the database opened by the adapter created in onCreate.
		bookmarksAdapter.closeDB()
		Log.my("QuranGroupsChapFragment onDestroy")
	}

	companion object {
		/**
		 * Stores typeId under group_open_type, which onCreateView reads into openType.
		 */
		fun instance (typeId: Int) = QuranGroupsChapFragment().apply {
			arguments = Bundle().apply { putInt("group_open_type", typeId) }
		}
	}


}
