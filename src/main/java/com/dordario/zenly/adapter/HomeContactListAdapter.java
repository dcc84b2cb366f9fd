/*
 * Lists users for the home screen and keeps at most one row selected. A tap on a row, or clickUser
 * with a numeric userId, goes through select, which redraws the old and new rows and reports the
 * user to the listener. The chat icon reports its row's user without changing the selection.
 * removeAll clears both the list and the selection.
 */
package com.dordario.zenly.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.leancloud.AVUser;

import com.dordario.zenly.R;
import com.dordario.zenly.data.UserData;
import com.dordario.zenly.databinding.ItemOfHomeContactListBinding;
import com.dordario.zenly.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页底部的好友列表
 */
public class HomeContactListAdapter extends RecyclerView.Adapter<HomeContactListAdapter.ViewHolder> {
    private final List<AVUser> users = new ArrayList<>();
    private HomeContactClickListener listener;
    /**
     * Index into users of the highlighted row, or NO_POSITION; it stays valid only because users
     * is appended to or cleared, never reordered.
     */
    private int selectedPosition = RecyclerView.NO_POSITION;

    public void setListener(HomeContactClickListener listener) {
        this.listener = listener;
    }

    public void addUser(AVUser user) {
        users.add(user);
        notifyItemInserted(users.size() - 1);
    }

    public void removeAll() {
        users.clear();
        // Reset together with the list so a stale index cannot highlight or point past the new
        // rows.
        selectedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    /**
     * 按数字 userId 选中好友，效果与点击该行相同
     */
    public void clickUser(int userId) {
        for (int i = 0; i < users.size(); i++) {
            // Compares the userId field as an int; the first match wins, and no match leaves the
            // selection unchanged and the listener uncalled.
            if (users.get(i).getInt("userId") == userId) {
                select(i);
                return;
            }
        }
    }

    private void select(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // The old row is redrawn to drop its highlight; selecting the same row again redraws it
        // twice and calls the listener again.
        if (old != RecyclerView.NO_POSITION) {
            notifyItemChanged(old);
        }
        notifyItemChanged(position);
        if (listener != null) {
            listener.onContactClick(users.get(position));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemOfHomeContactListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AVUser user = users.get(position);
        UserData data = new UserData(user);
        ItemOfHomeContactListBinding binding = holder.binding;
        ImageLoaderUtils.intoCircle(binding.getRoot().getContext(), data.getUserImgThumb(), binding.ivAvatar, R.drawable.icon_placeholder_avatar);
        binding.tvName.setText(data.getNickName());
        // Set on every bind so a recycled view does not keep another row's selected state.
        binding.getRoot().setSelected(position == selectedPosition);
        binding.getRoot().setOnClickListener(v -> {
            // The position is read at click time instead of captured at bind, since later inserts
            // shift rows; NO_POSITION means the row is leaving and the tap is ignored.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION) {
                select(pos);
            }
        });
        // The chat icon uses the user captured at bind time.
        binding.ivChat.setOnClickListener(v -> {
            if (listener != null) {
                listener.onChatClick(user);
            }
        });
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemOfHomeContactListBinding binding;

        ViewHolder(ItemOfHomeContactListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
