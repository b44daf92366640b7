/*
 * Immutable value object of three ints with value equality. equals, hashCode and toString all use
 * pos, descriptionID and imageID, so two titles with the same three numbers act as one map key or
 * list-diff item. Only descriptionID has a getter.
 */
package ing.galgaev.quran.part_alphabet.model;

import org.jetbrains.annotations.NotNull;

public final class ABClessonTitle {
   private final int pos;
   private final int descriptionID;
   private final int imageID;

   public ABClessonTitle(int pos, int descriptionID, int imageID) {
      this.pos = pos;
      this.descriptionID = descriptionID;
      this.imageID = imageID;
   }

   public final int getDescriptionID() {
      return this.descriptionID;
   }

   /**
    * Compares all three fields, so titles that differ only in imageID are unequal.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ABClessonTitle)) {
         return false;
      } else {
         ABClessonTitle title = (ABClessonTitle)other;
         if (this.pos != title.pos) {
            return false;
         } else if (this.descriptionID != title.descriptionID) {
            return false;
         } else {
            return this.imageID == title.imageID;
         }
      }
   }

   /**
    * Combines the fields as (pos*31 + descriptionID)*31 + imageID; for example, pos 1,
    * descriptionID 2 and imageID 3 give (31+2)*31+3 = 1026. Large values wrap silently on int
    * overflow, which is harmless for hashing.
    */
   public int hashCode() {
      int posHash = Integer.hashCode(this.pos);
      return (posHash * 31 + Integer.hashCode(this.descriptionID)) * 31 + Integer.hashCode(this.imageID);
   }

   @NotNull
   public String toString() {
      return "ABClessonTitle(pos=" + this.pos + ", descriptionID=" + this.descriptionID + ", imageID=" + this.imageID + ")";
   }
}
