/*
 * Provides typed access to the krepost_list_expandable_child_view layout. Its root is a
 * RelativeLayout containing a TextView, tvAboutChild, and a plain View, vChildLine. inflate builds
 * the tree and passes it to bind, which finds both children by id. bind returns the binding, or
 * throws a NullPointerException naming the first id it cannot find.
 */
package ing.galgaev.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;

import ing.galgaev.quran.R;

public final class KrepostListExpandableChildViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView tvAboutChild;

    /**
     * Typed as plain View, so a view of any class carrying the id passes the lookup.
     */
    @NonNull
    public final View vChildLine;

    private KrepostListExpandableChildViewBinding(
            @NonNull RelativeLayout rootView,
            @NonNull TextView tvAboutChild,
            @NonNull View vChildLine) {
        this.rootView = rootView;
        this.tvAboutChild = tvAboutChild;
        this.vChildLine = vChildLine;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KrepostListExpandableChildViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.krepost_list_expandable_child_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KrepostListExpandableChildViewBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in "id".
        int id;
        missingId: {
            // Checked first, so if both children are missing, the error names tv_AboutChild and
            // v_child_Line is never searched for.
            id = R.id.tv_AboutChild;
            TextView tvAboutChild = ViewBindings.findChildViewById(rootView, id);
            if (tvAboutChild == null) {
                break missingId;
            }

            id = R.id.v_child_Line;
            View vChildLine = ViewBindings.findChildViewById(rootView, id);
            if (vChildLine == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new KrepostListExpandableChildViewBinding((RelativeLayout) rootView,
                    tvAboutChild, vChildLine);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
