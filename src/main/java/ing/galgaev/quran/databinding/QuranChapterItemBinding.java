/*
 * Wraps one chapter list row and exposes a number frame, a titles container and four text views.
 * bind looks up six children in a fixed order and takes the row container from the root itself.
 * The first lookup that fails stops the process and raises an exception naming that id. Rows
 * created with inflate get the same checks because inflate ends in bind.
 */
package ing.galgaev.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ing.galgaev.quran.R;

public final class QuranChapterItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frChapNumber;

  @NonNull
  public final ConstraintLayout layoutTitles;

  @NonNull
  public final ConstraintLayout listSuraTitleItem;

  @NonNull
  public final TextView tvChapArabicName;

  @NonNull
  public final TextView tvChapNumber;

  @NonNull
  public final TextView tvChapPerevod;

  @NonNull
  public final TextView tvChapTranscrip;

  private QuranChapterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frChapNumber, @NonNull ConstraintLayout layoutTitles,
      @NonNull ConstraintLayout listSuraTitleItem, @NonNull TextView tvChapArabicName,
      @NonNull TextView tvChapNumber, @NonNull TextView tvChapPerevod,
      @NonNull TextView tvChapTranscrip) {
    this.rootView = rootView;
    this.frChapNumber = frChapNumber;
    this.layoutTitles = layoutTitles;
    this.listSuraTitleItem = listSuraTitleItem;
    this.tvChapArabicName = tvChapArabicName;
    this.tvChapNumber = tvChapNumber;
    this.tvChapPerevod = tvChapPerevod;
    this.tvChapTranscrip = tvChapTranscrip;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuranChapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is kept false so that adding the view to the parent is controlled only by
    // attachToParent. When that flag is true, parent must not be null.
    View root = inflater.inflate(R.layout.quran_chapter_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuranChapterItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frChapNumber;
      FrameLayout frChapNumber = ViewBindings.findChildViewById(rootView, id);
      if (frChapNumber == null) {
        break missingId;
      }

      id = R.id.layoutTitles;
      ConstraintLayout layoutTitles = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitles == null) {
        break missingId;
      }

      // The root doubles as listSuraTitleItem, so this step cannot fail and does not change id. A
      // failure in the next lookup still reports tvChapArabicName, not the root.
      ConstraintLayout listSuraTitleItem = (ConstraintLayout) rootView;

      id = R.id.tvChapArabicName;
      TextView tvChapArabicName = ViewBindings.findChildViewById(rootView, id);
      if (tvChapArabicName == null) {
        break missingId;
      }

      id = R.id.tvChapNumber;
      TextView tvChapNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvChapNumber == null) {
        break missingId;
      }

      id = R.id.tvChapPerevod;
      TextView tvChapPerevod = ViewBindings.findChildViewById(rootView, id);
      if (tvChapPerevod == null) {
        break missingId;
      }

      id = R.id.tvChapTranscrip;
      TextView tvChapTranscrip = ViewBindings.findChildViewById(rootView, id);
      if (tvChapTranscrip == null) {
        break missingId;
      }

      // The root and listSuraTitleItem receive the same cast root, so both fields always refer to
      // one view.
      return new QuranChapterItemBinding((ConstraintLayout) rootView, frChapNumber, layoutTitles,
          listSuraTitleItem, tvChapArabicName, tvChapNumber, tvChapPerevod, tvChapTranscrip);
    }
    // id is the last id assigned before the break, because each failed check leaves the block
    // right after setting it. For example, if only tvChapTranscrip is absent, the message names
    // tvChapTranscrip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
