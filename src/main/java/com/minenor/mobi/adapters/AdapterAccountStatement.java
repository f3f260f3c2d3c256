/*
 * Shows a list of AccountStatement entries in a RecyclerView, one inflated row per entry. Each row
 * gets the reference id, amount, narration, transaction type and a combined date-time text. Type
 * and amount are coloured green for credits and red otherwise. The list is stored as passed, not
 * copied, so later changes to it appear after the adapter is notified.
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
import com.minenor.mobi.model.AccountStatement;

import java.util.ArrayList;

public class AdapterAccountStatement extends RecyclerView.Adapter<AdapterAccountStatement.MyDataHolder> {
    Context mContext;
    ArrayList<AccountStatement> accountStatementArrayList;

    public AdapterAccountStatement(Context context, ArrayList<AccountStatement>  accountStatementArrayList) {
        this.mContext = context;
        this.accountStatementArrayList = accountStatementArrayList;
    }

    @Override
    public MyDataHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_account_statement, parent, false);
        return new MyDataHolder(view);
    }

    @Override
    public void onBindViewHolder(MyDataHolder holder, int position) {

        AccountStatement statement = accountStatementArrayList.get(position);

        holder.tvReferenceId.setText(statement.getId());
        holder.tvTransactionAmount.setText(statement.getAmount());
        holder.tvDescription.setText(statement.getNarration());
        holder.tvStatus.setText(statement.getTrans_type());

        // The match is exact and case-sensitive: only "Credit" gives green, and any other value,
        // such as "credit" or "Debit", gives red. A null type throws here.
        if(statement.getTrans_type().equals("Credit")){
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
            holder.tvTransactionAmount.setTextColor(mContext.getResources().getColor(R.color.colorGreen));
        }else{
            holder.tvStatus.setTextColor(mContext.getResources().getColor(R.color.colorRed));
            holder.tvTransactionAmount.setTextColor(mContext.getResources().getColor(R.color.colorRed));
        }
        // Joins date and time with one space; String.format prints a null part as "null".
        holder.tvDate.setText(String.format("%s %s", statement.getDate(), statement.getTime()));


    }

    @Override
    public int getItemCount() {
        return accountStatementArrayList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type, so a recycled holder is only
     * reused for the same position. onCreateViewHolder ignores viewType, so every type gets the
     * same layout.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * ButterKnife fills the five TextViews from the row view in the constructor, through the
     * generated binding class.
     */
    public class MyDataHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_reference_id)
        TextView tvReferenceId;
        @BindView(R.id.tv_transaction_amount)
        TextView tvTransactionAmount;
        @BindView(R.id.tv_description)
        TextView tvDescription;
        @BindView(R.id.tv_status)
        TextView tvStatus;
        @BindView(R.id.tv_date)
        TextView tvDate;

        public MyDataHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);

        }
    }
}
