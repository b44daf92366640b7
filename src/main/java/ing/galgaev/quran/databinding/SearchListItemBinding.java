/*
 * Wraps a search result row and exposes its single result text view. inflate creates the row and
 * passes it to bind, which looks up that one text view and either returns the holder or throws an
 * exception naming the missing id.
 */
package ing.galgaev.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ing.galgaev.quran.R;

public final class SearchListItemBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvFindResult;

  private SearchListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvFindResult) {
    this.rootView = rootView;
    this.tvFindResult = tvFindResult;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters here. The view is added to it only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.search_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvFindResult;
      TextView tvFindResult = ViewBindings.findChildViewById(rootView, id);
      if (tvFindResult == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed; any other root type fails
      // with a ClassCastException.
      return new SearchListItemBinding((ConstraintLayout) rootView, tvFindResult);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
