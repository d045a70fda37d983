/*
 * Binds R.layout.page_recycle_code_item, a RelativeLayout root with one required TextView child.
 * inflate creates the tree and hands the root to bind. bind casts the root, finds the child by id,
 * and either returns the binding or throws naming the missing id.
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

public final class PageRecycleCodeItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rootAlias;

  @NonNull
  public final TextView view;

  public PageRecycleCodeItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootAlias, @NonNull TextView view) {
    this.rootView = rootView;
    this.rootAlias = rootAlias;
    this.view = view;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageRecycleCodeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_recycle_code_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageRecycleCodeItemBinding bind(@NonNull View rootView) {
    // A missing child view leaves this block and is reported by its id below.
    int id;
    missingId: {
      // The cast runs before the child lookup, so a root of the wrong type fails with
      // ClassCastException before any missing-view check. rootAlias and rootView end up as the
      // same object.
      RelativeLayout rootAlias = (RelativeLayout) rootView;

      id = R.id.view;
      TextView view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new PageRecycleCodeItemBinding((RelativeLayout) rootView, rootAlias, view);
    }
    // Only R.id.view can be in id at this point, so the message always names that one entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
