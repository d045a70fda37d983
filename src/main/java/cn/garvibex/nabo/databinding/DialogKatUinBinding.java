/*
 * Binds the dialog_kat_uin layout and exposes its close and confirm buttons and the uid text view.
 * inflate creates and optionally attaches the tree before calling bind. bind verifies seven child
 * IDs in order and throws on the first absent one. describe, guideline, icon and prompt are
 * required by the check but not stored.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

public final class DialogKatUinBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout close;

  @NonNull
  public final RelativeLayout confirm;

  @NonNull
  public final TextView uid;

  /**
   * Gets seven views from bind but keeps only close, confirm and uid alongside the root; the
   * remaining four are discarded after the call.
   */
  public DialogKatUinBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout close,
      @NonNull RelativeLayout confirm, @NonNull TextView describe, @NonNull Guideline guideline,
      @NonNull ImageView icon, @NonNull TextView prompt, @NonNull TextView uid) {
    this.rootView = rootView;
    this.close = close;
    this.confirm = confirm;
    this.uid = uid;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKatUinBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the returned root still needs to be placed by the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKatUinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeps the inflater's attach flag false and adds the view itself below, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_kat_uin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKatUinBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported by name.
    int id;
    // A missing view breaks out with id still naming it; uid is looked up last, so it is reported
    // only if the six earlier views all exist.
    missingId: {
      id = R.id.close;
      RelativeLayout close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.confirm;
      RelativeLayout confirm = ViewBindings.findChildViewById(rootView, id);
      if (confirm == null) {
        break missingId;
      }

      id = R.id.describe;
      TextView describe = ViewBindings.findChildViewById(rootView, id);
      if (describe == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.uid;
      TextView uid = ViewBindings.findChildViewById(rootView, id);
      if (uid == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new DialogKatUinBinding((ConstraintLayout) rootView, close, confirm, describe, guideline,
          icon, prompt, uid);
    }
    // Reports the first missing view by its resource name rather than its numeric ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
