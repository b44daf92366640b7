package ing.galgaev.quran.quiz.models

/**
 * One question with its answer strings, an answer position and its category id.
 */
data class QuizModel (val question:String,
                val answers:ArrayList<String>,
                val answerPos:Int,
                val questingCategoryId:String
)
