/*
 * Exposes a LinearLayout held in a public field as the binding root; getRoot returns whatever
 * rootView currently holds.
 */
package cn.garvibex.nabo.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PageRecycleFieldItemBinding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
