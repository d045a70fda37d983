/*
 * Binds the views of the dialog_upgrade layout. inflate builds the layout and hands its root to
 * bind, which looks up each required child by id and keeps it in a final field, so callers reach
 * views as fields instead of searching the tree. The root must be a LinearLayout, and every listed
 * child must be present; the first one missing stops binding with an exception that names its id.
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

/**
 * Holds the views of dialog_upgrade.
 */
public final class DialogUpgradeBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts whatever view it is given to this type, so
   * a root of another kind throws there.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView describe;

  @NonNull
  public final TextView hint;

  @NonNull
  public final TextView plug;

  @NonNull
  public final TextView plugin;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView title;

  @NonNull
  public final RelativeLayout upgrade;

  @NonNull
  public final TextView ver;

  @NonNull
  public final TextView version;

  /**
   * Takes views that were already found; bind is the usual way to get an instance, since it checks
   * that each view exists first.
   */
  public DialogUpgradeBinding(@NonNull LinearLayout rootView, @NonNull TextView describe,
      @NonNull TextView hint, @NonNull TextView plug, @NonNull TextView plugin,
      @NonNull TextView subtitle, @NonNull TextView title, @NonNull RelativeLayout upgrade,
      @NonNull TextView ver, @NonNull TextView version) {
    this.rootView = rootView;
    this.describe = describe;
    this.hint = hint;
    this.plug = plug;
    this.plugin = plugin;
    this.subtitle = subtitle;
    this.title = title;
    this.upgrade = upgrade;
    this.ver = ver;
    this.version = version;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies the root's layout params here, and the root is added to it below
    // instead. So parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpgradeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each lookup, so on any break it still holds the view that was missing.
    // Lookups run in field order: with describe present and hint absent, the error names hint.
    missingId: {
      id = R.id.describe;
      TextView describe = ViewBindings.findChildViewById(rootView, id);
      if (describe == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.plug;
      TextView plug = ViewBindings.findChildViewById(rootView, id);
      if (plug == null) {
        break missingId;
      }

      id = R.id.plugin;
      TextView plugin = ViewBindings.findChildViewById(rootView, id);
      if (plugin == null) {
        break missingId;
      }

      id = R.id.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.upgrade;
      RelativeLayout upgrade = ViewBindings.findChildViewById(rootView, id);
      if (upgrade == null) {
        break missingId;
      }

      id = R.id.ver;
      TextView ver = ViewBindings.findChildViewById(rootView, id);
      if (ver == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      return new DialogUpgradeBinding((LinearLayout) rootView, describe, hint, plug, plugin,
          subtitle, title, upgrade, ver, version);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
