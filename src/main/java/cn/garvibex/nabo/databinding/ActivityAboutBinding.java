/*
 * Holds typed references to the views of the activity_about layout, taken either after inflating
 * it or from an existing view. inflate builds the view tree and hands it to bind. bind looks up
 * every required child by id and throws on the first one missing; only then does the constructor
 * keep the views. appName, name and toolbar must be present for bind to succeed, but no field
 * keeps them.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout clause;

  @NonNull
  public final RelativeLayout copyright;

  @NonNull
  public final RelativeLayout docs;

  @NonNull
  public final RelativeLayout feedback;

  @NonNull
  public final RelativeLayout policy;

  @NonNull
  public final TextView versionName;

  @NonNull
  public final RelativeLayout website;

  /**
   * Stores the arguments without checking them; going through bind is what guarantees they are
   * non-null.
   */
  public ActivityAboutBinding(@NonNull RelativeLayout rootView, @NonNull TextView appName,
      @NonNull ImageView back, @NonNull RelativeLayout clause, @NonNull RelativeLayout copyright,
      @NonNull RelativeLayout docs, @NonNull RelativeLayout feedback, @NonNull TextView name,
      @NonNull RelativeLayout policy, @NonNull RelativeLayout toolbar,
      @NonNull TextView versionName, @NonNull RelativeLayout website) {
    this.rootView = rootView;
    this.back = back;
    this.clause = clause;
    this.copyright = copyright;
    this.docs = docs;
    this.feedback = feedback;
    this.policy = policy;
    this.versionName = versionName;
    this.website = website;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false lets the parent supply layout parameters, while attaching is
    // done explicitly below. Passing attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step sets id before its lookup, so the first null breaks out with id naming that view.
    // Lookups run in this fixed order, and only the first absent view is reported.
    missingId: {
      id = R.id.appName;
      TextView appName = ViewBindings.findChildViewById(rootView, id);
      if (appName == null) {
        break missingId;
      }

      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.clause;
      RelativeLayout clause = ViewBindings.findChildViewById(rootView, id);
      if (clause == null) {
        break missingId;
      }

      id = R.id.copyright;
      RelativeLayout copyright = ViewBindings.findChildViewById(rootView, id);
      if (copyright == null) {
        break missingId;
      }

      id = R.id.docs;
      RelativeLayout docs = ViewBindings.findChildViewById(rootView, id);
      if (docs == null) {
        break missingId;
      }

      id = R.id.feedback;
      RelativeLayout feedback = ViewBindings.findChildViewById(rootView, id);
      if (feedback == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.policy;
      RelativeLayout policy = ViewBindings.findChildViewById(rootView, id);
      if (policy == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.versionName;
      TextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      id = R.id.website;
      RelativeLayout website = ViewBindings.findChildViewById(rootView, id);
      if (website == null) {
        break missingId;
      }

      // The cast expects the layout root to be a RelativeLayout; any other root type fails here
      // with ClassCastException.
      return new ActivityAboutBinding((RelativeLayout) rootView, appName, back, clause, copyright,
          docs, feedback, name, policy, toolbar, versionName, website);
    }
    // Reached only through a break; getResourceName turns the failing id into a readable name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
