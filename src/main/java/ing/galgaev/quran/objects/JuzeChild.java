package ing.galgaev.quran.objects;

/**
 * Mutable holder of a name string and an int image; they stay null and 0 until their setters run.
 */
public final class JuzeChild {
   private String juzeName;
   private int image;

   public final String getJuzeName() {
      return this.juzeName;
   }

   public final void setJuzeName(String juzeName) {
      this.juzeName = juzeName;
   }

   public final int getImage() {
      return this.image;
   }

   public final void setImage(int image) {
      this.image = image;
   }
}
