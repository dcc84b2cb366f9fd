package com.dordario.zenly.adapter;

import cn.leancloud.AVUser;

/**
 * Callbacks from HomeContactListAdapter for a row tap and for its chat button, each with that
 * row's user.
 */
public interface HomeContactClickListener {
    void onContactClick(AVUser user);

    void onChatClick(AVUser user);
}
