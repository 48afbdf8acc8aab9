/*
 * Shows the agent's default feedback conversation as a list and lets the user send new replies
 * into it. onCreate binds the list to a ReplyListAdapter, wires the contact entry and both send
 * actions, then calls sync. sendUserReply appends the text to the conversation, tracks the new
 * reply in repliesSending, refreshes the list and syncs again. syncListener closes the loop: sent
 * replies leave repliesSending, and incoming developer replies refresh the list. While resumed,
 * the screen also listens for network changes and syncs whenever a connection comes up.
 */
package com.umeng.fb;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.opera.max.ui.v2.BackNavActivity;
import com.opera.max.util.SoftInputUtils;
import com.opera.max.web.NetworkChangeListener;
import com.opera.max.web.NetworkStateReceiver;
import com.trafficctr.miui.R;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Conversation.SyncListener;
import com.umeng.fb.model.Reply;

import java.util.HashSet;
import java.util.List;

public class DrarinoConversationActivity extends BackNavActivity implements NetworkChangeListener {
    /**
     * Taken from DrarinoFeedbackManager in onCreate. defaultConversation comes from it and is what
     * every sync and send acts on.
     */
    private FeedbackAgent agent;
    Conversation defaultConversation;
    ListView replyListView;
    ReplyListAdapter adapter;
    EditText userReplyContentEdit;
    RelativeLayout header;
    int headerHeight;
    int headerPaddingOriginal;
    // Replies added by the user that have not been confirmed as sent yet
    final HashSet<Reply> repliesSending = new HashSet<Reply>();
    /**
     * Receives the results of Conversation.sync. A send without error clears those replies from
     * repliesSending, while a failed send leaves them tracked. Fetched replies are ignored here,
     * and developer replies refresh the list and scroll to its last row.
     */
    final SyncListener syncListener = new SyncListener() {
        @Override
        public void onSendUserReply(List<Reply> replyList, boolean e) {
            if(!e){
                DrarinoConversationActivity.this.repliesSending.removeAll(replyList);
            }
        }

        @Override
        public void onFetchReply(List<Reply> replyList) {
        }

        @Override
        public void onReceiveDevReply(List<Reply> replyList) {
            adapter.notifyDataSetChanged();
            replyListView.setSelection(adapter.getCount() - 1);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_fb_activity_conversation);
        try {
            this.agent = DrarinoFeedbackManager.getInstance().getAgent();
            this.defaultConversation = agent.getDefaultConversation();
            replyListView = (ListView) this.findViewById(R.id.umeng_fb_reply_list);
            replyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // Only a drag by the user hides the keyboard; flings and scrolls started by
                    // code leave it alone.
                    if(scrollState == SCROLL_STATE_TOUCH_SCROLL){
                        SoftInputUtils.hideKeyboard(DrarinoConversationActivity.this.userReplyContentEdit);
                    }
                }

                public void onScroll(AbsListView view, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {

                }
            });

            adapter = new ReplyListAdapter(this, this);
            this.replyListView.setAdapter(this.adapter);
            this.sync();
            // The last row is selected right after sync is started, so the list opens at the
            // newest reply the adapter holds at that moment.
            this.replyListView.setSelection(this.adapter.getCount() - 1);

            final View contactInfoEntry = findViewById(R.id.umeng_fb_conversation_contact_entry);
            contactInfoEntry.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(DrarinoConversationActivity.this, DrarinoContactActivity.class);
                    startActivity(intent);
                }
            });

            userReplyContentEdit = (EditText) findViewById(R.id.umeng_fb_reply_content);
            userReplyContentEdit.setOnEditorActionListener(new EditText.OnEditorActionListener() {
                public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                    // The keyboard's send action and the send button both go through
                    // sendUserReply. Returning false leaves the editor event unconsumed.
                    if(actionId == EditorInfo.IME_ACTION_SEND){
                        sendUserReply();
                    }
                    return false;
                }
            });

            View sendBtn = findViewById(R.id.umeng_fb_send);
            sendBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendUserReply();
                }
            });
        } catch (Exception e) {
            // Any setup failure is printed, and the activity closes rather than showing a partly
            // wired screen.
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume so the text saved in DrarinoContactActivity appears after
        // returning.
        updateContactInfo();
        // Registered here and removed in onPause, so network changes trigger sync only while the
        // screen is resumed. The two calls must stay paired.
        NetworkStateReceiver.getInstance(this).addListener(this);
    }

    @Override
    public void onPause(){
        super.onPause();
        NetworkStateReceiver.getInstance(this).removeListener(this);
        SoftInputUtils.hideKeyboard(this.userReplyContentEdit);
    }

    void sendUserReply() {
        // The text is trimmed before the check, so whitespace-only input sends nothing, and "  hi
        // " is sent as "hi".
        String content = this.userReplyContentEdit.getEditableText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            DrarinoConversationActivity.this.defaultConversation.addUserReply(content);
            List<Reply> replyList = DrarinoConversationActivity.this.defaultConversation.getReplyList();
            // Takes the last entry of the reply list as the reply just added, and tracks it until
            // a send without error reports it.
            this.repliesSending.add(replyList.get(replyList.size() - 1));
            DrarinoConversationActivity.this.adapter.notifyDataSetChanged();
            this.replyListView.setSelection(DrarinoConversationActivity.this.adapter.getCount() - 1);
            // sync runs after the list already shows the new reply, so the reply is visible before
            // any send result arrives.
            sync();

            // The field is cleared and the keyboard hidden only after a reply was added; empty
            // input leaves both unchanged.
            this.userReplyContentEdit.getEditableText().clear();
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.userReplyContentEdit.getWindowToken(), 0);
            }
        }
    }

    void sync() {
        this.defaultConversation.sync(syncListener);
    }

    @Override
    public void onNetworkChanged(NetworkInfo info) {
        // A null info or a network that is not connected is ignored. Any connected change starts a
        // sync.
        if(null != info && info.isConnected()){
            sync();
        }
    }

    /**
     * A non-empty contact string is shown through a format string, with the string as its
     * argument. A null or empty one shows the plain prompt text instead.
     */
    private void updateContactInfo(){
        final String info = DrarinoFeedbackManager.getInstance().getContactInfo();
        final TextView contactInfo = (TextView) this.findViewById(R.id.drarino_feedback_contact_info);
        if (!TextUtils.isEmpty(info)) {
            contactInfo.setText(getString(R.string.drarino_feedback_user_contact_info, info));
        } else {
            contactInfo.setText(getString(R.string.drarino_feedback_contact_info));
        }
    }
}
