/*
 * Wraps the inflated activity_setting layout under a RelativeLayout root and exposes typed
 * references to its RelativeLayout items, switches, two text views and back image. The inflate
 * overloads build the tree from R.layout.activity_setting and pass it to bind. bind resolves
 * thirty-six ids in alphabetical order and constructs the binding only after all of them are
 * found. Any absent id ends bind with a NullPointerException naming that id, so a caller gets
 * either every view or no binding at all.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Typed as RelativeLayout, like auth, bed, gravatar and the other container fields, so only View
   * and ViewGroup methods are available on it without a cast.
   */
  @NonNull
  public final RelativeLayout agent;

  /**
   * Each Switch field is android.widget.Switch; the layout must declare this class or a subclass
   * at the id, since bind's typed assignment would otherwise throw ClassCastException.
   */
  @NonNull
  public final Switch articleDelDis;

  @NonNull
  public final RelativeLayout auth;

  @NonNull
  public final Switch autoSave;

  @NonNull
  public final Switch autoVersion;

  @NonNull
  public final Switch avatarToQQ;

  /**
   * back is the only ImageView field; the others are Switch, RelativeLayout or TextView.
   */
  @NonNull
  public final ImageView back;

  @NonNull
  public final RelativeLayout bed;

  @NonNull
  public final Switch biometric;

  @NonNull
  public final Switch circleInfoFill;

  @NonNull
  public final RelativeLayout clearBrowserCache;

  @NonNull
  public final RelativeLayout clearCache;

  @NonNull
  public final RelativeLayout commentPage;

  /**
   * commentPageSize and notePageSize are the only TextView fields, so setText can be called on
   * them without a cast.
   */
  @NonNull
  public final TextView commentPageSize;

  @NonNull
  public final Switch compressor;

  @NonNull
  public final Switch dynamicDelDis;

  @NonNull
  public final Switch editMulti;

  @NonNull
  public final Switch editPreview;

  @NonNull
  public final Switch editSlide;

  @NonNull
  public final Switch enableKaTex;

  @NonNull
  public final Switch followModeNight;

  @NonNull
  public final RelativeLayout gravatar;

  @NonNull
  public final RelativeLayout imageTemp;

  @NonNull
  public final Switch mediaDelDis;

  @NonNull
  public final Switch modeNight;

  @NonNull
  public final RelativeLayout more;

  @NonNull
  public final RelativeLayout notePage;

  @NonNull
  public final TextView notePageSize;

  @NonNull
  public final Switch prism4j;

  @NonNull
  public final RelativeLayout recover;

  @NonNull
  public final Switch referer;

  @NonNull
  public final RelativeLayout shortCode;

  @NonNull
  public final Switch suffixUASelf;

  @NonNull
  public final Switch thinSetDis;

  /**
   * videoTemp is the last field and the last lookup, so the field declarations, constructor
   * parameters and bind steps all follow one alphabetical order.
   */
  @NonNull
  public final RelativeLayout videoTemp;

  public ActivitySettingBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout agent,
      @NonNull Switch articleDelDis, @NonNull RelativeLayout auth, @NonNull Switch autoSave,
      @NonNull Switch autoVersion, @NonNull Switch avatarToQQ, @NonNull ImageView back,
      @NonNull RelativeLayout bed, @NonNull Switch biometric, @NonNull Switch circleInfoFill,
      @NonNull RelativeLayout clearBrowserCache, @NonNull RelativeLayout clearCache,
      @NonNull RelativeLayout commentPage, @NonNull TextView commentPageSize,
      @NonNull Switch compressor, @NonNull Switch dynamicDelDis, @NonNull Switch editMulti,
      @NonNull Switch editPreview, @NonNull Switch editSlide, @NonNull Switch enableKaTex,
      @NonNull Switch followModeNight, @NonNull RelativeLayout gravatar,
      @NonNull RelativeLayout imageTemp, @NonNull Switch mediaDelDis, @NonNull Switch modeNight,
      @NonNull RelativeLayout more, @NonNull RelativeLayout notePage,
      @NonNull TextView notePageSize, @NonNull Switch prism4j, @NonNull RelativeLayout recover,
      @NonNull Switch referer, @NonNull RelativeLayout shortCode, @NonNull Switch suffixUASelf,
      @NonNull Switch thinSetDis, @NonNull RelativeLayout toolbar,
      @NonNull RelativeLayout videoTemp) {
    this.rootView = rootView;
    this.agent = agent;
    this.articleDelDis = articleDelDis;
    this.auth = auth;
    this.autoSave = autoSave;
    this.autoVersion = autoVersion;
    this.avatarToQQ = avatarToQQ;
    this.back = back;
    this.bed = bed;
    this.biometric = biometric;
    this.circleInfoFill = circleInfoFill;
    this.clearBrowserCache = clearBrowserCache;
    this.clearCache = clearCache;
    this.commentPage = commentPage;
    this.commentPageSize = commentPageSize;
    this.compressor = compressor;
    this.dynamicDelDis = dynamicDelDis;
    this.editMulti = editMulti;
    this.editPreview = editPreview;
    this.editSlide = editSlide;
    this.enableKaTex = enableKaTex;
    this.followModeNight = followModeNight;
    this.gravatar = gravatar;
    this.imageTemp = imageTemp;
    this.mediaDelDis = mediaDelDis;
    this.modeNight = modeNight;
    this.more = more;
    this.notePage = notePage;
    this.notePageSize = notePageSize;
    this.prism4j = prism4j;
    this.recover = recover;
    this.referer = referer;
    this.shortCode = shortCode;
    this.suffixUASelf = suffixUASelf;
    this.thinSetDis = thinSetDis;
    this.videoTemp = videoTemp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind cast from its argument, which is the view a caller
    // passes to setContentView or adds to a parent.
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, leaving the root with default layout
    // parameters and outside any hierarchy until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root rather than the parent; a non-null
    // parent still supplies layout parameters, and with attachToParent true the parent must be
    // non-null for addView.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so if a lookup fails, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with id set to the first view that is missing.
    int id;
    // Breaking out of this block skips the constructor call; only falling through to the return,
    // after all thirty-six lookups, produces a binding.
    missingId: {
      id = R.id.agent;
      // findChildViewById searches below rootView, and the result is cast to the declared type at
      // assignment, so a view of the wrong class fails with ClassCastException instead of reaching
      // the break.
      RelativeLayout agent = ViewBindings.findChildViewById(rootView, id);
      if (agent == null) {
        break missingId;
      }

      id = R.id.articleDelDis;
      Switch articleDelDis = ViewBindings.findChildViewById(rootView, id);
      if (articleDelDis == null) {
        break missingId;
      }

      id = R.id.auth;
      RelativeLayout auth = ViewBindings.findChildViewById(rootView, id);
      if (auth == null) {
        break missingId;
      }

      id = R.id.autoSave;
      Switch autoSave = ViewBindings.findChildViewById(rootView, id);
      if (autoSave == null) {
        break missingId;
      }

      id = R.id.autoVersion;
      Switch autoVersion = ViewBindings.findChildViewById(rootView, id);
      if (autoVersion == null) {
        break missingId;
      }

      id = R.id.avatarToQQ;
      Switch avatarToQQ = ViewBindings.findChildViewById(rootView, id);
      if (avatarToQQ == null) {
        break missingId;
      }

      // Lookups run in alphabetical order of id names, not in layout order; if both back and
      // videoTemp were missing, this check fires first and the message names back.
      id = R.id.back;
      ImageView back = ViewBindings.findChildViewById(rootView, id);
      if (back == null) {
        break missingId;
      }

      id = R.id.bed;
      RelativeLayout bed = ViewBindings.findChildViewById(rootView, id);
      if (bed == null) {
        break missingId;
      }

      id = R.id.biometric;
      Switch biometric = ViewBindings.findChildViewById(rootView, id);
      if (biometric == null) {
        break missingId;
      }

      id = R.id.circleInfoFill;
      Switch circleInfoFill = ViewBindings.findChildViewById(rootView, id);
      if (circleInfoFill == null) {
        break missingId;
      }

      id = R.id.clearBrowserCache;
      RelativeLayout clearBrowserCache = ViewBindings.findChildViewById(rootView, id);
      if (clearBrowserCache == null) {
        break missingId;
      }

      id = R.id.clearCache;
      RelativeLayout clearCache = ViewBindings.findChildViewById(rootView, id);
      if (clearCache == null) {
        break missingId;
      }

      id = R.id.commentPage;
      RelativeLayout commentPage = ViewBindings.findChildViewById(rootView, id);
      if (commentPage == null) {
        break missingId;
      }

      // Having commentPage does not satisfy this check; commentPageSize must be present under its
      // own id.
      id = R.id.commentPageSize;
      TextView commentPageSize = ViewBindings.findChildViewById(rootView, id);
      if (commentPageSize == null) {
        break missingId;
      }

      id = R.id.compressor;
      Switch compressor = ViewBindings.findChildViewById(rootView, id);
      if (compressor == null) {
        break missingId;
      }

      id = R.id.dynamicDelDis;
      Switch dynamicDelDis = ViewBindings.findChildViewById(rootView, id);
      if (dynamicDelDis == null) {
        break missingId;
      }

      id = R.id.editMulti;
      Switch editMulti = ViewBindings.findChildViewById(rootView, id);
      if (editMulti == null) {
        break missingId;
      }

      id = R.id.editPreview;
      Switch editPreview = ViewBindings.findChildViewById(rootView, id);
      if (editPreview == null) {
        break missingId;
      }

      id = R.id.editSlide;
      Switch editSlide = ViewBindings.findChildViewById(rootView, id);
      if (editSlide == null) {
        break missingId;
      }

      id = R.id.enableKaTex;
      Switch enableKaTex = ViewBindings.findChildViewById(rootView, id);
      if (enableKaTex == null) {
        break missingId;
      }

      // followModeNight comes before modeNight because lookups sort by id name, so if both are
      // absent, followModeNight is the one reported.
      id = R.id.followModeNight;
      Switch followModeNight = ViewBindings.findChildViewById(rootView, id);
      if (followModeNight == null) {
        break missingId;
      }

      id = R.id.gravatar;
      RelativeLayout gravatar = ViewBindings.findChildViewById(rootView, id);
      if (gravatar == null) {
        break missingId;
      }

      id = R.id.imageTemp;
      RelativeLayout imageTemp = ViewBindings.findChildViewById(rootView, id);
      if (imageTemp == null) {
        break missingId;
      }

      id = R.id.mediaDelDis;
      Switch mediaDelDis = ViewBindings.findChildViewById(rootView, id);
      if (mediaDelDis == null) {
        break missingId;
      }

      id = R.id.modeNight;
      Switch modeNight = ViewBindings.findChildViewById(rootView, id);
      if (modeNight == null) {
        break missingId;
      }

      id = R.id.more;
      RelativeLayout more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.notePage;
      RelativeLayout notePage = ViewBindings.findChildViewById(rootView, id);
      if (notePage == null) {
        break missingId;
      }

      id = R.id.notePageSize;
      TextView notePageSize = ViewBindings.findChildViewById(rootView, id);
      if (notePageSize == null) {
        break missingId;
      }

      id = R.id.prism4j;
      Switch prism4j = ViewBindings.findChildViewById(rootView, id);
      if (prism4j == null) {
        break missingId;
      }

      id = R.id.recover;
      RelativeLayout recover = ViewBindings.findChildViewById(rootView, id);
      if (recover == null) {
        break missingId;
      }

      id = R.id.referer;
      Switch referer = ViewBindings.findChildViewById(rootView, id);
      if (referer == null) {
        break missingId;
      }

      id = R.id.shortCode;
      RelativeLayout shortCode = ViewBindings.findChildViewById(rootView, id);
      if (shortCode == null) {
        break missingId;
      }

      id = R.id.suffixUASelf;
      Switch suffixUASelf = ViewBindings.findChildViewById(rootView, id);
      if (suffixUASelf == null) {
        break missingId;
      }

      id = R.id.thinSetDis;
      Switch thinSetDis = ViewBindings.findChildViewById(rootView, id);
      if (thinSetDis == null) {
        break missingId;
      }

      // Last two lookups: with everything else present, removing toolbar or videoTemp from the
      // layout makes bind fail here with that id's name.
      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.videoTemp;
      RelativeLayout videoTemp = ViewBindings.findChildViewById(rootView, id);
      if (videoTemp == null) {
        break missingId;
      }

      // The cast requires the activity_setting root element to be a RelativeLayout; arguments are
      // passed in the constructor's parameter order, which matches the lookup order.
      return new ActivitySettingBinding((RelativeLayout) rootView, agent, articleDelDis, auth,
          autoSave, autoVersion, avatarToQQ, back, bed, biometric, circleInfoFill,
          clearBrowserCache, clearCache, commentPage, commentPageSize, compressor, dynamicDelDis,
          editMulti, editPreview, editSlide, enableKaTex, followModeNight, gravatar, imageTemp,
          mediaDelDis, modeNight, more, notePage, notePageSize, prism4j, recover, referer,
          shortCode, suffixUASelf, thinSetDis, toolbar, videoTemp);
    }
    // getResourceName yields a package:type/entry name, so a missing referer produces a message
    // ending in ":id/referer".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never receive a binding with a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
