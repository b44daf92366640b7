package ing.galgaev.quran.objects;

/**
 * Mutable pair of ints, indx and chronoNum, each 0 until set; no ordering is defined here, so
 * callers compare the fields themselves.
 */
public final class QuranSortItem {
   private int indx;
   private int chronoNum;

   public final int getIndx() {
      return this.indx;
   }

   public final void setIndx(int indx) {
      this.indx = indx;
   }

   public final int getChronoNum() {
      return this.chronoNum;
   }

   public final void setChronoNum(int chronoNum) {
      this.chronoNum = chronoNum;
   }
}
