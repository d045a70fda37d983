/*
 * Binds dialog_arist_trade: a describe text view, a grid, a pay container and a price text view
 * under a LinearLayout root. inflate builds the tree from the layout resource and hands it to
 * bind. bind looks up the four ids in turn and stops with a NullPointerException at the first
 * absent one. The binding object is made only after all four are found.
 */
package cn.garvibex.nabo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.garvibex.nabo.R;

/**
 * Holds the views of dialog_arist_trade.
 */
public final class DialogAristTradeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView describe;

  @NonNull
  public final GridView gridView;

  @NonNull
  public final RelativeLayout pay;

  @NonNull
  public final TextView price;

  /**
   * Stores the views as given, with no lookups or checks.
   */
  public DialogAristTradeBinding(@NonNull LinearLayout rootView, @NonNull TextView describe,
      @NonNull GridView gridView, @NonNull RelativeLayout pay, @NonNull TextView price) {
    this.rootView = rootView;
    this.describe = describe;
    this.gridView = gridView;
    this.pay = pay;
    this.price = price;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAristTradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument form with a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAristTradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_arist_trade, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAristTradeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The order is describe, gridView, pay, price. If pay and price are both absent, id stops at
    // R.id.pay and the message names pay.
    missingId: {
      id = R.id.describe;
      TextView describe = ViewBindings.findChildViewById(rootView, id);
      if (describe == null) {
        break missingId;
      }

      id = R.id.gridView;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.pay;
      RelativeLayout pay = ViewBindings.findChildViewById(rootView, id);
      if (pay == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      // The cast requires the root of dialog_arist_trade to be a LinearLayout.
      return new DialogAristTradeBinding((LinearLayout) rootView, describe, gridView, pay, price);
    }
    // Converts the int id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
