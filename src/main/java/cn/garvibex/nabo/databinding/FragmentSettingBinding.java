/*
 * Maps the fragment_setting layout, a NestedScrollView of setting rows, onto typed fields:
 * clickable RelativeLayout rows, two LinearLayout sections, two Switches and TextViews that show
 * values. inflate creates the tree and passes it to bind. bind looks up nineteen ids one after
 * another and builds the holder only when all of them resolve. The first absent id ends the
 * search, and its resource name goes into a NullPointerException, so later ids are never checked
 * in that call.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

public final class FragmentSettingBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  /**
   * Each RelativeLayout field comes from an id with the btn_ prefix in bind, except fieldsButton,
   * which comes from fields_btn.
   */
  @NonNull
  public final RelativeLayout categoryButton;

  @NonNull
  public final RelativeLayout orderButton;

  @NonNull
  public final RelativeLayout passwordButton;

  @NonNull
  public final RelativeLayout slugButton;

  @NonNull
  public final RelativeLayout tagButton;

  @NonNull
  public final RelativeLayout templateButton;

  @NonNull
  public final RelativeLayout fieldsButton;

  /**
   * Filled from layout_isPage and layout_isPost; bind needs both to exist in the same inflated
   * tree.
   */
  @NonNull
  public final LinearLayout isPageLayout;

  @NonNull
  public final LinearLayout isPostLayout;

  /**
   * The two Switch fields come from the publish_allowComment and publish_allowPing ids.
   */
  @NonNull
  public final Switch allowCommentSwitch;

  @NonNull
  public final Switch allowPingSwitch;

  /**
   * The TextView fields come from publish_ ids whose suffixes match those of the btn_ ids, for
   * example publish_category next to btn_category.
   */
  @NonNull
  public final TextView categoryText;

  @NonNull
  public final TextView orderText;

  @NonNull
  public final TextView passwordText;

  @NonNull
  public final TextView slugText;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final TextView templateText;

  public FragmentSettingBinding(@NonNull NestedScrollView rootView,
      @NonNull RelativeLayout allowCommentButton, @NonNull RelativeLayout allowPingButton,
      @NonNull RelativeLayout categoryButton, @NonNull RelativeLayout orderButton,
      @NonNull RelativeLayout passwordButton, @NonNull RelativeLayout slugButton,
      @NonNull RelativeLayout tagButton, @NonNull RelativeLayout templateButton,
      @NonNull RelativeLayout fieldsButton, @NonNull LinearLayout isPageLayout,
      @NonNull LinearLayout isPostLayout, @NonNull Switch allowCommentSwitch,
      @NonNull Switch allowPingSwitch, @NonNull TextView categoryText, @NonNull TextView orderText,
      @NonNull TextView passwordText, @NonNull TextView slugText, @NonNull TextView tagText,
      @NonNull TextView templateText) {
    this.rootView = rootView;
    this.categoryButton = categoryButton;
    this.orderButton = orderButton;
    this.passwordButton = passwordButton;
    this.slugButton = slugButton;
    this.tagButton = tagButton;
    this.templateButton = templateButton;
    this.fieldsButton = fieldsButton;
    this.isPageLayout = isPageLayout;
    this.isPostLayout = isPostLayout;
    this.allowCommentSwitch = allowCommentSwitch;
    this.allowPingSwitch = allowPingSwitch;
    this.categoryText = categoryText;
    this.orderText = orderText;
    this.passwordText = passwordText;
    this.slugText = slugText;
    this.tagText = tagText;
    this.templateText = templateText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent; addView
    // runs only for attachToParent true and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this fixed order, so when several ids are missing the error names the
      // earliest one in this sequence.
      id = R.id.btn_allowComment;
      RelativeLayout allowCommentButton = ViewBindings.findChildViewById(rootView, id);
      if (allowCommentButton == null) {
        break missingId;
      }

      id = R.id.btn_allowPing;
      RelativeLayout allowPingButton = ViewBindings.findChildViewById(rootView, id);
      if (allowPingButton == null) {
        break missingId;
      }

      id = R.id.btn_category;
      RelativeLayout categoryButton = ViewBindings.findChildViewById(rootView, id);
      if (categoryButton == null) {
        break missingId;
      }

      id = R.id.btn_order;
      RelativeLayout orderButton = ViewBindings.findChildViewById(rootView, id);
      if (orderButton == null) {
        break missingId;
      }

      id = R.id.btn_password;
      RelativeLayout passwordButton = ViewBindings.findChildViewById(rootView, id);
      if (passwordButton == null) {
        break missingId;
      }

      id = R.id.btn_slug;
      RelativeLayout slugButton = ViewBindings.findChildViewById(rootView, id);
      if (slugButton == null) {
        break missingId;
      }

      id = R.id.btn_tag;
      RelativeLayout tagButton = ViewBindings.findChildViewById(rootView, id);
      if (tagButton == null) {
        break missingId;
      }

      id = R.id.btn_template;
      RelativeLayout templateButton = ViewBindings.findChildViewById(rootView, id);
      if (templateButton == null) {
        break missingId;
      }

      // This id does not follow the btn_ prefix, so renaming it in the layout means changing this
      // lookup to the exact new name.
      id = R.id.fields_btn;
      RelativeLayout fieldsButton = ViewBindings.findChildViewById(rootView, id);
      if (fieldsButton == null) {
        break missingId;
      }

      id = R.id.layout_isPage;
      LinearLayout isPageLayout = ViewBindings.findChildViewById(rootView, id);
      if (isPageLayout == null) {
        break missingId;
      }

      id = R.id.layout_isPost;
      LinearLayout isPostLayout = ViewBindings.findChildViewById(rootView, id);
      if (isPostLayout == null) {
        break missingId;
      }

      // findChildViewById is generic, so a view with this id that is not a Switch fails with
      // ClassCastException at this assignment rather than yielding null.
      id = R.id.publish_allowComment;
      Switch allowCommentSwitch = ViewBindings.findChildViewById(rootView, id);
      if (allowCommentSwitch == null) {
        break missingId;
      }

      id = R.id.publish_allowPing;
      Switch allowPingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (allowPingSwitch == null) {
        break missingId;
      }

      id = R.id.publish_category;
      TextView categoryText = ViewBindings.findChildViewById(rootView, id);
      if (categoryText == null) {
        break missingId;
      }

      id = R.id.publish_order;
      TextView orderText = ViewBindings.findChildViewById(rootView, id);
      if (orderText == null) {
        break missingId;
      }

      id = R.id.publish_password;
      TextView passwordText = ViewBindings.findChildViewById(rootView, id);
      if (passwordText == null) {
        break missingId;
      }

      id = R.id.publish_slug;
      TextView slugText = ViewBindings.findChildViewById(rootView, id);
      if (slugText == null) {
        break missingId;
      }

      id = R.id.publish_tag;
      TextView tagText = ViewBindings.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.publish_template;
      TextView templateText = ViewBindings.findChildViewById(rootView, id);
      if (templateText == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed; the root cast fails when the view passed
      // in is not a NestedScrollView.
      return new FragmentSettingBinding((NestedScrollView) rootView, allowCommentButton,
          allowPingButton, categoryButton, orderButton, passwordButton, slugButton, tagButton,
          templateButton, fieldsButton, isPageLayout, isPostLayout, allowCommentSwitch,
          allowPingSwitch, categoryText, orderText, passwordText, slugText, tagText, templateText);
    }
    // Example: if every btn_ and layout_ id resolves but publish_category does not, id is
    // R.id.publish_category here and the message ends with its package:id/publish_category name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
