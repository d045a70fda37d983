/*
 * Binds dialog_circle_push: a RelativeLayout btn, an EditText and a show view under a LinearLayout
 * root. bind looks up btn and content as plain views. It then finds show and wraps it with
 * PageRecycleCircleItemBinding.bind, so show is exposed as a nested binding rather than as a View.
 * If any of the three ids is absent, binding stops with a NullPointerException.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

/**
 * Holds the views of dialog_circle_push.
 */
public final class DialogCirclePushBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout btn;

  @NonNull
  public final EditText content;

  /**
   * Holds the nested binding for the show view, not the view itself.
   */
  @NonNull
  public final PageRecycleCircleItemBinding show;

  public DialogCirclePushBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout btn,
      @NonNull EditText content, @NonNull PageRecycleCircleItemBinding show) {
    this.rootView = rootView;
    this.btn = btn;
    this.content = content;
    this.show = show;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCirclePushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCirclePushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, inflate returns the new root, so bind works on it and not on
    // parent.
    View root = inflater.inflate(R.layout.dialog_circle_push, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCirclePushBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.btn;
      RelativeLayout btn = ViewBindings.findChildViewById(rootView, id);
      if (btn == null) {
        break missingId;
      }

      id = R.id.content;
      EditText content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.show;
      // Looked up as a plain View because it is handed whole to PageRecycleCircleItemBinding.bind
      // in the next step.
      View show = ViewBindings.findChildViewById(rootView, id);
      if (show == null) {
        break missingId;
      }
      // Runs only after the null check above, so the nested bind always receives a view that was
      // found.
      PageRecycleCircleItemBinding binding_show = PageRecycleCircleItemBinding.bind(show);

      return new DialogCirclePushBinding((LinearLayout) rootView, btn, content, binding_show);
    }
    // Names whichever of btn, content or show was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
