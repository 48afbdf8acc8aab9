// Stand-in for the Umeng update SDK's UmengUpdateListener (not served by any registry): receives the
// result of an update check (status 0 update found, 1 no update, 2 not on Wi-Fi, 3 time-out).
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
