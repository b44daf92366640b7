/*
 * Wraps the chapter header layout, made of three image buttons and the panel that holds them. bind
 * checks the three buttons by id one after another and, once all are found, builds the holder. The
 * panel needs no lookup because it is the root itself. inflate always goes through bind, so a
 * holder built either way passes the same checks.
 */
package ing.galgaev.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import ing.galgaev.quran.R;

public final class QuranChapterHeadBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnChronologic;

  @NonNull
  public final ImageView btnMedina;

  @NonNull
  public final ImageView btnMekka;

  @NonNull
  public final LinearLayout linLayPanel;

  private QuranChapterHeadBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnChronologic, @NonNull ImageView btnMedina, @NonNull ImageView btnMekka,
      @NonNull LinearLayout linLayPanel) {
    this.rootView = rootView;
    this.btnChronologic = btnChronologic;
    this.btnMedina = btnMedina;
    this.btnMekka = btnMekka;
    this.linLayPanel = linLayPanel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuranChapterHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; the view is added to it below, and only
    // when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.quran_chapter_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuranChapterHeadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnChronologic;
      ImageView btnChronologic = ViewBindings.findChildViewById(rootView, id);
      if (btnChronologic == null) {
        break missingId;
      }

      id = R.id.btnMedina;
      ImageView btnMedina = ViewBindings.findChildViewById(rootView, id);
      if (btnMedina == null) {
        break missingId;
      }

      id = R.id.btnMekka;
      ImageView btnMekka = ViewBindings.findChildViewById(rootView, id);
      if (btnMekka == null) {
        break missingId;
      }

      // linLayPanel is the very object passed as the root, so changing linLayPanel also changes
      // the view returned by getRoot.
      LinearLayout linLayPanel = (LinearLayout) rootView;

      return new QuranChapterHeadBinding((LinearLayout) rootView, btnChronologic, btnMedina,
          btnMekka, linLayPanel);
    }
    // This line is reached only by a break, so id holds whichever button id was tried last, and
    // the error names the first missing button. For example, if btnChronologic is found but
    // btnMedina is not, the message names btnMedina.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
