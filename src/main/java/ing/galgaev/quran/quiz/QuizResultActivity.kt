/*
 * Shows the end-of-quiz score card and lets the user replay or share it. Score counts, the
 * category model and the per-question results are read from the launching intent and handed to a
 * ResultAdapter as a list plus header values. Clicks come back from the adapter: the play-again
 * button restarts the quiz with the same category, and any other click turns the clicked view into
 * a bitmap, saves it to the device image store and opens a share chooser. initVar must run before
 * initView, because the adapter is built from the fields it fills.
 */
package ing.galgaev.quran.quiz

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ing.galgaev.quran.R
import ing.galgaev.quran.quiz.adapters.ResultAdapter
import ing.galgaev.quran.quiz.models.QuizCategoryModel
import ing.galgaev.quran.quiz.models.ResultModel
import ing.galgaev.quran.quiz.utilities.StartQuiz

import java.io.ByteArrayOutputStream

class QuizResultActivity : QuizBaseActivity(), ResultAdapter.OnItemClickListener {
    private lateinit var mRecyclerResult: RecyclerView
    private var mScore = 0
    private var mWrongAns = 0
    private var mSkip = 0
    private var mQuestionsCount = 0
    private var mResultList: ArrayList<ResultModel>? = null
    private var model: QuizCategoryModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initVar()
        initView()
    }

    /**
     * Missing extras fall back to 0 for the counts and to null for the model and the result list.
     */
    private fun initVar() {
        if (intent != null) {
            mScore = intent.getIntExtra("score", 0)
            mWrongAns = intent.getIntExtra("wrong_ans", 0)
            mQuestionsCount = intent.getIntExtra("questions_count", 0)
            model = intent.getParcelableExtra("index")
            mSkip = intent.getIntExtra("skip", 0)
            mResultList = intent.getParcelableArrayListExtra<ResultModel>("item")
        }

    }


    private fun initView() {
        setContentView(R.layout.quiz_activity_score_card)
        mRecyclerResult = findViewById<View>(R.id.rvContentScore) as RecyclerView
        mRecyclerResult.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        val mResultAdapter = ResultAdapter(mResultList, this)
        // model!! throws if the intent carried no "index" parcelable, so launching this screen
        // requires that extra.
        mResultAdapter.setHeadVals(model!!, mQuestionsCount, mScore, mWrongAns, mSkip)
        mRecyclerResult.adapter = mResultAdapter
        _enableUpButton()
    }

    /**
     * Only btn_play_again is singled out; every other clicked view is treated as the card to
     * capture and share.
     */
    override fun onItemClick(view: View, position: Int) {
        if (view.id == R.id.btn_play_again) {
            StartQuiz.commonActivity(this, QuizPromptActivity::class.java, model, true)
        } else {
            shareResult(view)
        }
    }

    /**
     * The prompt is hidden and the logo shown only while the bitmap is drawn, then both are
     * restored in the same call. The shared image therefore differs from the card on screen, and
     * no frame is drawn in between.
     */
    private fun shareResult(view: View) {
        view.findViewById<View>(R.id.prompt_container).visibility = View.GONE
        view.findViewById<View>(R.id.ivLogo).visibility = View.VISIBLE
        val uri = getUriFromBitmap(this, getBitmapFromView(view))
        if (uri != null) {
            shareImage(uri)
        }
        view.findViewById<View>(R.id.prompt_container).visibility = View.VISIBLE
        view.findViewById<View>(R.id.ivLogo).visibility = View.GONE
    }

    /**
     * The bitmap takes the view's current size; a view that has not been laid out has zero width
     * or height, and createBitmap then throws IllegalArgumentException.
     */
    private fun getBitmapFromView(view: View): Bitmap {
        val returnedBitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        view.draw(canvas)
        return returnedBitmap
    }

    private fun getUriFromBitmap(context: Context, image: Bitmap): Uri? {
        val bytes = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, bytes)

        // insertImage returns a content URI string, or null when the insert fails, in which case
        // shareResult skips sharing.
        val path =
                MediaStore.Images.Media.insertImage(context.contentResolver, image, "Title", null)

        return if (path != null) Uri.parse(path) else null
    }

    /**
     * The text extra is quiz_sharing_text formatted with mScore, followed by a store link built
     * from this app's package name.
     */
    private fun shareImage(uri: Uri) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/jpeg"
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        shareIntent.putExtra(Intent.EXTRA_TEXT,
                getString(R.string.quiz_sharing_text, mScore) +
                        " https://play.google.com/store/apps/details?id=" + packageName)
        startActivity(Intent.createChooser(shareIntent, "Share Image"))
    }
}
