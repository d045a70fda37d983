/*
 * Wraps the inflated activity_picker layout, whose root is a ConstraintLayout, and exposes typed
 * references to its image views, text views, two RecyclerViews, a FrameLayout container and a
 * plain View named masker. The inflate overloads create the tree from R.layout.activity_picker and
 * pass it to bind. bind checks fourteen ids in alphabetical order and builds the instance only
 * when every one of them resolves. Callers reach the views through the public final fields and
 * reach the root through getRoot.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;
import cn.garvibex.nabo.module.picker.widget.SquareView;

public final class ActivityPickerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowImg;

  @NonNull
  public final ImageView backImg;

  @NonNull
  public final TextView compress;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView folding;

  @NonNull
  public final RecyclerView imaging;

  /**
   * Declared as View rather than as a subclass, so any widget type carrying the masker id passes
   * the typed assignment in bind.
   */
  @NonNull
  public final View masker;

  @NonNull
  public final TextView next;

  @NonNull
  public final TextView selectNum;

  @NonNull
  public final TextView title;

  public ActivityPickerBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowImg,
      @NonNull ImageView backImg, @NonNull TextView compress, @NonNull FrameLayout container,
      @NonNull RecyclerView folding, @NonNull Guideline guideline,
      @NonNull SquareView imageLayout, @NonNull RecyclerView imaging,
      @NonNull LinearLayout invisibleContainer, @NonNull View masker, @NonNull TextView next,
      @NonNull TextView selectNum, @NonNull TextView title, @NonNull RelativeLayout titleBar) {
    this.rootView = rootView;
    this.arrowImg = arrowImg;
    this.backImg = backImg;
    this.compress = compress;
    this.container = container;
    this.folding = folding;
    this.imaging = imaging;
    this.masker = masker;
    this.next = next;
    this.selectNum = selectNum;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with no attachment, so the root gets default layout parameters and the
    // caller must add getRoot() to a hierarchy itself, for example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself rather than the parent,
    // which is what bind expects; attachment is handled on the next lines instead.
    View root = inflater.inflate(R.layout.activity_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPickerBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with id set to the first view that is missing.
    int id;
    // Breaking out of the labelled block jumps straight to the error path after it; reaching the
    // return inside means all fourteen lookups succeeded.
    missingId: {
      id = R.id.arrowImg;
      ImageView arrowImg = ViewBindings.findChildViewById(rootView, id);
      if (arrowImg == null) {
        break missingId;
      }

      id = R.id.backImg;
      ImageView backImg = ViewBindings.findChildViewById(rootView, id);
      if (backImg == null) {
        break missingId;
      }

      id = R.id.compress;
      TextView compress = ViewBindings.findChildViewById(rootView, id);
      if (compress == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.folding;
      RecyclerView folding = ViewBindings.findChildViewById(rootView, id);
      if (folding == null) {
        break missingId;
      }

      id = R.id.guideline;
      // The guideline, imageLayout, invisibleContainer and titleBar lookups are as strict as the
      // others, so removing any of these ids from the layout makes bind throw.
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageLayout;
      SquareView imageLayout = ViewBindings.findChildViewById(rootView, id);
      if (imageLayout == null) {
        break missingId;
      }

      id = R.id.imaging;
      RecyclerView imaging = ViewBindings.findChildViewById(rootView, id);
      if (imaging == null) {
        break missingId;
      }

      id = R.id.invisibleContainer;
      LinearLayout invisibleContainer = ViewBindings.findChildViewById(rootView, id);
      if (invisibleContainer == null) {
        break missingId;
      }

      id = R.id.masker;
      View masker = ViewBindings.findChildViewById(rootView, id);
      if (masker == null) {
        break missingId;
      }

      id = R.id.next;
      TextView next = ViewBindings.findChildViewById(rootView, id);
      if (next == null) {
        break missingId;
      }

      id = R.id.selectNum;
      TextView selectNum = ViewBindings.findChildViewById(rootView, id);
      if (selectNum == null) {
        break missingId;
      }

      id = R.id.title;
      // title and titleBar are checked in this order because lookups follow alphabetical id order;
      // if both are absent, the message names title.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.titleBar;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Casting to ConstraintLayout needs the layout's root element to be that class or a
      // subclass; any other root throws ClassCastException here.
      return new ActivityPickerBinding((ConstraintLayout) rootView, arrowImg, backImg, compress,
          container, folding, guideline, imageLayout, imaging, invisibleContainer, masker, next,
          selectNum, title, titleBar);
    }
    // The message carries the resource name, so a missing masker reads "Missing required view with
    // ID: " followed by a package-qualified name ending in ":id/masker".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
