/*
 * Callback that hands back a list of chosen integer numbers in one call.
 */
package ing.galgaev.quran.intrface;

import java.util.ArrayList;

public interface ChoiceAyaNumbers {
    void suraNumsInterface(ArrayList<Integer> nums);
}
