package com.dordario.zenly.pages;

import cn.leancloud.AVObject;

import com.dordario.zenly.CloudTestBase;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The LiveQuery test screen prints the content of a completed Todo when it changes. */
public class LiveQueryScreenTest extends CloudTestBase {

    @Test
    public void updateOfACompletedTodoIsPrinted() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            // The subscription needs the realtime connection, and the saves wait for the
            // subscription log so that the update comes after it.
            FriendTestBase.realtimeUp();
            Robolectric.buildActivity(LiveQueryTestActivity.class).setup();
            waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("订阅成功")));
            AVObject todo = new AVObject("Todo");
            todo.put("isComplete", true);
            todo.put("content", "买牛奶");
            await(todo.saveInBackground());
            todo.put("content", "买面包");
            await(todo.saveInBackground());
            waitFor(() -> printed.toString("UTF-8").contains("买面包"));
        } finally {
            // Standard output is put back even when a wait fails, so later tests print normally.
            System.setOut(out);
        }
    }
}
