/*
 * Lists the current user's friends. init sets up a vertical RecyclerView with the adapter, then
 * initData queries the Friends table for rows whose user1 is the logged-in user. Each row becomes
 * a Friend holding the other user's nickname and avatar url, the row's note name and both object
 * ids. The batch goes to the adapter once the background query returns, and a failed query only
 * shows a toast.
 */
package com.dordario.zenly.pages;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import cn.leancloud.AVFile;
import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.AVUser;

import com.dordario.zenly.adapter.FriendsListAdapter;
import com.dordario.zenly.data.Friend;
import com.dordario.zenly.databinding.ActivityFriendsListBinding;
import com.dordario.zenly.lc.LCObserver;
import com.perfectgames.mysdk.Util;

import java.util.ArrayList;
import java.util.List;

public class FriendsListActivity extends BaseActivity {

    private ActivityFriendsListBinding binding;

    private Context context;
    private FriendsListAdapter adapter;

    @Override
    void init() {
        // binding is already filled at this point, because the base class calls getLayoutView
        // before init.
        context = this;

        clickToFinish(binding.btnBack);

        binding.recContactList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FriendsListAdapter();
        binding.recContactList.setAdapter(adapter);

        initData();
    }

    @Override
    View getLayoutView() {
        binding = ActivityFriendsListBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    void initData() {
        AVQuery<AVObject> query = new AVQuery<>("Friends");
        query.whereEqualTo("user1", AVUser.getCurrentUser());
        // include loads user2 and its userImg file in the same query, so getAVObject and getAVFile
        // below read fetched data rather than bare pointers.
        query.include("user2.userImg");
        query.findInBackground().subscribe(new LCObserver<List<AVObject>>() {
            @Override
            public void onNext(List<AVObject> avObjects) {
                ArrayList<Friend> list = new ArrayList<>();
                for (AVObject avObject : avObjects) {
                    // Each Friends row produces exactly one Friend, so the list keeps the order in
                    // which the query returned its rows.
                    Friend friend = new Friend();
                    // A friend with no userImg file keeps the empty url, so the placeholder shows.
                    AVFile avatar = avObject.getAVObject("user2").getAVFile("userImg");
                    if (avatar != null) {
                        friend.avatarUrl = avatar.getUrl();
                    }
                    friend.userName = avObject.getAVObject("user2").getString("nickname");
                    friend.noteName = avObject.getString("noteName");
                    friend.objectId = avObject.getObjectId(); // Friends objId
                    friend.friendsObjectId = avObject.getAVObject("user2").getObjectId(); // _user objId
                    list.add(friend);
                }
                // Called once per query with the whole batch; an empty result passes an empty
                // list.
                adapter.addUserList(list);
            }

            @Override
            public void onError(Throwable throwable) {
                // Any query failure, network or server, ends here and leaves the list as it was.
                Util.showRedToast("连接服务器异常");
            }
        });
    }
}
