/*
 * Wraps the dialog_kat_suspend layout so callers get close, confirm, describe, loading and prompt
 * as typed fields. inflate creates the tree, attaches it to a parent only when requested, and
 * passes it to bind. bind searches for eight IDs in a set order, and the first missing one ends
 * the search with an exception naming it. guide, guideline and title must exist but are not kept
 * after construction.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;
import cn.garvibex.nabo.module.loading.LoadingView;

public final class DialogKatSuspendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout close;

  @NonNull
  public final RelativeLayout confirm;

  @NonNull
  public final TextView describe;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final TextView prompt;

  /**
   * Takes two Guideline arguments, guide and guideline, matching two separate layout IDs. Neither
   * is stored, and neither is title; only five views and the root become fields.
   */
  public DialogKatSuspendBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout close,
      @NonNull RelativeLayout confirm, @NonNull TextView describe, @NonNull Guideline guide,
      @NonNull Guideline guideline, @NonNull LoadingView loading, @NonNull TextView prompt,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.confirm = confirm;
    this.describe = describe;
    this.loading = loading;
    this.prompt = prompt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogKatSuspendBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent, so the caller is responsible for adding the
    // returned root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogKatSuspendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with the attach flag false even when attaching is requested, then adds the view
    // below; parent must be non-null in that case.
    View root = inflater.inflate(R.layout.dialog_kat_suspend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogKatSuspendBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported by name.
    int id;
    // Each lookup sets id before searching, so when a null triggers the break, id identifies
    // exactly the view that was missing.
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

      // guide and guideline are distinct IDs, both checked; dropping either from the layout makes
      // bind throw even though neither becomes a field.
      id = R.id.guide;
      Guideline guide = ViewBindings.findChildViewById(rootView, id);
      if (guide == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.prompt;
      TextView prompt = ViewBindings.findChildViewById(rootView, id);
      if (prompt == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached after all eight lookups succeed; a non-ConstraintLayout root fails at this
      // cast.
      return new DialogKatSuspendBinding((ConstraintLayout) rootView, close, confirm, describe,
          guide, guideline, loading, prompt, title);
    }
    // Builds the message from the missing view's resource name. With guide absent, for instance,
    // the name of guide is reported and the five later IDs go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
