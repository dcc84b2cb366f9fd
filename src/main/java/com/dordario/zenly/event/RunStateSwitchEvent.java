/*
 * Carries whether the app went to the background (true) or came back (false), as posted by
 * MyApplication.
 */
package com.dordario.zenly.event;

/**
 * 应用切换到后台或回到前台
 */
public class RunStateSwitchEvent {
    public boolean isInBackground;

    public RunStateSwitchEvent(boolean isInBackground) {
        this.isInBackground = isInBackground;
    }
}
