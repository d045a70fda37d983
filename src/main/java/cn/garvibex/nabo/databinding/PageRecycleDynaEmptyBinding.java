/*
 * Wraps the bare RelativeLayout root of R.layout.page_recycle_dyna_empty; no children are looked
 * up, so bind only checks for null and casts the root.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.garvibex.nabo.R;

public final class PageRecycleDynaEmptyBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public PageRecycleDynaEmptyBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageRecycleDynaEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_recycle_dyna_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageRecycleDynaEmptyBinding bind(@NonNull View rootView) {
    // Explicit null check, because the cast below would otherwise let null through into rootView;
    // the message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    return new PageRecycleDynaEmptyBinding((RelativeLayout) rootView);
  }
}
