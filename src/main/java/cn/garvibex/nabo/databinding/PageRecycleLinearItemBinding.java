/*
 * Binds R.layout.page_recycle_linear_item, whose root is a single ImageView with no children to
 * find. inflate builds the view and passes it to bind, which checks for null and casts it.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import cn.garvibex.nabo.R;

public final class PageRecycleLinearItemBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  public PageRecycleLinearItemBinding(@NonNull ImageView rootView, @NonNull ImageView rootAlias) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static PageRecycleLinearItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.page_recycle_linear_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageRecycleLinearItemBinding bind(@NonNull View rootView) {
    // Null is rejected by name, because the cast below would pass null through unchanged.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException here, and rootAlias is the same
    // object as rootView.
    ImageView rootAlias = (ImageView) rootView;

    return new PageRecycleLinearItemBinding((ImageView) rootView, rootAlias);
  }
}
