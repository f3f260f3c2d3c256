/*
 * Butter Knife binding for the add-funds screen. The constructor looks up each required view in
 * source and casts the ones the activity keeps as fields. It also attaches debounced click
 * listeners that call the matching target methods. unbind nulls those fields and detaches every
 * listener. Views that only carry a click handler are held in the private view fields so unbind
 * can still reach them. The constructor must run after the activity's setContentView, because a
 * missing id or a wrong type makes Utils throw. Keep the two methods in step: each field set or
 * listener added in one must be cleared in the other.
 */
package com.minenor.mobi.ui.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minenor.mobi.R;

/**
 * Assigns AddFundsViaUpiActivity's @BindView fields from its content view, wires its @OnClick methods, and
 * clears both again on unbind.
 */
public class AddFundsViaUpiActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind uses the null here to tell a second
   * call from the first.
   */
  private AddFundsViaUpiActivity target;
  /**
   * Kept only so unbind can detach their listeners; the shortcut and help rows have no field in
   * the activity.
   */
  private View viewAddFunds500;
  private View viewAddFunds1000;
  private View viewAddFunds2000;
  private View viewAddFunds5000;
  private View viewAddFunds10000;
  private View viewHowToAddFunds;
  private View viewBtnAddFunds;
  private View viewTvUserMobileNo;

  public AddFundsViaUpiActivity_ViewBinding(final AddFundsViaUpiActivity target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the view is found once and
    // then cast.
    View view;
    target.etAddFunds = Utils.findRequiredViewAsType(source, R.id.et_add_funds, "field 'etAddFunds'", EditText.class);
    // The quoted description goes into Utils' error message when the id is missing, naming both
    // the field and the click method tied to that view.
    view = Utils.findRequiredView(source, R.id.btn_add_funds, "field 'btnAddFunds' and method 'onAddFundsClick'");
    target.btnAddFunds = Utils.castView(view, R.id.btn_add_funds, "field 'btnAddFunds'", Button.class);
    viewBtnAddFunds = view;
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled, so a double tap calls onAddFundsClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddFundsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_mobile_no, "field 'tvUserMobileNo' and method 'onUserMobileNoClick'");
    target.tvUserMobileNo = Utils.castView(view, R.id.tv_user_mobile_no, "field 'tvUserMobileNo'", TextView.class);
    viewTvUserMobileNo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserMobileNoClick();
      }
    });
    target.tvMinAmountMessage = Utils.findRequiredViewAsType(source, R.id.tv_min_amount_message, "field 'tvMinAmountMessage'", TextView.class);
    target.llAddFundsSuggestions = Utils.findRequiredViewAsType(source, R.id.ll_add_funds_suggestions, "field 'llAddFundsSuggestions'", LinearLayout.class);
    target.llAddFundsSuggestions_ = Utils.findRequiredViewAsType(source, R.id.ll_add_funds_suggestions_, "field 'llAddFundsSuggestions_'", LinearLayout.class);
    target.tvAppVersion = Utils.findRequiredViewAsType(source, R.id.tv_app_version, "field 'tvAppVersion'", TextView.class);
    // Found without a cast because the activity keeps no field for these rows; only their listener
    // matters.
    view = Utils.findRequiredView(source, R.id.ll_add_funds_500, "method 'onFiveHundredClick'");
    viewAddFunds500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFiveHundredClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_funds_1000, "method 'onOneThousandClick'");
    viewAddFunds1000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOneThousandClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_funds_2000, "method 'onTwoThousandClick'");
    viewAddFunds2000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTwoThousandClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_funds_5000, "method 'onFiveThousandClick'");
    viewAddFunds5000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFiveThousandClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_funds_10000, "method 'onTenThousandClick'");
    viewAddFunds10000 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTenThousandClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_how_to_add_funds, "method 'onHowToAddFundsClick'");
    viewHowToAddFunds = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHowToAddFundsClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Copied to a local before this.target is cleared, so the activity's fields can still be
    // nulled through it below.
    AddFundsViaUpiActivity target = this.target;
    // Unbind works once; a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the bound views after unbind.
    target.etAddFunds = null;
    target.btnAddFunds = null;
    target.tvUserMobileNo = null;
    target.tvMinAmountMessage = null;
    target.llAddFundsSuggestions = null;
    target.llAddFundsSuggestions_ = null;
    target.tvAppVersion = null;

    // Each listener is removed before its reference is dropped; clearing only the reference would
    // leave the view still calling into the activity.
    viewBtnAddFunds.setOnClickListener(null);
    viewBtnAddFunds = null;
    viewTvUserMobileNo.setOnClickListener(null);
    viewTvUserMobileNo = null;
    viewAddFunds500.setOnClickListener(null);
    viewAddFunds500 = null;
    viewAddFunds1000.setOnClickListener(null);
    viewAddFunds1000 = null;
    viewAddFunds2000.setOnClickListener(null);
    viewAddFunds2000 = null;
    viewAddFunds5000.setOnClickListener(null);
    viewAddFunds5000 = null;
    viewAddFunds10000.setOnClickListener(null);
    viewAddFunds10000 = null;
    viewHowToAddFunds.setOnClickListener(null);
    viewHowToAddFunds = null;
  }
}
