/*
 * Lists chat users in a RecyclerView, showing a name and a phone number in each row. A tap on a
 * row is passed to the UserClicked callback given at construction, along with that row's User. The
 * caller decides what a tap does, so tap handling stays outside the adapter.
 */
package com.minenor.mobi.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minenor.mobi.R;
import com.minenor.mobi.model.User;

import java.util.ArrayList;

public class AdapterAdminChatUsers extends RecyclerView.Adapter<AdapterAdminChatUsers.DataHolder> {
    Context mContext;
    ArrayList<User> userArrayList;
    UserClicked userClicked;

    public AdapterAdminChatUsers(Context context, ArrayList<User> userArrayList, UserClicked userClicked) {
        this.mContext = context;
        this.userArrayList = userArrayList;
        this.userClicked = userClicked;

    }

    @Override
    public DataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_admin_chat_users, parent, false);
        return new DataHolder(view);
    }

    @Override
    public void onBindViewHolder(DataHolder holder, int position) {
        User user = userArrayList.get(position);

        holder.tvAdminChatUserName.setText(user.getUserName());
        holder.tvAdminChatMobileNo.setText(user.getUserPhoneNo());

        // The listener captures the User bound now, so a recycled row reports the user it was last
        // bound to. A null userClicked only throws once the row is tapped.
        holder.itemView.setOnClickListener(v -> userClicked.onUserChatClick(user));

    }

    @Override
    public int getItemCount() {
        return userArrayList.size();
    }

    public interface UserClicked {
        void onUserChatClick(User user);
    }

    /**
     * Both TextViews are bound by ButterKnife in the constructor, through the generated binding
     * class.
     */
    public class DataHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_admin_chat_user_name)
        TextView tvAdminChatUserName;
        @BindView(R.id.tv_admin_chat_mobile_no)
        TextView tvAdminChatMobileNo;

        public DataHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
