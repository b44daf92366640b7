/*
 * Binds an already inflated view, whose root is a ConstraintLayout, to thirteen final fields: the
 * root, five button containers, one image, the root again as llGoButtons, and five plain views.
 * bind finds each child by id in declaration order and returns the binding only if all eleven
 * lookups succeed. The first lookup that fails ends the block, and a NullPointerException names
 * that id. Only bind creates instances, since the constructor is private.
 */
package ing.galgaev.quran.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ing.galgaev.quran.R;

public final class DialogGoToBottomsMainBinding {
    /**
     * Same object as llGoButtons, because bind passes the cast root for both.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout btnLearn;

    @NonNull
    public final ConstraintLayout btnPaper;

    @NonNull
    public final ConstraintLayout btnPlay;

    @NonNull
    public final ConstraintLayout btnRead;

    @NonNull
    public final ConstraintLayout btnTxtPage;

    @NonNull
    public final ImageView ivVisualPlayer;

    @NonNull
    public final ConstraintLayout llGoButtons;

    /**
     * The shine fields are typed as plain View, so a view of any class carrying the matching id
     * satisfies the lookup.
     */
    @NonNull
    public final View shineLearn;

    @NonNull
    public final View shinePapper;

    @NonNull
    public final View shinePlay;

    @NonNull
    public final View shineRead;

    @NonNull
    public final View shineTxtPage;

    private DialogGoToBottomsMainBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout btnLearn,
            @NonNull ConstraintLayout btnPaper,
            @NonNull ConstraintLayout btnPlay,
            @NonNull ConstraintLayout btnRead,
            @NonNull ConstraintLayout btnTxtPage,
            @NonNull ImageView ivVisualPlayer,
            @NonNull ConstraintLayout llGoButtons,
            @NonNull View shineLearn,
            @NonNull View shinePapper,
            @NonNull View shinePlay,
            @NonNull View shineRead,
            @NonNull View shineTxtPage) {
        this.rootView = rootView;
        this.btnLearn = btnLearn;
        this.btnPaper = btnPaper;
        this.btnPlay = btnPlay;
        this.btnRead = btnRead;
        this.btnTxtPage = btnTxtPage;
        this.ivVisualPlayer = ivVisualPlayer;
        this.llGoButtons = llGoButtons;
        this.shineLearn = shineLearn;
        this.shinePapper = shinePapper;
        this.shinePlay = shinePlay;
        this.shineRead = shineRead;
        this.shineTxtPage = shineTxtPage;
    }

    @NonNull
    public static DialogGoToBottomsMainBinding bind(@NonNull View rootView) {
        // A missing view breaks out of the block with its id left in "id".
        int id;
        missingId: {
            id = R.id.btnLearn;
            ConstraintLayout btnLearn = ViewBindings.findChildViewById(rootView, id);
            if (btnLearn == null) {
                break missingId;
            }

            id = R.id.btnPaper;
            ConstraintLayout btnPaper = ViewBindings.findChildViewById(rootView, id);
            if (btnPaper == null) {
                break missingId;
            }

            id = R.id.btnPlay;
            ConstraintLayout btnPlay = ViewBindings.findChildViewById(rootView, id);
            if (btnPlay == null) {
                break missingId;
            }

            id = R.id.btnRead;
            ConstraintLayout btnRead = ViewBindings.findChildViewById(rootView, id);
            if (btnRead == null) {
                break missingId;
            }

            id = R.id.btnTxtPage;
            ConstraintLayout btnTxtPage = ViewBindings.findChildViewById(rootView, id);
            if (btnTxtPage == null) {
                break missingId;
            }

            id = R.id.ivVisualPlayer;
            ImageView ivVisualPlayer = ViewBindings.findChildViewById(rootView, id);
            if (ivVisualPlayer == null) {
                break missingId;
            }

            // The root itself fills the llGoButtons role without a lookup. findChildViewById
            // searches only below the root, so it could not return the root for its own id.
            ConstraintLayout llGoButtons = (ConstraintLayout) rootView;

            // The shine views are checked after the image. When several views are missing, the
            // exception names whichever comes earliest in this sequence.
            id = R.id.shineLearn;
            View shineLearn = ViewBindings.findChildViewById(rootView, id);
            if (shineLearn == null) {
                break missingId;
            }

            id = R.id.shinePapper;
            View shinePapper = ViewBindings.findChildViewById(rootView, id);
            if (shinePapper == null) {
                break missingId;
            }

            id = R.id.shinePlay;
            View shinePlay = ViewBindings.findChildViewById(rootView, id);
            if (shinePlay == null) {
                break missingId;
            }

            id = R.id.shineRead;
            View shineRead = ViewBindings.findChildViewById(rootView, id);
            if (shineRead == null) {
                break missingId;
            }

            id = R.id.shineTxtPage;
            View shineTxtPage = ViewBindings.findChildViewById(rootView, id);
            if (shineTxtPage == null) {
                break missingId;
            }

            return new DialogGoToBottomsMainBinding((ConstraintLayout) rootView, btnLearn, btnPaper,
                    btnPlay, btnRead, btnTxtPage, ivVisualPlayer, llGoButtons, shineLearn,
                    shinePapper, shinePlay, shineRead, shineTxtPage);
        }
        // id still holds the last id tried, so a missing btnRead, for example, yields a message
        // ending in that id's full resource name. getResourceName itself throws
        // Resources.NotFoundException if the id has no resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
