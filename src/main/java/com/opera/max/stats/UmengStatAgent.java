/*
 * Forwards analytics events to MobclickAgent using the context remembered at the last onResume;
 * the constructor turns debug mode off.
 */
package com.opera.max.stats;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class UmengStatAgent implements StatsTracker {

    /**
     * Held weakly, so the agent does not keep the context alive. Events are dropped until onResume
     * sets it, or after the context is collected; onPause leaves it in place.
     */
    private WeakReference contextRef = new WeakReference(null);
    private final String agentName = "UMengStatAgent";
    
    public UmengStatAgent() {
        MobclickAgent.setDebugMode(false);
    }

    @Override
    public final void trackEvent(String eventId, Map parameters) {
        Context context = (Context) contextRef.get();
        // Parameter maps that are not HashMap instances, and null maps, are dropped silently.
        if (context != null && (parameters instanceof HashMap)) {
            MobclickAgent.onEvent(context, eventId, (HashMap) parameters);
        }
    }
    
    @Override
    public final void trackEvent(String eventId) {
        Context context = (Context) contextRef.get();
        if (context != null) {
            MobclickAgent.onEvent(context, eventId);
        }
    }

    @Override
    public final void onResume(Context context) {
        this.contextRef = new WeakReference(context);
        MobclickAgent.onResume(context);
    }

    @Override
    public final void onPause(Context context) {
        MobclickAgent.onPause(context);
    }
    
}
