/*
 * Binds one folder row in a picker: a RelativeLayout root holding a cover ImageView, an indicator
 * ImageView and TextViews for name and size. inflate creates the row from page_picker_folder_item
 * and calls bind. bind resolves the four children by id and returns the holder. If any child is
 * missing it throws, naming the first absent id, so it never returns an instance with unset
 * fields.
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

public final class PagePickerFolderItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final ImageView indicatorImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView sizeText;

  public PagePickerFolderItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView coverImage, @NonNull ImageView indicatorImage, @NonNull TextView nameText,
      @NonNull TextView sizeText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.indicatorImage = indicatorImage;
    this.nameText = nameText;
    this.sizeText = sizeText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagePickerFolderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to size the row during inflation. Rows built for a list are normally
    // inflated with attachToParent false so the list can add them itself; true makes this method
    // add the row and needs a non-null parent.
    View root = inflater.inflate(R.layout.page_picker_folder_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagePickerFolderItemBinding bind(@NonNull View rootView) {
    // Children are checked in the order cover, indicator, name, size, and the first null breaks
    // out with id still set to that child's id.
    int id;
    missingId: {
      id = R.id.cover;
      ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.indicator;
      ImageView indicatorImage = ViewBindings.findChildViewById(rootView, id);
      if (indicatorImage == null) {
        break missingId;
      }

      id = R.id.name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.size;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      // Runs only when all four lookups succeeded; the root cast throws ClassCastException when
      // the given view is not a RelativeLayout.
      return new PagePickerFolderItemBinding((RelativeLayout) rootView, coverImage, indicatorImage,
          nameText, sizeText);
    }
    // Example: with cover and indicator present but name absent, id is R.id.name and the message
    // ends with that id's package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
