/*
 * Shows the letters of one alphabet lesson as tappable cards and runs a listening quiz over them.
 * onCreate reads the lesson from the intent and composes Draw, which picks a flow or lazy grid for
 * the current page. Each grid loads its list into listContent, which testSwitch, testPlay and
 * repeatLastLetter then read. Outside a test, tapping a card plays its sound. The bar's test icon
 * shuffles listContent and asks the items one by one, and testPlay checks each tap against tesPos.
 * When every item has been answered, showResult opens the dialog, and closing it resets the test
 * state through testOFF.
 */
package ing.galgaev.quran.part_alphabet

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import ing.galgaev.quran.MyApp
import ing.galgaev.quran.R
import ing.galgaev.quran.part_alphabet.model.ABClesson
import ing.galgaev.quran.part_alphabet.ui.theme.QuranTheme
import ing.galgaev.quran.saview.VaiToast

/** обучение чтению, просто последоватнельно по буквам */

@OptIn(ExperimentalMaterialApi::class, ExperimentalLayoutApi::class, ExperimentalFoundationApi::class)
class AlphabetMainActivity() : ComponentActivity() {

	/**
	 * Index into shuffledContList of the item being asked now. It only grows on a right answer, so
	 * it also counts correct answers, and reaching listContent.size ends the test.
	 */
	private var testNextInx: Int = 0
	/**
	 * Wrong taps in the current test. The result dialog shows it, and testOFF clears it.
	 */
	private var wrongAnswerCounter: Int = 0

	/** Позиция элемента. Первый элемент имеет позицю = 1 */
	private var tesPos = 1
	/** Compose state, so the bar redraws its test icon and replay button when a test starts or ends. */
	private var isTestOn by mutableStateOf(false)

	/** просто тегущая буква */
	var lessonNumber:Int = 0
	/**
	 * Used both for each item's audio by file name and for the raw ok, no and end sounds of the
	 * quiz.
	 */
	private val player = PlayLetter()

	/** Section 0 - letters will be listed in their alplabet order.
	 * Section 1..N - different aspects of given letter. */
	private lateinit var listContent:List<ABClesson>
	/**
	 * Order in which the test asks the items. It is built from listContent when a test starts and
	 * read by playRandom and the replay button.
	 */
	private lateinit var shuffledContList:List<ABClesson>

	/** диалог когад тест окочен */
	private lateinit var openDialog:MutableState<Boolean>

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		/** Текущая буква передается через intent. */
		MyApp.loadLocale(this)
		// The "pos" extra selects the lesson; 0 means the whole alphabet, which gets four pages
		// instead of three.
		lessonNumber = intent.getIntExtra( "pos", 0)
		val panelsNumber = if( lessonNumber==0) 4 else 3
		// Values above 1 are shifted down by one before being used as a list index, e.g. pos 3
		// gives index 2 in DataProvider.abcAllLists; 0 and 1 pass through unchanged.
		if (lessonNumber >1) lessonNumber--

