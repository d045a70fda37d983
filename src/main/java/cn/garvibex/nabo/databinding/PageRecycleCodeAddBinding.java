/*
 * Wraps the root RelativeLayout of R.layout.page_recycle_code_add, which has no child views to
 * look up, and exposes it both as rootView and as rootAlias.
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

public final class PageRecycleCodeAddBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rootAlias;

  public PageRecycleCodeAddBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootAlias) {
    this.rootView = rootView;
    this.rootAlias = rootAlias;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PageRecycleCodeAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_recycle_code_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageRecycleCodeAddBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, with the parameter name as the message, because casting null would
    // succeed and produce a binding holding null roots.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // rootAlias is the same object as rootView. A root that is not a RelativeLayout fails here
    // with a ClassCastException.
    RelativeLayout rootAlias = (RelativeLayout) rootView;

    return new PageRecycleCodeAddBinding((RelativeLayout) rootView, rootAlias);
  }
}
