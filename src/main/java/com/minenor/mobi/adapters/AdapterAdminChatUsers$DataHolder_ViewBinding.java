/*
 * Wires the name and mobile-number TextViews of an admin chat-user row holder to views in the
 * inflated row, and sets them back to null on unbind.
 */
package com.minenor.mobi.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minenor.mobi.R;

public class AdapterAdminChatUsers$DataHolder_ViewBinding implements Unbinder {
  private AdapterAdminChatUsers.DataHolder target;

  public AdapterAdminChatUsers$DataHolder_ViewBinding(AdapterAdminChatUsers.DataHolder target,
      View source) {
    this.target = target;

    // Throws if the row layout lacks either id or the view found is not a TextView.
    target.tvAdminChatUserName = Utils.findRequiredViewAsType(source, R.id.tv_admin_chat_user_name, "field 'tvAdminChatUserName'", TextView.class);
    target.tvAdminChatMobileNo = Utils.findRequiredViewAsType(source, R.id.tv_admin_chat_mobile_no, "field 'tvAdminChatMobileNo'", TextView.class);
  }

  @Override
  public void unbind() {
    AdapterAdminChatUsers.DataHolder target = this.target;
    // Guards against a second unbind, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAdminChatUserName = null;
    target.tvAdminChatMobileNo = null;
  }
}
