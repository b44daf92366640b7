/*
 * One-method callback a menu uses to ask its host to show the stars fragment.
 */
package ing.galgaev.quran.intrface;

public interface MyFragMenuButtomsAction {

    void showStarsFragment();
}
