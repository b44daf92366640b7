/*
 * Holds quiz constants as static fields and mirrors each one through a getter on the single shared
 * instance. The constants are a default three-value int array, the string resource IDs for the
 * difficulty titles, and the color resource IDs for white, green and red.
 */
package ing.galgaev.quran.quiz.constants;

import ing.galgaev.quran.R;

public final class QuizConst {
    public static final QuizConst INSTANCE = new QuizConst();
    /**
     * The getter returns this same array rather than a copy, so any write to its elements changes
     * it for every caller.
     */
    public static final int[] DEF_DATA = {1, 1, 7};

    /**
     * Ordered from very easy at index 0 to very hard at index 4.
     */
    public static final Integer[] DIFFICULTY_TITLE_ID = {
            R.string.quiz_difficulty_very_easy,
            R.string.quiz_difficulty_easy,
            R.string.quiz_difficulty_normal,
            R.string.quiz_difficulty_hard,
            R.string.quiz_difficulty_very_hard
    };

    public static final int COLOR_WHITE = R.color.quiz_white;
    public static final int COLOR_GREEN = R.color.quiz_green;
    public static final int COLOR_RED = R.color.quiz_red;

    private QuizConst() {
    }

    public final int[] getDEF_DATA() {
        return DEF_DATA;
    }

    public final Integer[] getDIFFICULTY_TITLE_ID() {
        return DIFFICULTY_TITLE_ID;
    }

    public final int getCOLOR_WHITE() {
        return COLOR_WHITE;
    }

    public final int getCOLOR_GREEN() {
        return COLOR_GREEN;
    }

    public final int getCOLOR_RED() {
        return COLOR_RED;
    }
}
