/*
 * Wraps the find panel layout and exposes a title text view, three icon images and a progress bar.
 * It offers only bind, so the holder is always built from a view that already exists, such as the
 * included view found by QuranChapterTwoListviewExpandBinding. bind resolves the children in order
 * and throws on the first absent id.
 */
package ing.galgaev.quran.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ing.galgaev.quran.R;

public final class QuranFragmentBottomSheetBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final ConstraintLayout findPanel;

  @NonNull
  public final AppCompatImageView ivCancel;

  @NonNull
  public final AppCompatImageView ivHistory;

  @NonNull
  public final AppCompatImageView ivSettings;

  @NonNull
  public final ProgressBar progressBar;

  private QuranFragmentBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView appCompatTextView, @NonNull ConstraintLayout findPanel,
      @NonNull AppCompatImageView ivCancel, @NonNull AppCompatImageView ivHistory,
      @NonNull AppCompatImageView ivSettings, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.appCompatTextView = appCompatTextView;
    this.findPanel = findPanel;
    this.ivCancel = ivCancel;
    this.ivHistory = ivHistory;
    this.ivSettings = ivSettings;
    this.progressBar = progressBar;
  }

  @NonNull
  public static QuranFragmentBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.appCompatTextView;
      AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView == null) {
        break missingId;
      }

      // findPanel is the root itself, and this cast requires the root to be a ConstraintLayout.
      // Because the step sets no id, a later failure still reports the next id tried.
      ConstraintLayout findPanel = (ConstraintLayout) rootView;

      id = R.id.iv_cancel;
      AppCompatImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_history;
      AppCompatImageView ivHistory = ViewBindings.findChildViewById(rootView, id);
      if (ivHistory == null) {
        break missingId;
      }

      id = R.id.iv_settings;
      AppCompatImageView ivSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // rootView and findPanel receive the same object.
      return new QuranFragmentBottomSheetBinding((ConstraintLayout) rootView, appCompatTextView,
          findPanel, ivCancel, ivHistory, ivSettings, progressBar);
    }
    // The message names the last id tried. For example, if iv_cancel is found but iv_history is
    // not, the message names iv_history.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
