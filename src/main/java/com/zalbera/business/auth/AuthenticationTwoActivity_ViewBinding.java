/*
 * Connects the activity's annotated fields and its onClick handler to views in a layout, and
 * undoes that on unbind. The constructor looks up each required view by id, casts it to the
 * field's type, and assigns it straight to the target's package-visible fields. The three
 * clickable views are also kept here, so unbind can remove their listeners after clearing the
 * target's fields. unbind may run only once.
 */
package com.zalbera.business.auth;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalbera.business.R;

public class AuthenticationTwoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected and rejected.
   */
  private AuthenticationTwoActivity target;

  /**
   * Views that carry click listeners, kept only so unbind can detach them.
   */
  private View btnBackClick;
  private View cardImageClick;
  private View btnBankNextClick;

  /**
   * Binds against the activity's decor view, so the content view must already be set when this
   * runs.
   */
  public AuthenticationTwoActivity_ViewBinding(AuthenticationTwoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AuthenticationTwoActivity_ViewBinding(final AuthenticationTwoActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, naming the field and method in its
    // message. castView throws if the view has a different type.
    view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
    target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", Button.class);
    btnBackClick = view;
    // Each listener passes the clicked view to the activity's single onClick, which switches on
    // its id. The debouncing listener drops a second click fired right after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRightTitle = Utils.findRequiredViewAsType(source, R.id.tv_right_title, "field 'tvRightTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_image, "field 'cardImage' and method 'onClick'");
    target.cardImage = Utils.castView(view, R.id.card_image, "field 'cardImage'", ImageView.class);
    cardImageClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'tv_bankName'", TextView.class);
    target.card_Number = Utils.findRequiredViewAsType(source, R.id.card_number, "field 'card_Number'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_bank_next, "field 'btnBankNext' and method 'onClick'");
    target.btnBankNext = Utils.castView(view, R.id.btn_bank_next, "field 'btnBankNext'", ImageView.class);
    btnBankNextClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AuthenticationTwoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tvTitle = null;
    target.tvRightTitle = null;
    target.cardImage = null;
    target.tv_bankName = null;
    target.card_Number = null;
    target.btnBankNext = null;

    // Removing the listeners stops these views from calling into the unbound activity.
    btnBackClick.setOnClickListener(null);
    btnBackClick = null;
    cardImageClick.setOnClickListener(null);
    cardImageClick = null;
    btnBankNextClick.setOnClickListener(null);
    btnBankNextClick = null;
  }
}
