/*
 * Wraps the views of the activity_browser layout, with a ConstraintLayout root, in typed fields.
 * inflate creates the tree and hands it to bind, which finds each required child by id. These
 * include the WebView and the custom LoadingView; bind raises a NullPointerException naming the
 * first one it cannot find. navigation is verified during binding but not retained as a field.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;
import cn.garvibex.nabo.module.loading.LoadingView;

public final class ActivityBrowserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout backBtn;

  @NonNull
  public final RelativeLayout closeBtn;

  @NonNull
  public final LoadingView loading;

  @NonNull
  public final RelativeLayout moreBtn;

  @NonNull
  public final RelativeLayout shareBtn;

  @NonNull
  public final TextView siteTitle;

  @NonNull
  public final RelativeLayout urlLayout;

  @NonNull
  public final WebView webview;

  /**
   * navigation is taken in for the full check but dropped; the other arguments are stored as
   * given, without validation.
   */
  public ActivityBrowserBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout backBtn, @NonNull RelativeLayout closeBtn,
      @NonNull LoadingView loading, @NonNull RelativeLayout moreBtn,
      @NonNull ConstraintLayout navigation, @NonNull RelativeLayout shareBtn,
      @NonNull TextView siteTitle, @NonNull RelativeLayout urlLayout, @NonNull WebView webview) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.closeBtn = closeBtn;
    this.loading = loading;
    this.moreBtn = moreBtn;
    this.shareBtn = shareBtn;
    this.siteTitle = siteTitle;
    this.urlLayout = urlLayout;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false during inflation, so the parent only shapes layout parameters. A true
    // attachToParent with a null parent would fail at addView.
    View root = inflater.inflate(R.layout.activity_browser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBrowserBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each check records its id first; on the first null lookup the break keeps that id for the
    // error below, and the remaining views are not examined.
    missingId: {
      id = R.id.backBtn;
      RelativeLayout backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.closeBtn;
      RelativeLayout closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.loading;
      LoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.moreBtn;
      RelativeLayout moreBtn = ViewBindings.findChildViewById(rootView, id);
      if (moreBtn == null) {
        break missingId;
      }

      id = R.id.navigation;
      ConstraintLayout navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.shareBtn;
      RelativeLayout shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.siteTitle;
      TextView siteTitle = ViewBindings.findChildViewById(rootView, id);
      if (siteTitle == null) {
        break missingId;
      }

      id = R.id.urlLayout;
      RelativeLayout urlLayout = ViewBindings.findChildViewById(rootView, id);
      if (urlLayout == null) {
        break missingId;
      }

      // The WebView is looked up last, so any earlier missing view is the one reported instead of
      // it.
      id = R.id.webview;
      WebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout root must have that type or a
      // ClassCastException follows.
      return new ActivityBrowserBinding((ConstraintLayout) rootView, backBtn, closeBtn, loading,
          moreBtn, navigation, shareBtn, siteTitle, urlLayout, webview);
    }
    // Reached only when a required view was missing; the id becomes its resource name in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
