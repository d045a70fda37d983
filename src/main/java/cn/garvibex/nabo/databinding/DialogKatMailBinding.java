/*
 * Wraps the dialog_kat_mail layout in a binding whose public fields expose the close and confirm
 * buttons, a LoadingView, and the mail and prompt text views. inflate builds the tree, optionally
 * adds it to a parent, and then calls bind. bind checks eight child IDs in order and throws at the
 * first one that is absent. describe, guideline and icon must be present, but the constructor does
 * not keep them.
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
import cn.garvibex.nabo.module.loading.LoadingView;

public final class DialogKatMailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout close;

  @NonNull
  public final RelativeLayout confirm;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final TextView mail;

  @NonNull
  public final TextView prompt;

  /**
   * Receives all eight looked-up views but stores only five of them plus the root; describe,
   * guideline and icon are accepted and dropped.
   */
  public DialogKatMailBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout close,
      @NonNull RelativeLayout confirm, @NonNull TextView describe, @NonNull Guideline guideline,
      @NonNull ImageView icon, @NonNull LoadingView loading, @NonNull TextView mail,
      @NonNull TextView prompt) {
    this.rootView = rootView;
    this.close = close;
    this.confirm = confirm;
    this.loading = loading;
    this.mail = mail;
    this.prompt = prompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKatMailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, returning a tree that is not yet part of any
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKatMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is always false here so that adding the view stays under this method's
    // control; with attachToParent true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_kat_mail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKatMailBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported by name.
    int id;
    // A null result from any lookup breaks out of the block, leaving id set to that view's ID for
    // the message after the block.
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

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.mail;
      TextView mail = ViewBindings.findChildViewById(rootView, id);
      if (mail == null) {
        break missingId;
      }

      id = R.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      // Reached only when all eight views were found; the root must be a ConstraintLayout or the
      // cast throws.
      return new DialogKatMailBinding((ConstraintLayout) rootView, close, confirm, describe,
          guideline, icon, loading, mail, prompt);
    }
    // Converts the first missing ID to its resource name. For example, if icon is absent, the
    // message names icon, and loading, mail and prompt are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
