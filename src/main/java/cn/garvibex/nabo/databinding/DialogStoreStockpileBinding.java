/*
 * Binds dialog_store_stockpile, three text views named now, store and wait under a LinearLayout
 * root. inflate builds the tree, and bind fetches the three views by id in that order, throwing
 * NullPointerException at the first one that is absent. Only then is the binding constructed.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

/**
 * Holds the views of dialog_store_stockpile.
 */
public final class DialogStoreStockpileBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView now;

  @NonNull
  public final TextView store;

  @NonNull
  public final TextView wait;

  /**
   * Plain assignment of the views passed in; bind is where they are checked.
   */
  public DialogStoreStockpileBinding(@NonNull LinearLayout rootView, @NonNull TextView now,
      @NonNull TextView store, @NonNull TextView wait) {
    this.rootView = rootView;
    this.now = now;
    this.store = store;
    this.wait = wait;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStoreStockpileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the result is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStoreStockpileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate attaches nothing itself and returns the inflated root; parent only supplies layout
    // parameters.
    View root = inflater.inflate(R.layout.dialog_store_stockpile, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStoreStockpileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // If only store is missing, now has already been found, id holds R.id.store, and wait is never
    // looked up.
    missingId: {
      id = R.id.now;
      TextView now = ViewBindings.findChildViewById(rootView, id);
      if (now == null) {
        break missingId;
      }

      id = R.id.store;
      TextView store = ViewBindings.findChildViewById(rootView, id);
      if (store == null) {
        break missingId;
      }

      id = R.id.wait;
      TextView wait = ViewBindings.findChildViewById(rootView, id);
      if (wait == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new DialogStoreStockpileBinding((LinearLayout) rootView, now, store, wait);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
