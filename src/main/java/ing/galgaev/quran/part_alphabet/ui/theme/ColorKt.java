/*
 * Theme color constants for Compose. Each is built once from a 32-bit ARGB number given as a long
 * and exposed through a static getter.
 */
package ing.galgaev.quran.part_alphabet.ui.theme;

public abstract class ColorKt {
   /**
    * The stored long is Compose's internal Color encoding, not the ARGB number passed in, so it
    * belongs only where a Color value is expected.
    */
   private static final long Purple200 = androidx.compose.ui.graphics.ColorKt.Color(4290479868L);
   private static final long Purple500 = androidx.compose.ui.graphics.ColorKt.Color(4284612846L);
   private static final long Purple700 = androidx.compose.ui.graphics.ColorKt.Color(4281794739L);
   private static final long Teal200 = androidx.compose.ui.graphics.ColorKt.Color(4278442693L);

   public static final long getPurple200() {
      return Purple200;
   }

   public static final long getPurple500() {
      return Purple500;
   }

   public static final long getPurple700() {
      return Purple700;
   }

   public static final long getTeal200() {
      return Teal200;
   }
}
