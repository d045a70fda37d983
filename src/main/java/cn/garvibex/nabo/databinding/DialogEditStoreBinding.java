/*
 * Holds typed references to the views of the dialog_edit_store layout, so callers can read and
 * fill the store form without looking each field up themselves. inflate builds the layout tree,
 * adds it to a parent only when asked, and then hands it to bind. bind looks up sixteen child
 * views by ID in a fixed order and stops at the first one that is absent. The binding is built
 * only when every lookup succeeds. buttonTitle and nameLayout must exist in the layout but are not
 * kept, so the public fields cover fifteen views counting the root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class DialogEditStoreBinding implements ViewBinding {
  /**
   * The layout's top view, cast from View in bind; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextInputEditText address;

  @NonNull
  public final TextInputLayout addressLayout;

  @NonNull
  public final TextInputEditText alias;

  @NonNull
  public final LinearLayout bucLayout;

  @NonNull
  public final TextInputEditText bucket;

  @NonNull
  public final RelativeLayout button;

  @NonNull
  public final TextInputEditText domain;

  @NonNull
  public final TextInputLayout domainLayout;

  @NonNull
  public final TextInputEditText id;

  @NonNull
  public final TextInputLayout idLayout;

  @NonNull
  public final TextInputEditText key;

  @NonNull
  public final TextInputEditText region;

  @NonNull
  public final TextInputEditText route;

  @NonNull
  public final TextInputLayout routeLayout;

  /**
   * Accepts every view bind found, including buttonTitle and nameLayout, but stores only those
   * with a matching field; the other two are dropped once the constructor returns.
   */
  public DialogEditStoreBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText address,
      @NonNull TextInputLayout addressLayout, @NonNull TextInputEditText alias,
      @NonNull LinearLayout bucLayout, @NonNull TextInputEditText bucket,
      @NonNull RelativeLayout button, @NonNull TextView buttonTitle,
      @NonNull TextInputEditText domain, @NonNull TextInputLayout domainLayout,
      @NonNull TextInputEditText id, @NonNull TextInputLayout idLayout,
      @NonNull TextInputEditText key, @NonNull TextInputLayout nameLayout,
      @NonNull TextInputEditText region, @NonNull TextInputEditText route,
      @NonNull TextInputLayout routeLayout) {
    this.rootView = rootView;
    this.address = address;
    this.addressLayout = addressLayout;
    this.alias = alias;
    this.bucLayout = bucLayout;
    this.bucket = bucket;
    this.button = button;
    this.domain = domain;
    this.domainLayout = domainLayout;
    this.id = id;
    this.idLayout = idLayout;
    this.key = key;
    this.region = region;
    this.route = route;
    this.routeLayout = routeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attach, so the result is a detached
    // tree that the caller places itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping the attach flag false lets the inflater build layout params
    // that suit parent, and leaves adding the view to the next step. When attachToParent is true,
    // parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_edit_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the freshly inflated root whether or not it was attached, so a layout lacking
    // any required view fails here.
    return bind(root);
  }

  @NonNull
  public static DialogEditStoreBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported by name.
    int id;
    // Any null lookup breaks out of this labeled block, and id still holds the ID that was not
    // found. Reaching the code after the block therefore always means a view was missing.
    // ViewBindings.findChildViewById searches below rootView, not rootView itself.
    missingId: {
      id = R.id.address;
      TextInputEditText address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.addressLayout;
      TextInputLayout addressLayout = ViewBindings.findChildViewById(rootView, id);
      if (addressLayout == null) {
        break missingId;
      }

      id = R.id.alias;
      TextInputEditText alias = ViewBindings.findChildViewById(rootView, id);
      if (alias == null) {
        break missingId;
      }

      id = R.id.bucLayout;
      LinearLayout bucLayout = ViewBindings.findChildViewById(rootView, id);
      if (bucLayout == null) {
        break missingId;
      }

      id = R.id.bucket;
      TextInputEditText bucket = ViewBindings.findChildViewById(rootView, id);
      if (bucket == null) {
        break missingId;
      }

      id = R.id.button;
      RelativeLayout button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.buttonTitle;
      TextView buttonTitle = ViewBindings.findChildViewById(rootView, id);
      if (buttonTitle == null) {
        break missingId;
      }

      id = R.id.domain;
      TextInputEditText domain = ViewBindings.findChildViewById(rootView, id);
      if (domain == null) {
        break missingId;
      }

      id = R.id.domainLayout;
      TextInputLayout domainLayout = ViewBindings.findChildViewById(rootView, id);
      if (domainLayout == null) {
        break missingId;
      }

      id = R.id.id;
      // Named id_ because id already holds the current resource ID that the error path reports.
      TextInputEditText id_ = ViewBindings.findChildViewById(rootView, id);
      if (id_ == null) {
        break missingId;
      }

      id = R.id.idLayout;
      TextInputLayout idLayout = ViewBindings.findChildViewById(rootView, id);
      if (idLayout == null) {
        break missingId;
      }

      id = R.id.key;
      TextInputEditText key = ViewBindings.findChildViewById(rootView, id);
      if (key == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      TextInputLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.region;
      TextInputEditText region = ViewBindings.findChildViewById(rootView, id);
      if (region == null) {
        break missingId;
      }

      id = R.id.route;
      TextInputEditText route = ViewBindings.findChildViewById(rootView, id);
      if (route == null) {
        break missingId;
      }

      id = R.id.routeLayout;
      TextInputLayout routeLayout = ViewBindings.findChildViewById(rootView, id);
      if (routeLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; a root of another type throws
      // ClassCastException here, after all sixteen lookups have passed.
      return new DialogEditStoreBinding((LinearLayout) rootView, address, addressLayout, alias,
          bucLayout, bucket, button, buttonTitle, domain, domainLayout, id_, idLayout, key,
          nameLayout, region, route, routeLayout);
    }
    // Turns the numeric ID into its full resource name for the message. For example, if route is
    // the first view absent, the exception names route, and later IDs such as routeLayout are
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
