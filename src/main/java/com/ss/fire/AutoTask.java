/*
 * Cooldown starts per task name live in one shared static map, and each reset overwrites the
 * earlier start.
 */
package com.ss.fire;

import com.ss.fire.ad.AdManager;

import java.util.HashMap;

/**
 * 自动任务的冷却: 按任务名记下冷却开始的时间 (AdManager.getCurTime, 秒)。
 */
public class AutoTask {
    public static HashMap<String, Long> mTaskCDStart = new HashMap<>();

    public static void ResetTaskCD(String name) {
        mTaskCDStart.put(name, AdManager.getCurTime());
    }
}
