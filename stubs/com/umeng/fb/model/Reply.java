// Stand-in for the Umeng feedback SDK's Reply (not served by any registry): one message of a
// feedback conversation, written by the user unless it is a DevReply.
package com.umeng.fb.model;

public class Reply {
    private final String content;
    private final long createdAt;

    Reply(String content, long createdAt) {
        this.content = content;
        this.createdAt = createdAt;
    }

    public String getContent() {
        return content;
    }

    public long getCreatedAt() {
        return createdAt;
    }
}
