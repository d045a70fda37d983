/*
 * Gives typed access to the views of the fragment_editor layout: a ConstraintLayout root holding
 * title and content EditTexts, a LinearLayout, a RecyclerView and a TextView. inflate builds the
 * view tree and passes it to bind. bind finds the seven required children by id in a fixed order
 * and stops at the first one missing. Both paths yield a holder whose fields are all non-null, or
 * throw a NullPointerException; no partly filled instance is returned.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;
import cn.garvibex.nabo.module.space.widget.ScrollView;

public final class FragmentEditorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final LinearLayout operaLayout;

  @NonNull
  public final RecyclerView spreadList;

  @NonNull
  public final TextView stateNumText;

  @NonNull
  public final EditText titleEdit;

  public FragmentEditorBinding(@NonNull ConstraintLayout rootView, @NonNull EditText contentEdit,
      @NonNull LinearLayout operaLayout, @NonNull RecyclerView spreadList,
      @NonNull TextView stateNumText, @NonNull TextView stateSubtitle, @NonNull EditText titleEdit,
      @NonNull ScrollView toolView) {
    this.rootView = rootView;
    this.contentEdit = contentEdit;
    this.operaLayout = operaLayout;
    this.spreadList = spreadList;
    this.stateNumText = stateNumText;
    this.titleEdit = titleEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without attaching; attaching happens only below, and only when asked, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditorBinding bind(@NonNull View rootView) {
    // The labeled block acts as a single exit: each failed lookup breaks out with id still set,
    // and only a run where all seven succeed reaches the return.
    int id;
    missingId: {
      id = R.id.content;
      EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.operaView;
      LinearLayout operaLayout = ViewBindings.findChildViewById(rootView, id);
      if (operaLayout == null) {
        break missingId;
      }

      id = R.id.spreadView;
      RecyclerView spreadList = ViewBindings.findChildViewById(rootView, id);
      if (spreadList == null) {
        break missingId;
      }

      id = R.id.state_num;
      TextView stateNumText = ViewBindings.findChildViewById(rootView, id);
      if (stateNumText == null) {
        break missingId;
      }

      id = R.id.state_subtitle;
      TextView stateSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (stateSubtitle == null) {
        break missingId;
      }

      id = R.id.title;
      EditText titleEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      id = R.id.toolView;
      ScrollView toolView = ViewBindings.findChildViewById(rootView, id);
      if (toolView == null) {
        break missingId;
      }

      // Casting to ConstraintLayout requires the view passed to bind to be the layout's root
      // element, not one of its children.
      return new FragmentEditorBinding((ConstraintLayout) rootView, contentEdit, operaLayout,
          spreadList, stateNumText, stateSubtitle, titleEdit, toolView);
    }
    // Example: if content, operaView and spreadView are found but state_num is not, id is still
    // R.id.state_num here, and the message ends with its full name in package:type/entry form,
    // ending id/state_num.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
