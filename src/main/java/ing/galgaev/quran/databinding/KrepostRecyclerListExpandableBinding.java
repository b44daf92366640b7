/*
 * Binds the krepost_recycler_list_expandable layout, whose root is itself a RecyclerView. The root
 * and azkarGroupsRv are therefore one object, and bind performs no child lookups.
 */
package ing.galgaev.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ing.galgaev.quran.R;

public final class KrepostRecyclerListExpandableBinding {
    @NonNull
    private final RecyclerView rootView;

    @NonNull
    public final RecyclerView azkarGroupsRv;

    private KrepostRecyclerListExpandableBinding(
            @NonNull RecyclerView rootView,
            @NonNull RecyclerView azkarGroupsRv) {
        this.rootView = rootView;
        this.azkarGroupsRv = azkarGroupsRv;
    }

    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    @NonNull
    public static KrepostRecyclerListExpandableBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached, then adds the root to parent only when attachToParent is true, which
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.krepost_recycler_list_expandable, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KrepostRecyclerListExpandableBinding bind(@NonNull View rootView) {
        // With no children to check, bind can fail in only two ways. A null rootView throws a
        // NullPointerException with the message rootView, and a root that is not a RecyclerView
        // fails the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        RecyclerView azkarGroupsRv = (RecyclerView) rootView;

        return new KrepostRecyclerListExpandableBinding((RecyclerView) rootView, azkarGroupsRv);
    }
}
