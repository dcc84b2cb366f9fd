package com.dordario.zenly.pages;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import cn.leancloud.AVException;
import cn.leancloud.AVObject;
import cn.leancloud.AVQuery;
import cn.leancloud.livequery.AVLiveQuery;
import cn.leancloud.livequery.AVLiveQueryEventHandler;
import cn.leancloud.livequery.AVLiveQuerySubscribeCallback;

import com.dordario.zenly.R;
import com.orhanobut.logger.Logger;

import java.util.List;

public class LiveQueryTestActivity extends AppCompatActivity {
    /**
     * Kept as a field so onDestroy can unsubscribe the same live query that onCreate opened.
     */
    private AVLiveQuery liveQuery;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_query_test);

        AVQuery<AVObject> query = new AVQuery<>("Todo");
        // 构造一个查询条件，这里的查询条件和普通的查询一样
        query.whereEqualTo("isComplete", true);
        // 初始化 LiveQuery
        liveQuery = AVLiveQuery.initWithQuery(query);
        // 监听订阅是否成功
        liveQuery.subscribeInBackground(new AVLiveQuerySubscribeCallback() {
            @Override
            public void done(AVException e) {
                // A failed subscription is only logged; the event handler is still set, but no
                // events arrive without a subscription.
                if (e == null) { // 订阅成功
                    Logger.d("订阅成功");
                } else {
                    Logger.d("订阅失败：" + e.getMessage());
                }
            }
        });

        // 监听 create/update 等事件
        liveQuery.setEventHandler(new AVLiveQueryEventHandler() {
            @Override
            public void onObjectCreated(final AVObject avObject) {
                System.out.println(avObject.getString("title"));
            }

            // A live query keeps one handler, so both events are handled by this one.
            @Override
            public void onObjectUpdated(final AVObject avObject, final List<String> list) {
                // The list of changed keys is ignored; the content field is printed whichever keys
                // were updated.
                System.out.println(avObject.getString("content"));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The unsubscribe result is not used; the empty callback is there only because the call
        // requires one.
        liveQuery.unsubscribeInBackground(new AVLiveQuerySubscribeCallback() {
            @Override
            public void done(AVException e) {
            }
        });
    }
}
