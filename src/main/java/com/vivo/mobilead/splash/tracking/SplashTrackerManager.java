/*
 * Holds a process-wide registry of SplashStageTracker objects keyed by token, created eagerly in a
 * static field. addTracker writes the token into the tracker before storing it, which lets the
 * tracker's report task remove itself later. recordStage and recordTimestamp look a tracker up by
 * token and pass a value, or the current time in milliseconds, to putStage; an empty or unknown
 * token, or a tracker already removed, makes them do nothing.
 */
package com.vivo.mobilead.splash.tracking;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description: 开屏追踪器管理类
 */

public class SplashTrackerManager {

    /**
     * Concurrent, because removal runs from the worker-thread report task while other threads add
     * and look up trackers.
     */
    public ConcurrentHashMap<String, SplashStageTracker> trackers;

    public static volatile SplashTrackerManager instance = new SplashTrackerManager();

    public static SplashTrackerManager getInstance() {
        return instance;
    }

    public SplashTrackerManager() {
        trackers = new ConcurrentHashMap<>();
    }

    public void removeTracker(String token) {
        if (trackers == null) {
            return;
        }
        if (TextUtils.isEmpty(token)) {
            return;
        }
        trackers.remove(token);
    }

    public void addTracker(String token, SplashStageTracker tracker) {
        // Null trackers and empty tokens are ignored; adding a token that is already present
        // replaces the earlier tracker.
        if (tracker == null || TextUtils.isEmpty(token)) {
            return;
        }
        tracker.setToken(token);
        if (trackers != null) {
            trackers.put(token, tracker);
        }
    }

    public SplashStageTracker getTracker(String token) {
        if (trackers == null) {
            return null;
        }
        if (TextUtils.isEmpty(token)) {
            return null;
        }
        return trackers.get(token);
    }

    public void recordStage(String token, String stage, Object timeOrResult) {
        SplashStageTracker tracker = getTracker(token);
        if (tracker != null) {
            tracker.putStage(stage, timeOrResult);
        }
    }

    public void recordTimestamp(String token, String stage) {
        SplashStageTracker tracker = getTracker(token);
        if (tracker != null) {
            // Uses wall-clock milliseconds, so stage values are comparable only within the same
            // device clock.
            tracker.putStage(stage, System.currentTimeMillis());
        }
    }
}