		setContent { QuranTheme {
					val initSwipeableGridPosition = 0
					// The page count comes from panelsNumber, and Draw maps currentPage to a grid.
					val pagerState = rememberPagerState(initSwipeableGridPosition) { panelsNumber }
					val currentGridPosition = pagerState.currentPage
					Draw( currentGridPosition)
		}}
	}

	@Composable fun Draw ( currentGridPosition:Int) {
		Scaffold(
			backgroundColor = Color.White,
			bottomBar = { BottomBar() },
		){ innerPadding ->
			if( lessonNumber==0) when (currentGridPosition ){
					// For the alphabet lesson, pages 0 and 2 show list 0 as a flow and page 1
					// shows it as a three-column grid. Page 3 falls to else and shows list
					// currentGridPosition-1, that is list 2.
					2, 0   -> FlowGrid( 0, innerPadding)
					1   ->  LazyGrid( 0, innerPadding)
					else    -> LazyGrid( currentGridPosition -1, innerPadding)
			}    else when (currentGridPosition){
					// For other lessons, pages 0 and 1 show the same list in the two layouts. Any
					// further page shows the list whose index equals the page number.
					0       -> LazyGrid( lessonNumber, innerPadding)
					1       -> FlowGrid( lessonNumber, innerPadding)
					else    -> LazyGrid( currentGridPosition, innerPadding)
				}
		}

		// openDialog must be assigned before AlertDialog reads it here and before showResult sets
		// it. remember keeps the same state across recompositions.
		openDialog = remember { mutableStateOf(false)}
		AlertDialog()
	}

	/**
	 * During a test, back ends the test with a message instead of leaving the screen.
	 */
	override fun onBackPressed() {
		if (isTestOn) {testOFFmsg()}
		else super.onBackPressed()
	}

	@Composable fun FlowGrid(listIndex:Int, innerPadding:PaddingValues ) {
		// Writing listContent here makes this list the one the test shuffles and repeatLastLetter
		// indexes.
		listContent = DataProvider.abcAllLists.get( listIndex)
		// remember keeps the list from the first composition, even if listIndex differs on a later
		// call.
		val utemListRemember = remember { listContent }

		// Right-to-left direction makes the cards fill each row from the right.
		CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
			FlowRow (modifier = Modifier.padding( innerPadding)
				.fillMaxSize()
				.verticalScroll(rememberScrollState()),
				horizontalArrangement = Arrangement.spacedBy(1.dp),
				verticalArrangement   = Arrangement.spacedBy(0.dp)
			)
			{
				// Each card stacks its two images vertically and forwards taps to testPlay.
				utemListRemember.forEach { clesson->
					Card( onClick = { testPlay( clesson) },
					  modifier = Modifier .padding(0.dp, 4.dp, 0.dp, 0.dp)
						  .width ( 60.dp)
						  .border(2.dp, Color.Gray, shape = RectangleShape )) {
						Column(verticalArrangement = Arrangement.Center) {
							Image ( painterResource( id = clesson.imageID0),
						         	null, alpha = 1F, modifier = Modifier.width(58.dp).align( Alignment.CenterHorizontally))
							Spacer (modifier = Modifier.fillMaxWidth())
							Image ( painterResource( id = clesson.imageID1),
								null, alpha = 1F, modifier = Modifier.width(58.dp).align( Alignment.CenterHorizontally))
						}
					}}}
		}}




	@Composable fun LazyGrid(listIndex:Int, innerPadding:PaddingValues ) {
		listContent = DataProvider.abcAllLists.get( listIndex)
		val utemListRemember = remember { listContent }
		CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
			// Three fixed columns; each card shows its two images side by side at 50 dp height.
			LazyVerticalGrid(
				columns = GridCells.Fixed(3),
				modifier = Modifier.padding( innerPadding)
			) {
				items(utemListRemember) { clesson ->
					Card( onClick = { testPlay( clesson)},
					  modifier = Modifier .padding(4.dp)
						  .height( 50.dp)
						  .border(2.dp, Color.Gray, shape = RectangleShape ))
				{
					Row( horizontalArrangement = Arrangement.spacedBy(10.dp)){
						Image ( painterResource( id = clesson.imageID0),
							null, alpha = 1F, modifier = Modifier.align(Alignment.CenterVertically))
						Image ( painterResource( id = clesson.imageID1),
							null, alpha = 1F, modifier = Modifier.align(Alignment.CenterVertically))
		}}}}
		}
	}



	@Composable fun BottomBar() {
		val utemList  = remember { mutableStateOf(0) }
		BottomNavigation( elevation = 10.dp) {
			utemList.value = intent.getIntExtra( "pos", 0)
			BottomNavigationItem(
				icon = {
					Row( horizontalArrangement = Arrangement.spacedBy(10.dp)) {
						// The icon shows whether a test is running and toggles it through
						// testSwitch.
						Image ( painterResource( if( isTestOn) R.drawable.test_mini_on else R.drawable.test_mini_off),
							null, alpha = 0.75F, modifier = Modifier
								.align( Alignment.CenterVertically)
							.clickable { testSwitch() }  )
						// The replay button exists only during a test, so shuffledContList is
						// already set when it is tapped. It repeats the item at testNextInx.
						if( isTestOn) Image ( painterResource( R.drawable.replay),
							null, alpha = 0.75F,
							modifier = Modifier .align(Alignment.CenterVertically)
								.clickable { player.playAudio (shuffledContList.get( testNextInx).audioFileName) })
					}},
				selected = false,
				selectedContentColor = Color.Gray,
				unselectedContentColor = Color.White,
				onClick = {}
			)
		} // --------- BottomNavigation
	}

	/**
	 * In a test, a tap is right only when its pos equals tesPos+1. playRandom stores pos-1 for the
	 * asked item: asking pos 5 gives tesPos 4, so only the card with pos 5 passes. Outside a test,
	 * the tap plays the item and remembers its pos.
	 */
	fun testPlay (clesson:ABClesson) {
		if (isTestOn) {
			if (tesPos+1 == clesson.pos) {
				// The pre-increment moves on to the next item. With 3 items, the third right
				// answer makes testNextInx 3, which opens the result instead of asking again.
				if (++testNextInx == listContent.size) showResult()
				else {
					player.testSound( baseContext, R.raw.ok)
					// The next item is played 600 ms later on the main thread, after the ok sound
					// has started.
					Handler(Looper.getMainLooper()).postDelayed( { playRandom()}, 600)
			}}
			else {wrongAnswerCounter+=1
				player.testSound( baseContext, R.raw.no)
				VaiToast.showShort(baseContext, getString(R.string.quiz_wrong))
			}
		}
		else {
			// Only the alphabet lesson shows a description toast.
			if( lessonNumber==0) VaiToast.showShort( this, getString ( clesson.descriptionID))
			// tesPos stays 1-based here, which repeatLastLetter relies on when it reads index
			// tesPos-1.
			tesPos = clesson.pos
			player.playAudio (clesson.audioFileName)
		}
	}

	private fun showResult() {
		// Plays the end sound, then setting openDialog recomposes AlertDialog to show the score.
		player.testSound( baseContext, R.raw.end)
		openDialog.value = true
	}

	fun repeatLastLetter() {
		// During a test this replays the asked item, otherwise the last tapped one. pos is
		// 1-based, so pos 1 reads index 0.
		if (isTestOn) player.playAudio ( shuffledContList.get( testNextInx).audioFileName)
		else         player.playAudio ( listContent.get( tesPos-1).audioFileName)
	}

	@Composable fun AlertDialog() {
		// The dialog is composed only while openDialog is true. Both the confirm button and
		// dismissal end the test, so a new test needs the icon again.
		if (openDialog.value) {
			AlertDialog(
				// Closing the result without the button ends the test as well.
				onDismissRequest = {openDialog.value = false; testOFF()},
				confirmButton = {
					TextButton(
						onClick = {
							openDialog.value = false
							testOFF()})
					{ Row( horizontalArrangement = Arrangement.spacedBy(5.dp)) {
						Image (painterResource( id = R.drawable.try_again),
							null, alpha = 0.75F, modifier = Modifier .align(Alignment.CenterVertically))
						Text ( getString( R.string.repeat_from_begin))
				}}},
				title    = { Text ( text = getString( R.string.quiz_score_card), fontSize = 20.sp, fontWeight = FontWeight.Bold) },
				text     = { Text ( text = getString( R.string.quiz_wrong_count, wrongAnswerCounter), fontSize = 19.sp)},
				backgroundColor = Color.Blue,
				contentColor = Color.White
			)}
	}

	fun testSwitch() {
		// Turning the test on shuffles whatever list is in listContent now and asks the first item
		// at once.
		if( isTestOn) testOFFmsg()
		else {
			VaiToast( baseContext, getString(R.string.quiz_your_ans))
			isTestOn = true
			shuffledContList = listContent.shuffled()
			playRandom()
		}
	}

	private fun testOFF() {
		// Resets all quiz state. tesPos goes back to 1, so repeatLastLetter outside a test plays
		// the first item.
		isTestOn = false
		testNextInx = 0
		tesPos = 1
		wrongAnswerCounter = 0
	}

	private fun testOFFmsg() {
		testOFF()
		VaiToast( baseContext, getString(R.string.quiz_end_header))
	}

	private fun playRandom() {
		// Takes the next item in the shuffled order rather than a fresh random pick. Storing pos-1
		// sets up the check in testPlay.
		val clesson= shuffledContList[testNextInx]
		tesPos = clesson.pos-1
		player.playAudio (clesson.audioFileName)
	}
}
