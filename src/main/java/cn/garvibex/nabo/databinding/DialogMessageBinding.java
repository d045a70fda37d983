/*
 * Binds the dialog_message layout, including two nested layouts that get their own binding
 * objects. For the views blocking and view, bind first finds the host View and then hands it to
 * PageRecycleMsgItemBinding.bind or FragmentPreviewBinding.bind. Callers can therefore reach into
 * those included layouts through typed sub-bindings. bind checks ten IDs in order and stops at the
 * first missing one. cardView, closeIcon, deleteIcon, header and kitText must exist but are not
 * kept.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

public final class DialogMessageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * A nested binding for an included layout, not a plain View; its own fields give access to that
   * layout's children.
   */
  @NonNull
  public final PageRecycleMsgItemBinding blocking;

  @NonNull
  public final RelativeLayout closeBtn;

  @NonNull
  public final RelativeLayout deleteBtn;

  @NonNull
  public final TextView title;

  /**
   * Another nested binding, wrapping the view found under R.id.view.
   */
  @NonNull
  public final FragmentPreviewBinding view;

  /**
   * Receives both nested bindings plus eight plain views, and stores only the nested bindings,
   * closeBtn, deleteBtn, title and the root.
   */
  public DialogMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull PageRecycleMsgItemBinding blocking, @NonNull CardView cardView,
      @NonNull RelativeLayout closeBtn, @NonNull ImageView closeIcon,
      @NonNull RelativeLayout deleteBtn, @NonNull ImageView deleteIcon,
      @NonNull LinearLayout header, @NonNull TextView kitText, @NonNull TextView title,
      @NonNull FragmentPreviewBinding view) {
    this.rootView = rootView;
    this.blocking = blocking;
    this.closeBtn = closeBtn;
    this.deleteBtn = deleteBtn;
    this.title = title;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and adds the view below, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so that the first missing view can be reported by name.
    int id;
    // A null lookup breaks out with id holding the missing ID. A failure inside a nested bind call
    // throws from that call instead of breaking here.
    missingId: {
      id = R.id.blocking;
      View blocking = ViewBindings.findChildViewById(rootView, id);
      if (blocking == null) {
        break missingId;
      }
      // The nested binding is created immediately after its host is found. If that call throws,
      // the remaining outer lookups, from cardView on, never run.
      PageRecycleMsgItemBinding binding_blocking = PageRecycleMsgItemBinding.bind(blocking);

      id = R.id.cardView;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      RelativeLayout closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.closeIcon;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.deleteBtn;
      RelativeLayout deleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteBtn == null) {
        break missingId;
      }

      id = R.id.deleteIcon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayout header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.kitText;
      TextView kitText = ViewBindings.findChildViewById(rootView, id);
      if (kitText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }
      // Wraps the last lookup, so it runs only after all other views, including the blocking
      // binding, were resolved.
      FragmentPreviewBinding binding_view = FragmentPreviewBinding.bind(view);

      // The root must be a ConstraintLayout; the two nested bindings are passed in place of their
      // host views.
      return new DialogMessageBinding((ConstraintLayout) rootView, binding_blocking, cardView,
          closeBtn, closeIcon, deleteBtn, deleteIcon, header, kitText, title, binding_view);
    }
    // Names the first missing outer view. For example, a layout without header reports header, and
    // kitText, title and view are left unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
