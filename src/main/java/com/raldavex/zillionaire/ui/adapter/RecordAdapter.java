/*
 * RecyclerView adapter for one player's transfer history. Adapter position 0 is a header row, and
 * each later position shows the record one place earlier in the list. Each row is a numbered
 * sentence, in Chinese when the default locale's language is "zh" and in English otherwise. The
 * sentence is worded from the payer's side when the payer equals userName, and from the payee's
 * side otherwise. One StringBuilder is cleared and reused for every bind.
 */
package com.raldavex.zillionaire.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldavex.zillionaire.R;
import com.raldavex.zillionaire.greendao.dao.TransferRecord;
import com.raldavex.zillionaire.util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * DetailsActivity inserts into this list through getRecords and then asks for a full refresh.
     */
    private ArrayList<TransferRecord> records = new ArrayList<>();
    private Context context;
    private String userName; // 玩家名称

    /**
     * Shared by all binds instead of making a new builder per row, so each bind must empty it
     * first.
     */
    StringBuilder builder = new StringBuilder();

    public RecordAdapter(Context context, String userName) {
        this.context = context;
        this.userName = userName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        if (TYPE_HEADER == viewType) {
            View recordView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details_type1, parent, false);
            holder = new HeaderViewHolder(recordView);
        } else if (TYPE_RECORD == viewType) {
            View recordView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_details, parent, false);
            holder = new RecordViewHolder(recordView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header holder needs no data, so only record rows are bound.
        if (holder instanceof RecordViewHolder) {
            RecordViewHolder recordViewHolder = (RecordViewHolder) holder;
            bindItem(recordViewHolder, position);
        }
    }

    private void bindItem(RecordViewHolder holder, int position) {
        // Minus one because position 0 is the header. Position 1 shows records[0], and its printed
        // number is 1.
        TransferRecord bean = records.get(position - 1);
        // Only hours and minutes are shown; the day is not part of the row.
        String time = DateUtil.formatTime(bean.time, "HH:mm");

        builder.delete(0, builder.toString().length());

        String language = Locale.getDefault().getLanguage();

        // Any record whose payer is not userName is shown as money received. For a payer row in
        // English, position 2 with payee B, amount 50 and time 14:05 gives "2. A pay to B ¥50 at
        // 14:05".
        if (bean.payer.equals(userName)) {
            // 作为付款人
            if (language.equals("zh")) {
                builder.append(position).append(". ")
                        .append(bean.payer).append("于").append(time)
                        .append("向").append(bean.payee)
                        .append("付款").append(bean.amount).append("元");
            } else {
                builder.append(position).append(". ")
                        .append(bean.payer).append(" pay to ").append(bean.payee)
                        .append(" ¥").append(bean.amount)
                        .append(" at ").append(time);
            }
        } else {
            // 作为收款人
            if (language.equals("zh")) {
                builder.append(position).append(". ")
                        .append(bean.payee).append("于").append(time)
                        .append("向").append(bean.payer)
                        .append("收款").append(bean.amount).append("元");
            } else {
                builder.append(position).append(". ")
                        .append(bean.payee).append(" receives ")
                        .append(" ¥").append(bean.amount).append(" from ")
                        .append(bean.payer).append(" at ").append(time);
            }
        }

        holder.contentView.setText(builder.toString());
    }

    @Override
    public int getItemViewType(int position) {
        if (0 == position) {
            return TYPE_HEADER;
        }

        return TYPE_RECORD;
    }

    @Override
    public int getItemCount() {
        // One more than the record count, so an empty history still shows the header row.
        return null == records ? 1 : records.size() + 1;
    }

    public ArrayList<TransferRecord> getRecords() {
        return records;
    }

    /**
     * Passing true replaces the contents and passing false appends; null input counts as an empty
     * list. The method does not notify the RecyclerView, so the caller must refresh it or attach
     * the adapter afterwards.
     */
    public void updateRecords(List<TransferRecord> rs, boolean reset) {
        if (null == this.records) {
            this.records = new ArrayList<>();
        }

        if (null == rs) {
            rs = new ArrayList<>();
        }

        if (reset) {
            this.records.clear();
        }

        this.records.addAll(rs);
    }

    static class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView contentView;

        RecordViewHolder(View itemView) {
            super(itemView);

            this.contentView = itemView.findViewById(R.id.item_tv);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * View-type ids: 1 for the header at position 0, 2 for every record row.
     */
    private final static int TYPE_HEADER = 1;
    private final static int TYPE_RECORD = 2;
}
