/*
 * Binds the dialog_message_notarize layout and exposes only its open button besides the root.
 * inflate creates the tree, attaches it only when asked, and calls bind. bind checks describe,
 * hint, open and title in that order and throws on the first one absent. All four must exist even
 * though three are not stored.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

public final class DialogMessageNotarizeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout open;

  /**
   * Accepts describe, hint, open and title in lookup order but keeps only open.
   */
  public DialogMessageNotarizeBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView describe, @NonNull TextView hint, @NonNull RelativeLayout open,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.open = open;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageNotarizeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, yielding a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageNotarizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Leaves attaching to the code below; a true attachToParent needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.dialog_message_notarize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageNotarizeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported by name.
    int id;
    // When a lookup returns null, the break leaves id set to that view's ID for the message below.
    missingId: {
      id = R.id.describe;
      TextView describe = ViewBindings.findChildViewById(rootView, id);
      if (describe == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.open;
      RelativeLayout open = ViewBindings.findChildViewById(rootView, id);
      if (open == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Runs once all four views are present; the root must be a ConstraintLayout.
      return new DialogMessageNotarizeBinding((ConstraintLayout) rootView, describe, hint, open,
          title);
    }
    // For example, a layout missing hint reports hint's resource name, and open and title are
    // never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
