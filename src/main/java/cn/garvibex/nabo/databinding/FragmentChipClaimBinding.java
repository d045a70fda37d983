/*
 * Binds the fragment_chip_claim layout: an answers line, a confirm row, an included question
 * block, a text input and a notice line. inflate creates the layout and hands its root to bind,
 * which finds each child by id in order. The included block is wrapped in its own
 * FragmentChipQuestionBinding. Any missing child stops binding with an exception that names it.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

/**
 * Holds the views of fragment_chip_claim.
 */
public final class FragmentChipClaimBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView ancestor;

  @NonNull
  public final RelativeLayout confirm;

  /**
   * Binding of the included question block rather than a plain view; its children are reached
   * through it.
   */
  @NonNull
  public final FragmentChipQuestionBinding current;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView notice;

  public FragmentChipClaimBinding(@NonNull LinearLayout rootView, @NonNull TextView ancestor,
      @NonNull RelativeLayout confirm, @NonNull FragmentChipQuestionBinding current,
      @NonNull EditText input, @NonNull TextView notice) {
    this.rootView = rootView;
    this.ancestor = ancestor;
    this.confirm = confirm;
    this.current = current;
    this.input = input;
    this.notice = notice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChipClaimBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChipClaimBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; it must be non-null when attachToParent is true, because
    // the root is added to it next.
    View root = inflater.inflate(R.layout.fragment_chip_claim, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChipClaimBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id tracks the lookup in progress, so a break reports that child's name; ancestor is checked
    // first and notice last.
    missingId: {
      id = R.id.ancestor;
      TextView ancestor = ViewBindings.findChildViewById(rootView, id);
      if (ancestor == null) {
        break missingId;
      }

      id = R.id.confirm;
      RelativeLayout confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.current;
      View current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }
      // The included block is bound at once. That bind checks its own children and throws by
      // itself if one is missing, before input and notice are looked up.
      FragmentChipQuestionBinding binding_current = FragmentChipQuestionBinding.bind(current);

      id = R.id.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.notice;
      TextView notice = ViewBindings.findChildViewById(rootView, id);
      if (notice == null) {
        break missingId;
      }

      return new FragmentChipClaimBinding((LinearLayout) rootView, ancestor, confirm,
          binding_current, input, notice);
    }
    // getResourceName gives the full package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
