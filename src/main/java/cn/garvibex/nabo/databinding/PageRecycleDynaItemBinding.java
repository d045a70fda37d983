/*
 * Binds R.layout.page_recycle_dyna_item, a CardView list item with author, contact, share and link
 * views. inflate turns the layout into a tree and hands its root to bind. bind requires thirteen
 * child ids to be present before it builds the binding, so removing any of those ids from the
 * layout makes bind throw. A miss stops bind with a NullPointerException naming that id, and on
 * success the fields are fixed references into the returned tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;
import cn.garvibex.nabo.module.spanner.SpannerView;

public final class PageRecycleDynaItemBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind gets it by casting the inflated root, so the layout root must be a
   * CardView.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final SpannerView intro;

  @NonNull
  public final TextView link;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final RelativeLayout phoneBtn;

  @NonNull
  public final TextView publish;

  @NonNull
  public final RelativeLayout shareBtn;

  @NonNull
  public final LinearLayout tempBtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout urlLayout;

  /**
   * Stores the views it is given without any lookup; bind is the path that makes sure each
   * argument was found in the same tree.
   */
  public PageRecycleDynaItemBinding(@NonNull CardView rootView, @NonNull ImageView approve,
      @NonNull RelativeLayout authorLayout, @NonNull ImageView avatar,
      @NonNull RelativeLayout avatarCardView, @NonNull SpannerView intro, @NonNull TextView link,
      @NonNull TextView nickname, @NonNull RelativeLayout phoneBtn, @NonNull TextView publish,
      @NonNull RelativeLayout shareBtn, @NonNull LinearLayout tempBtn, @NonNull TextView title,
      @NonNull LinearLayout urlLayout) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.intro = intro;
    this.link = link;
    this.nickname = nickname;
    this.phoneBtn = phoneBtn;
    this.publish = publish;
    this.shareBtn = shareBtn;
    this.tempBtn = tempBtn;
    this.title = title;
    this.urlLayout = urlLayout;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PageRecycleDynaItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so a non-null parent only supplies layout parameters. Attaching, when
    // asked, goes through addView so the method still returns the item root, and parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.page_recycle_dyna_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageRecycleDynaItemBinding bind(@NonNull View rootView) {
    // Any missing child view leaves this block and is reported by its id below.
    int id;
    // The thirteen lookups run in the order below and the first null one wins: when both tempBtn
    // and title are missing, the message names tempBtn.
    missingId: {
      id = R.id.approve;
      ImageView approve = ViewBindings.findChildViewById(rootView, id);
      if (approve == null) {
        break missingId;
      }

      id = R.id.authorLayout;
      RelativeLayout authorLayout = ViewBindings.findChildViewById(rootView, id);
      if (authorLayout == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarCardView;
      RelativeLayout avatarCardView = ViewBindings.findChildViewById(rootView, id);
      if (avatarCardView == null) {
        break missingId;
      }

      id = R.id.intro;
      SpannerView intro = ViewBindings.findChildViewById(rootView, id);
      if (intro == null) {
        break missingId;
      }

      id = R.id.link;
      TextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.phoneBtn;
      RelativeLayout phoneBtn = ViewBindings.findChildViewById(rootView, id);
      if (phoneBtn == null) {
        break missingId;
      }

      id = R.id.publish;
      TextView publish = ViewBindings.findChildViewById(rootView, id);
      if (publish == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      RelativeLayout shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.tempBtn;
      LinearLayout tempBtn = ViewBindings.findChildViewById(rootView, id);
      if (tempBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.urlLayout;
      LinearLayout urlLayout = ViewBindings.findChildViewById(rootView, id);
      if (urlLayout == null) {
        break missingId;
      }

      // Reached only after all thirteen views were found; this cast is where a root that is not a
      // CardView throws ClassCastException.
      return new PageRecycleDynaItemBinding((CardView) rootView, approve, authorLayout, avatar,
          avatarCardView, intro, link, nickname, phoneBtn, publish, shareBtn, tempBtn, title,
          urlLayout);
    }
    // id still holds the identifier of the failed lookup, and getResourceName gives its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
