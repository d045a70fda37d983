/*
 * Binds one grid cell of an image picker whose root is a SquareView holding an ImageView,
 * TextViews for duration and index, and two plain Views for mask and selection overlays. inflate
 * creates the cell from page_picker_image_item and passes it to bind. bind resolves the five child
 * ids in order and builds the holder, or throws NullPointerException naming the first id not
 * found.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;
import cn.garvibex.nabo.module.picker.widget.SquareView;

public final class PagePickerImageItemBinding implements ViewBinding {
  @NonNull
  public final SquareView rootView;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView indexText;

  /**
   * maskView and selectView are typed as plain View, so any kind of view carrying these ids passes
   * bind without a type check.
   */
  @NonNull
  public final View maskView;

  @NonNull
  public final View selectView;

  /**
   * rootAlias is the same root cast again; it is accepted here but not stored.
   */
  public PagePickerImageItemBinding(@NonNull SquareView rootView, @NonNull TextView durationText,
      @NonNull ImageView imageView, @NonNull TextView indexText, @NonNull View maskView,
      @NonNull SquareView rootAlias, @NonNull View selectView) {
    this.rootView = rootView;
    this.durationText = durationText;
    this.imageView = imageView;
    this.indexText = indexText;
    this.maskView = maskView;
    this.selectView = selectView;
  }

  @Override
  @NonNull
  public SquareView getRoot() {
    return rootView;
  }

  @NonNull
  public static PagePickerImageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the cell is built; it is attached only for
    // attachToParent true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.page_picker_image_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagePickerImageItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.index;
      TextView indexText = ViewBindings.findChildViewById(rootView, id);
      if (indexText == null) {
        break missingId;
      }

      id = R.id.mask;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      // This cast runs before the select lookup, so a root that is not a SquareView throws
      // ClassCastException even when select is also missing, and that exception takes the place of
      // the missing-id error.
      SquareView rootAlias = (SquareView) rootView;

      id = R.id.select;
      View selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      // rootView and rootAlias refer to the same object, cast twice.
      return new PagePickerImageItemBinding((SquareView) rootView, durationText, imageView,
          indexText, maskView, rootAlias, selectView);
    }
    // Example: with duration, image, index and mask present but select absent, id is R.id.select
    // and the message ends with its package:id/select name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
