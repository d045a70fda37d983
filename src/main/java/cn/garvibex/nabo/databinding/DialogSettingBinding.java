/*
 * Binds the dialog_setting layout, a LinearLayout root holding five LinearLayout children, to
 * public final fields. Control flows from inflate to bind. The view is inflated without attaching,
 * optionally added to the given parent, and then each child id is resolved in turn before the
 * constructor receives all five. Any absent child stops binding with a NullPointerException built
 * from that id's resource name.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

public final class DialogSettingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout commentSetting;

  @NonNull
  public final LinearLayout pluginsSetting;

  @NonNull
  public final LinearLayout readSetting;

  @NonNull
  public final LinearLayout siteSetting;

  @NonNull
  public final LinearLayout themeInfo;

  public DialogSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout commentSetting, @NonNull LinearLayout pluginsSetting,
      @NonNull LinearLayout readSetting, @NonNull LinearLayout siteSetting,
      @NonNull LinearLayout themeInfo) {
    this.rootView = rootView;
    this.commentSetting = commentSetting;
    this.pluginsSetting = pluginsSetting;
    this.readSetting = readSetting;
    this.siteSetting = siteSetting;
    this.themeInfo = themeInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attach. The returned root has no parent,
    // and its own layout attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout's root, which bind needs; a true
    // value would make it return parent instead.
    View root = inflater.inflate(R.layout.dialog_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSettingBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    missingId: {
      id = R.id.commentSetting;
      // Every child here is a LinearLayout, so only the id decides which view a field receives.
      // Moving an id onto a different LinearLayout in the XML still binds without error.
      LinearLayout commentSetting = ViewBindings.findChildViewById(rootView, id);
      if (commentSetting == null) {
        break missingId;
      }

      id = R.id.pluginsSetting;
      LinearLayout pluginsSetting = ViewBindings.findChildViewById(rootView, id);
      if (pluginsSetting == null) {
        break missingId;
      }

      id = R.id.readSetting;
      LinearLayout readSetting = ViewBindings.findChildViewById(rootView, id);
      if (readSetting == null) {
        break missingId;
      }

      id = R.id.siteSetting;
      LinearLayout siteSetting = ViewBindings.findChildViewById(rootView, id);
      if (siteSetting == null) {
        break missingId;
      }

      id = R.id.themeInfo;
      LinearLayout themeInfo = ViewBindings.findChildViewById(rootView, id);
      if (themeInfo == null) {
        break missingId;
      }

      // Because all five children are LinearLayouts, the compiler cannot catch a reordered
      // argument; the order must match the constructor's parameters.
      return new DialogSettingBinding((LinearLayout) rootView, commentSetting, pluginsSetting,
          readSetting, siteSetting, themeInfo);
    }
    // For example, with commentSetting and pluginsSetting found but readSetting absent, id is
    // R.id.readSetting and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
