/*
 * Wraps the widget configuration layout and gives typed access to its add button and its
 * background spinner, after checking that both are present. Callers either inflate the layout
 * through one of the two inflate methods, which both end in bind, or pass a view that already
 * exists straight to bind. bind resolves each child id in turn and either returns the holder or
 * throws an exception naming the first id it could not find.
 */
package ing.galgaev.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import ing.galgaev.quran.R;

public final class LamazAppWidgetConfigureBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final Spinner spinnerWidBack;

  private LamazAppWidgetConfigureBinding(@NonNull LinearLayout rootView,
      @NonNull Button addButton, @NonNull Spinner spinnerWidBack) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.spinnerWidBack = spinnerWidBack;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LamazAppWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no container supplies layout parameters and the view is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LamazAppWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout parameters, and
    // attaching happens separately below. A true attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.lamaz_app_widget_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LamazAppWidgetConfigureBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, and the code after the block turns that id into the error message.
    missingId: {
      id = R.id.add_button;
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.spinnerWidBack;
      Spinner spinnerWidBack = ViewBindings.findChildViewById(rootView, id);
      if (spinnerWidBack == null) {
        break missingId;
      }

      return new LamazAppWidgetConfigureBinding((LinearLayout) rootView, addButton,
          spinnerWidBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
