/*
 * Holds a TextView as the binding root and returns it from getRoot; the field is public and not
 * final, and nothing here assigns it, so getRoot returns null until a caller sets rootView.
 */
package cn.garvibex.nabo.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FragmentTabTitleBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
