package ing.galgaev.quran.objects;

import org.jetbrains.annotations.NotNull;

/**
 * List row with a fixed position and name plus a selection flag. Only the flag can change after
 * construction, so toggling the selection keeps the row's identity. No equals is defined, so two
 * rows with the same fields are still different objects.
 */
public final class SelectableRowItem {
   private int pos;
   @NotNull
   private String name;
   private boolean isSelected;

   public SelectableRowItem(int pos, @NotNull String name, boolean isSelected) {
      this.pos = pos;
      this.name = name;
      this.isSelected = isSelected;
   }

   public final int getPos() {
      return this.pos;
   }

   @NotNull
   public final String getName() {
      return this.name;
   }

   public final boolean isSelected() {
      return this.isSelected;
   }

   /**
    * The only mutator; pos and name keep their constructor values for the object's lifetime.
    */
   public final void setSelected(boolean isSelected) {
      this.isSelected = isSelected;
   }
}
