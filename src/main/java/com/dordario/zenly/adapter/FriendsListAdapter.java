/*
 * Shows friends as rows of avatar, user name and note name, appending batches to an internal list.
 * addUserList only adds and notifies the inserted range, so rows already shown are never rebound
 * or removed, and passing the same friends twice shows them twice.
 */
package com.dordario.zenly.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dordario.zenly.R;
import com.dordario.zenly.data.Friend;
import com.dordario.zenly.databinding.ItemForFriendsListBinding;
import com.dordario.zenly.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置页里的好友列表
 */
public class FriendsListAdapter extends RecyclerView.Adapter<FriendsListAdapter.ViewHolder> {
    private final List<Friend> friends = new ArrayList<>();

    public void addUserList(List<Friend> list) {
        int start = friends.size();
        friends.addAll(list);
        // start is the size before the append: with 3 rows and a list of 2, positions 3 and 4 are
        // inserted; an empty list notifies a zero-length range.
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemForFriendsListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Friend friend = friends.get(position);
        ItemForFriendsListBinding binding = holder.binding;
        ImageLoaderUtils.intoCircle(binding.getRoot().getContext(), friend.avatarUrl, binding.ivAvatar, R.drawable.icon_placeholder_avatar);
        binding.tvUserName.setText(friend.userName);
        binding.tvNoteName.setText(friend.noteName);
    }

    @Override
    public int getItemCount() {
        return friends.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemForFriendsListBinding binding;

        ViewHolder(ItemForFriendsListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
