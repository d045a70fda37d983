/*
 * Holds typed references to the root LinearLayout and its two TextViews from an already-inflated
 * view, so callers skip repeated id lookups. bind is the only way shown to build one from a View:
 * it looks up each required child by id and either returns the filled holder or throws, naming the
 * first id it could not find.
 */
package cn.garvibex.nabo.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

public final class FragmentChipQuestionBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView describeText;

  @NonNull
  public final TextView questionText;

  public FragmentChipQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView describeText, @NonNull TextView questionText) {
    this.rootView = rootView;
    this.describeText = describeText;
    this.questionText = questionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChipQuestionBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so after a break it identifies the view
    // that was missing.
    int id;
    missingId: {
      id = R.id.describe;
      TextView describeText = ViewBindings.findChildViewById(rootView, id);
      if (describeText == null) {
        break missingId;
      }

      id = R.id.question;
      TextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the given root is not a LinearLayout, even if both
      // children were found.
      return new FragmentChipQuestionBinding((LinearLayout) rootView, describeText, questionText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
