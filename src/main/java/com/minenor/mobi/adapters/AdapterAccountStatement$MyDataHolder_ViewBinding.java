/*
 * Wires the five TextView fields of an account-statement row holder to the matching views in the
 * inflated row, and sets them back to null on unbind.
 */
package com.minenor.mobi.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minenor.mobi.R;

public class AdapterAccountStatement$MyDataHolder_ViewBinding implements Unbinder {
  private AdapterAccountStatement.MyDataHolder target;

  public AdapterAccountStatement$MyDataHolder_ViewBinding(AdapterAccountStatement.MyDataHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row layout lacks one of these ids or the view found is
    // not a TextView, so the layout must contain all five.
    target.tvReferenceId = Utils.findRequiredViewAsType(source, R.id.tv_reference_id, "field 'tvReferenceId'", TextView.class);
    target.tvTransactionAmount = Utils.findRequiredViewAsType(source, R.id.tv_transaction_amount, "field 'tvTransactionAmount'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterAccountStatement.MyDataHolder target = this.target;
    // The first unbind nulls target, so a second call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReferenceId = null;
    target.tvTransactionAmount = null;
    target.tvDescription = null;
    target.tvStatus = null;
    target.tvDate = null;
  }
}
