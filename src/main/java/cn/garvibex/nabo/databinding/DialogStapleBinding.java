/*
 * Binds the dialog_staple layout, rooted at a RelativeLayout, to thirteen typed children: two
 * RelativeLayouts, ten LinearLayouts and one TextView. Either inflate overload inflates without
 * attaching, adds the root to a parent when asked, and returns what bind produces. bind resolves
 * the thirteen ids in the order the fields are declared. If every one is present, it passes them
 * with the root to the constructor; the first absent id becomes a NullPointerException carrying
 * its resource name.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

public final class DialogStapleBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout add;

  @NonNull
  public final LinearLayout aid;

  @NonNull
  public final LinearLayout aidBtn;

  @NonNull
  public final RelativeLayout close;

  @NonNull
  public final LinearLayout commentBtn;

  @NonNull
  public final LinearLayout dynamic;

  @NonNull
  public final LinearLayout file;

  @NonNull
  public final LinearLayout main;

  @NonNull
  public final LinearLayout meta;

  @NonNull
  public final LinearLayout settingBtn;

  @NonNull
  public final LinearLayout share;

  @NonNull
  public final LinearLayout toolLinks;

  @NonNull
  public final TextView whisper;

  /**
   * Stores the references without checking them. bind guarantees they are non-null, but a direct
   * caller must supply real views itself.
   */
  public DialogStapleBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout add,
      @NonNull LinearLayout aid, @NonNull LinearLayout aidBtn, @NonNull RelativeLayout close,
      @NonNull LinearLayout commentBtn, @NonNull LinearLayout dynamic,
      @NonNull LinearLayout file, @NonNull LinearLayout main, @NonNull LinearLayout meta,
      @NonNull LinearLayout settingBtn, @NonNull LinearLayout share,
      @NonNull LinearLayout toolLinks, @NonNull TextView whisper) {
    this.rootView = rootView;
    this.add = add;
    this.aid = aid;
    this.aidBtn = aidBtn;
    this.close = close;
    this.commentBtn = commentBtn;
    this.dynamic = dynamic;
    this.file = file;
    this.main = main;
    this.meta = meta;
    this.settingBtn = settingBtn;
    this.share = share;
    this.toolLinks = toolLinks;
    this.whisper = whisper;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStapleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStapleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so that it returns the layout's own root, which bind
    // needs; with attachToRoot true it would return parent instead.
    View root = inflater.inflate(R.layout.dialog_staple, parent, false);
    if (attachToParent) {
      // parent may be null only when attachToParent is false, since this call would otherwise
      // throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStapleBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.add;
      RelativeLayout add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.aid;
      LinearLayout aid = ViewBindings.findChildViewById(rootView, id);
      if (aid == null) {
        break missingId;
      }

      id = R.id.aidBtn;
      LinearLayout aidBtn = ViewBindings.findChildViewById(rootView, id);
      if (aidBtn == null) {
        break missingId;
      }

      id = R.id.close;
      RelativeLayout close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.commentBtn;
      LinearLayout commentBtn = ViewBindings.findChildViewById(rootView, id);
      if (commentBtn == null) {
        break missingId;
      }

      id = R.id.dynamic;
      LinearLayout dynamic = ViewBindings.findChildViewById(rootView, id);
      if (dynamic == null) {
        break missingId;
      }

      id = R.id.file;
      LinearLayout file = ViewBindings.findChildViewById(rootView, id);
      if (file == null) {
        break missingId;
      }

      id = R.id.main;
      LinearLayout main = ViewBindings.findChildViewById(rootView, id);
      if (main == null) {
        break missingId;
      }

      id = R.id.meta;
      LinearLayout meta = ViewBindings.findChildViewById(rootView, id);
      if (meta == null) {
        break missingId;
      }

      id = R.id.settingBtn;
      LinearLayout settingBtn = ViewBindings.findChildViewById(rootView, id);
      if (settingBtn == null) {
        break missingId;
      }

      id = R.id.share;
      LinearLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.toolLinks;
      LinearLayout toolLinks = ViewBindings.findChildViewById(rootView, id);
      if (toolLinks == null) {
        break missingId;
      }

      id = R.id.whisper;
      TextView whisper = ViewBindings.findChildViewById(rootView, id);
      if (whisper == null) {
        break missingId;
      }

      // Ten of these arguments are LinearLayouts, so the compiler accepts them in any order among
      // themselves. Their order must follow the constructor's parameter list.
      return new DialogStapleBinding((RelativeLayout) rootView, add, aid, aidBtn, close,
          commentBtn, dynamic, file, main, meta, settingBtn, share, toolLinks, whisper);
    }
    // With add through toolLinks found and whisper absent, id here is R.id.whisper, the last
    // lookup tried, and the message reports that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
