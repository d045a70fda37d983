/*
 * Gives typed access to the children of the dialog_policy layout, which has a ConstraintLayout
 * root. Both inflate overloads end in bind, which checks eight child ids in a fixed order and
 * stops at the first one that is absent. Only when all eight are present does it construct the
 * binding, whose fields hold the root plus agree, clause, describe, policy and refuse.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

public final class DialogPolicyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout agree;

  @NonNull
  public final TextView clause;

  @NonNull
  public final TextView describe;

  @NonNull
  public final TextView policy;

  @NonNull
  public final RelativeLayout refuse;

  public DialogPolicyBinding(@NonNull ConstraintLayout rootView, @NonNull RelativeLayout agree,
      @NonNull TextView clause, @NonNull LinearLayout definite, @NonNull TextView describe,
      @NonNull TextView policy, @NonNull RelativeLayout refuse, @NonNull TextView subtitle,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.agree = agree;
    this.clause = clause;
    this.describe = describe;
    this.policy = policy;
    this.refuse = refuse;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating with no parent and no attach. The root's layout attributes get no
    // LayoutParams until a caller adds the root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_policy, parent, false);
    // Attaching is a separate step after an unattached inflate, so the view stored as the root is
    // the inflated layout itself rather than parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPolicyBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.agree;
      RelativeLayout agree = ViewBindings.findChildViewById(rootView, id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.clause;
      TextView clause = ViewBindings.findChildViewById(rootView, id);
      if (clause == null) {
        break missingId;
      }

      id = R.id.definite;
      LinearLayout definite = ViewBindings.findChildViewById(rootView, id);
      if (definite == null) {
        break missingId;
      }

      id = R.id.describe;
      TextView describe = ViewBindings.findChildViewById(rootView, id);
      if (describe == null) {
        break missingId;
      }

      id = R.id.policy;
      TextView policy = ViewBindings.findChildViewById(rootView, id);
      if (policy == null) {
        break missingId;
      }

      id = R.id.refuse;
      RelativeLayout refuse = ViewBindings.findChildViewById(rootView, id);
      if (refuse == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameter list. Several arguments are
      // TextViews, so swapping clause, describe, policy, subtitle or title would still compile but
      // bind the wrong views.
      return new DialogPolicyBinding((ConstraintLayout) rootView, agree, clause, definite, describe,
          policy, refuse, subtitle, title);
    }
    // Reached only through a break. For example, with agree and clause present but definite
    // absent, id is R.id.definite and the exception names that id's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
