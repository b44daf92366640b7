/*
 * Holds typed references to four required child views of the activity_dictionary layout, plus its
 * ConstraintLayout root. inflate creates the view tree and hands it to bind, which looks up each
 * child by id in a fixed order. bind builds the instance only when every child is found; otherwise
 * it throws with the name of the first missing id. Callers use getRoot for the view to display and
 * the public final fields to reach the children.
 */
package ing.galgaev.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ing.galgaev.quran.R;

public final class ActivityDictionaryBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivMoreQuran;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final SearchView searchView;

    @NonNull
    public final SwitchCompat switchCompat;

    private ActivityDictionaryBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView ivMoreQuran,
            @NonNull RecyclerView recyclerView,
            @NonNull SearchView searchView,
            @NonNull SwitchCompat switchCompat) {
        this.rootView = rootView;
        this.ivMoreQuran = ivMoreQuran;
        this.recyclerView = recyclerView;
        this.searchView = searchView;
        this.switchCompat = switchCompat;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDictionaryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDictionaryBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_dictionary, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDictionaryBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in "id".
        int id;
        missingId: {
            id = R.id.iv_more_quran;
            ImageView ivMoreQuran = ViewBindings.findChildViewById(rootView, id);
            if (ivMoreQuran == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.searchView;
            SearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.switchCompat;
            SwitchCompat switchCompat = ViewBindings.findChildViewById(rootView, id);
            if (switchCompat == null) {
                break missingId;
            }

            return new ActivityDictionaryBinding((ConstraintLayout) rootView, ivMoreQuran,
                    recyclerView, searchView, switchCompat);
        }
        // If, say, searchView is absent, switchCompat is never looked up. The message then ends
        // with the full resource name of R.id.searchView as getResourceName returns it, in
        // package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
