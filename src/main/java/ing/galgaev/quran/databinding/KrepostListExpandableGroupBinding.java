/*
 * Binds the krepost_list_expandable_group layout: a ConstraintLayout root with a TextView,
 * aboutTextGroup, and an ImageView, imageExplistIndicator. inflate creates the views and passes
 * the root to bind. bind resolves the two children by id in that order and builds the binding only
 * when both exist. Otherwise a NullPointerException carries the resource name of the first missing
 * id.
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

public final class KrepostListExpandableGroupBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView aboutTextGroup;

    @NonNull
    public final ImageView imageExplistIndicator;

    private KrepostListExpandableGroupBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull TextView aboutTextGroup,
            @NonNull ImageView imageExplistIndicator) {
        this.rootView = rootView;
        this.aboutTextGroup = aboutTextGroup;
        this.imageExplistIndicator = imageExplistIndicator;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KrepostListExpandableGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.krepost_list_expandable_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KrepostListExpandableGroupBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in "id".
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

            return new KrepostListExpandableGroupBinding((ConstraintLayout) rootView, aboutTextGroup,
                    imageExplistIndicator);
        }
        // id still holds the failed lookup, for example R.id.image_explist_indicator when only
        // that view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
