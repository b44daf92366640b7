package ing.galgaev.quran.objects;

/**
 * Pairs a time in milliseconds with a grid position; both are set only by the constructor, and
 * there are no setters.
 */
public final class CalendarItem {
   private long milliseconds;
   private int gridPos;

   public final long getMilliseconds() {
      return this.milliseconds;
   }

   public final int getGridPos() {
      return this.gridPos;
   }

   public CalendarItem(long milliseconds, int gridPos) {
      this.milliseconds = milliseconds;
      this.gridPos = gridPos;
   }
}
