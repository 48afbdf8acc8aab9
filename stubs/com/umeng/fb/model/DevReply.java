// Stand-in for the Umeng feedback SDK's DevReply (not served by any registry): a message from the
// developer in a feedback conversation.
package com.umeng.fb.model;

public class DevReply extends Reply {
    DevReply(String content, long createdAt) {
        super(content, createdAt);
    }
}
