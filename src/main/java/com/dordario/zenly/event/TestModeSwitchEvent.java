package com.dordario.zenly.event;

/**
 * 测试模式开关切换，新状态见 State.isTest
 */
public class TestModeSwitchEvent {
}
