/*
 * RecyclerView adapter for the player setup list. Each row shows a player's name and an editable
 * remark field. Every row holder owns one TextWatcher that reports the row's current index and
 * text to a single static listener. The watcher is detached while bind sets the text and on
 * recycle, so only the user's typing is reported.
 */
package com.raldavex.zillionaire.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldavex.zillionaire.R;
import com.raldavex.zillionaire.bean.MainBean;

import java.util.ArrayList;

public class PlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getPlayers hands out this same list, so callers fill or change it directly and the rows
     * follow after a notify.
     */
    private ArrayList<MainBean> players = new ArrayList<>();
    private Context context;

    /**
     * Static because the static nested holder can only reach static members of the adapter. One
     * listener is therefore shared by every adapter instance, and the last setRemarkListener call
     * wins.
     */
    public static OnRemarkChangeListener remarkListener;

    public PlayerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // Any other view type yields null, but getItemViewType only ever returns TYPE_PLAYER.
        if (TYPE_PLAYER == viewType) {
            View playerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main, parent, false);
            holder = new PlayerViewHolder(playerView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PlayerViewHolder) {
            PlayerViewHolder playerHolder = (PlayerViewHolder) holder;
            bindItem(playerHolder, position);
        }
    }

    private void bindItem(PlayerViewHolder holder, int position) {
        // The index is updated before the text, so later edits are reported against the row this
        // holder now shows.
        holder.setPosition(position);
        MainBean bean = players.get(position);

        holder.nameTv.setText(bean.name + "：");
        // Without detaching, setText would fire onTextChanged and report the bound remark, or a
        // recycled row's old text, as a user edit.
        holder.removeWatcher();
        holder.remarkEt.setText(TextUtils.isEmpty(bean.remark) ? "" : bean.remark);
        holder.addWatcher();
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_PLAYER;
    }

    @Override
    public int getItemCount() {
        return null == players ? 0 : players.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);

        // The cast holds because PlayerViewHolder is the only holder this adapter creates.
        // Detaching here keeps a recycled row silent until it is bound again.
        PlayerViewHolder playerHolder = (PlayerViewHolder) holder;
        playerHolder.remarkEt.removeTextChangedListener(playerHolder.watcher);
    }

    public ArrayList<MainBean> getPlayers() {
        return players;
    }

    public void setRemarkListener(OnRemarkChangeListener remarkListener) {
        PlayerAdapter.remarkListener = remarkListener;
    }

    static class PlayerViewHolder extends RecyclerView.ViewHolder {
        EditText remarkEt;
        TextView nameTv;
        private TextWatcher watcher;
        /**
         * Rewritten on each bind and read by the watcher whenever the text changes.
         */
        private int position; // 位置索引

        PlayerViewHolder(View itemView) {
            super(itemView);

            this.remarkEt = itemView.findViewById(R.id.item_remark_et);
            this.nameTv = itemView.findViewById(R.id.item_name_tv);

            // 文本改变事件
            this.watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires on every character change and passes the whole current text, not just
                    // the typed part.
                    String remark = s.toString();
                    if (null != remarkListener) {
                        remarkListener.onRemarkChanged(position, remark);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
        }

        public void addWatcher() {
            remarkEt.addTextChangedListener(watcher);
        }

        public void removeWatcher() {
            remarkEt.removeTextChangedListener(watcher);
        }

        public void setPosition(int position) {
            this.position = position;
        }
    }

    /**
     * The only view type, so every row uses the item_main layout.
     */
    private final static int TYPE_PLAYER = 1;

    public interface OnRemarkChangeListener {
        void onRemarkChanged(int position, String remark);
    }
}
