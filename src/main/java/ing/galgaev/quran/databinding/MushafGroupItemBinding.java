/*
 * Wraps the group row layout and exposes a text view and an indicator image as typed fields.
 * inflate builds the view and hands it to bind, which looks up both children by id in order and
 * fails on the first one that is absent.
 */
package ing.galgaev.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ing.galgaev.quran.R;

public final class MushafGroupItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView aboutTextGroup;

  @NonNull
  public final ImageView imageExplistIndicator;

  private MushafGroupItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView aboutTextGroup, @NonNull ImageView imageExplistIndicator) {
    this.rootView = rootView;
    this.aboutTextGroup = aboutTextGroup;
    this.imageExplistIndicator = imageExplistIndicator;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MushafGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the row gets layout parameters from the parent without
    // being added to it. It is added only when attachToParent is true, and that case needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.mushaf_group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MushafGroupItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.about_textGroup;
      TextView aboutTextGroup = ViewBindings.findChildViewById(rootView, id);
      if (aboutTextGroup == null) {
        break missingId;
      }

      id = R.id.image_explist_indicator;
      ImageView imageExplistIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imageExplistIndicator == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind accepts only a view whose root has that
      // type, and any other root fails with a ClassCastException.
      return new MushafGroupItemBinding((ConstraintLayout) rootView, aboutTextGroup,
          imageExplistIndicator);
    }
    // getResourceName returns the full package:type/entry name of the last id tried. For example,
    // if the indicator image is missing, the message ends in id/image_explist_indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
