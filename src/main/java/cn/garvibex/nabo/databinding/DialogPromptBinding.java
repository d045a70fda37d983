/*
 * Binds the dialog_prompt layout, rooted at a RelativeLayout, to three typed children: a close
 * container, a LoadingView from the app's loading module, and a TextView. inflate creates the tree
 * unattached, adds it to a parent on request, and always finishes in bind. bind fails with a
 * NullPointerException naming the first child id it cannot find.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;
import cn.garvibex.nabo.module.loading.LoadingView;

public final class DialogPromptBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout close;

  /**
   * Filled from the view with id loadingView. If that id is renamed in the layout, the lookup in
   * bind must change to match; the field name can stay as it is.
   */
  @NonNull
  public final LoadingView loading;

  /**
   * Filled from the view with id stippro, so the field name does not follow the id.
   */
  @NonNull
  public final TextView tipText;

  public DialogPromptBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout close,
      @NonNull LoadingView loading, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.close = close;
    this.loading = loading;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation, so parent only supplies layout params; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPromptBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.close;
      RelativeLayout close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.stippro;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // Requires dialog_prompt's top-level view to be a RelativeLayout, or this cast throws
      // ClassCastException.
      return new DialogPromptBinding((RelativeLayout) rootView, close, loading, tipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
