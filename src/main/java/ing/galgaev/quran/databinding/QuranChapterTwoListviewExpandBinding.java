/*
 * Wraps the chapter screen layout, which holds a chapter RecyclerView, an expandable list, two
 * shadow views and two bottom sheets. bind walks the children by id in a fixed order. Two of those
 * children are included layouts, and their views are passed to the bottom sheet bindings' own bind
 * methods, so the outer binding succeeds only if those inner layouts also satisfy their own
 * checks. The root itself serves as mainGroup. A missing outer id ends in an exception naming it.
 */
package ing.galgaev.quran.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ing.galgaev.quran.R;

public final class QuranChapterTwoListviewExpandBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View ViewLongShadow;

  @NonNull
  public final View ViewShortShadow;

  @NonNull
  public final ConstraintLayout bottomSheet;

  /**
   * The nested binding for the find sheet is built by passing the included view to
   * QuranFragmentBottomSheetBinding.bind, so its fields point into this same view tree.
   */
  @NonNull
  public final QuranFragmentBottomSheetBinding bottomSheetFind;

  @NonNull
  public final DialogGoToBottomsMainBinding bottomSheetGoTo;

  @NonNull
  public final ExpandableListView juzeChapterExpList;

  @NonNull
  public final ConstraintLayout juzeGroup;

  @NonNull
  public final RecyclerView mainChapter;

  @NonNull
  public final ConstraintLayout mainGroup;

  @NonNull
  public final TextView tvTitleJuze;

  private QuranChapterTwoListviewExpandBinding(@NonNull ConstraintLayout rootView,
      @NonNull View ViewLongShadow, @NonNull View ViewShortShadow,
      @NonNull ConstraintLayout bottomSheet,
      @NonNull QuranFragmentBottomSheetBinding bottomSheetFind,
      @NonNull DialogGoToBottomsMainBinding bottomSheetGoTo,
      @NonNull ExpandableListView juzeChapterExpList, @NonNull ConstraintLayout juzeGroup,
      @NonNull RecyclerView mainChapter, @NonNull ConstraintLayout mainGroup,
      @NonNull TextView tvTitleJuze) {
    this.rootView = rootView;
    this.ViewLongShadow = ViewLongShadow;
    this.ViewShortShadow = ViewShortShadow;
    this.bottomSheet = bottomSheet;
    this.bottomSheetFind = bottomSheetFind;
    this.bottomSheetGoTo = bottomSheetGoTo;
    this.juzeChapterExpList = juzeChapterExpList;
    this.juzeGroup = juzeGroup;
    this.mainChapter = mainChapter;
    this.mainGroup = mainGroup;
    this.tvTitleJuze = tvTitleJuze;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuranChapterTwoListviewExpandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. The view is attached afterwards
    // only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.quran_chapter_two_listview_expand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuranChapterTwoListviewExpandBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ViewLongShadow;
      View ViewLongShadow = ViewBindings.findChildViewById(rootView, id);
      if (ViewLongShadow == null) {
        break missingId;
      }

      id = R.id.ViewShortShadow;
      View ViewShortShadow = ViewBindings.findChildViewById(rootView, id);
      if (ViewShortShadow == null) {
        break missingId;
      }

      id = R.id.bottom_sheet;
      ConstraintLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.bottom_sheet_find;
      View bottomSheetFind = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetFind == null) {
        break missingId;
      }
      // The checks inside the included layout run here, before the remaining outer lookups. A
      // missing child there throws from the inner bind, which builds its own message, so the outer
      // id variable plays no part in it.
      QuranFragmentBottomSheetBinding bindingBottomSheetFind = QuranFragmentBottomSheetBinding.bind(bottomSheetFind);

      id = R.id.bottom_sheet_go_to;
      View bottomSheetGoTo = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetGoTo == null) {
        break missingId;
      }
      // Any exception thrown by DialogGoToBottomsMainBinding.bind passes straight out of this
      // method, and the lookups after this point are not performed.
      DialogGoToBottomsMainBinding bindingBottomSheetGoTo = DialogGoToBottomsMainBinding.bind(bottomSheetGoTo);

      id = R.id.juzeChapter_exp_list;
      ExpandableListView juzeChapterExpList = ViewBindings.findChildViewById(rootView, id);
      if (juzeChapterExpList == null) {
        break missingId;
      }

      id = R.id.juzeGroup;
      ConstraintLayout juzeGroup = ViewBindings.findChildViewById(rootView, id);
      if (juzeGroup == null) {
        break missingId;
      }

      id = R.id.mainChapter;
      RecyclerView mainChapter = ViewBindings.findChildViewById(rootView, id);
      if (mainChapter == null) {
        break missingId;
      }

      // mainGroup is the root itself, so it needs no id lookup and cannot fail. It also leaves id
      // unchanged, so the next failure still reports tvTitleJuze.
      ConstraintLayout mainGroup = (ConstraintLayout) rootView;

      id = R.id.tvTitleJuze;
      TextView tvTitleJuze = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleJuze == null) {
        break missingId;
      }

      return new QuranChapterTwoListviewExpandBinding((ConstraintLayout) rootView,
          ViewLongShadow, ViewShortShadow, bottomSheet, bindingBottomSheetFind,
          bindingBottomSheetGoTo, juzeChapterExpList, juzeGroup, mainChapter, mainGroup,
          tvTitleJuze);
    }
    // Only failures of the outer lookups reach this line. For example, if mainChapter is absent,
    // id is R.id.mainChapter and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
