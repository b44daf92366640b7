/*
 * Wraps the dictionary_card_item layout: a CardView root holding two required TextViews, tvAr and
 * tvTranslate. inflate creates the tree, and bind checks for both children. bind returns the
 * binding or throws a NullPointerException that names the first missing id.
 */
package ing.galgaev.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import ing.galgaev.quran.R;

public final class DictionaryCardItemBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final TextView tvAr;

    @NonNull
    public final TextView tvTranslate;

    private DictionaryCardItemBinding(
            @NonNull CardView rootView,
            @NonNull TextView tvAr,
            @NonNull TextView tvTranslate) {
        this.rootView = rootView;
        this.tvAr = tvAr;
        this.tvTranslate = tvTranslate;
    }

    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static DictionaryCardItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dictionary_card_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DictionaryCardItemBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in "id".
        int id;
        missingId: {
            id = R.id.tv_ar;
            TextView tvAr = ViewBindings.findChildViewById(rootView, id);
            if (tvAr == null) {
                break missingId;
            }

            id = R.id.tv_translate;
            TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
            if (tvTranslate == null) {
                break missingId;
            }

            // The cast requires the layout root to be a CardView; any other root throws
            // ClassCastException here.
            return new DictionaryCardItemBinding((CardView) rootView, tvAr, tvTranslate);
        }
        // If tv_ar is missing, tv_translate is never looked up and the message names tv_ar, even
        // when both are absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
