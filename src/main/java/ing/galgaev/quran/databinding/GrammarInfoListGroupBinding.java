/*
 * Binds the grammar_info_list_group layout: a ConstraintLayout root holding an ImageView,
 * btnExpandToggle, and two TextViews, tvFoundCount and tvLemma. inflate produces the tree, and
 * bind fetches the three children by id in that order. bind builds the binding only if none is
 * absent; otherwise it throws with the resource name of the missing id.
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

public final class GrammarInfoListGroupBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView btnExpandToggle;

    @NonNull
    public final TextView tvFoundCount;

    @NonNull
    public final TextView tvLemma;

    private GrammarInfoListGroupBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView btnExpandToggle,
            @NonNull TextView tvFoundCount,
            @NonNull TextView tvLemma) {
        this.rootView = rootView;
        this.btnExpandToggle = btnExpandToggle;
        this.tvFoundCount = tvFoundCount;
        this.tvLemma = tvLemma;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GrammarInfoListGroupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.grammar_info_list_group, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GrammarInfoListGroupBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in "id".
        int id;
        missingId: {
            id = R.id.btn_expand_toggle;
            ImageView btnExpandToggle = ViewBindings.findChildViewById(rootView, id);
            if (btnExpandToggle == null) {
                break missingId;
            }

            id = R.id.tvFoundCount;
            TextView tvFoundCount = ViewBindings.findChildViewById(rootView, id);
            if (tvFoundCount == null) {
                break missingId;
            }

            id = R.id.tvLemma;
            TextView tvLemma = ViewBindings.findChildViewById(rootView, id);
            if (tvLemma == null) {
                break missingId;
            }

            // The cast assumes the layout root is a ConstraintLayout.
            return new GrammarInfoListGroupBinding((ConstraintLayout) rootView, btnExpandToggle,
                    tvFoundCount, tvLemma);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
