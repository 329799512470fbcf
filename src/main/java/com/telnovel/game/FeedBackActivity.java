/*
 * Runs a feedback chat screen. Messages saved through a content provider are loaded on a worker
 * thread, new user messages are sent to the server, and server replies are polled every five
 * minutes and merged into the list. The handler, the network listeners and the click handlers
 * share mData, which is the adapter's backing list, and lastMessageId, the id that replies are
 * requested after. getLastPerId recomputes that id from the database and saveLastMessageId writes
 * it to preferences. Polling starts after local messages load, after a successful send, or on a
 * new intent; each poll schedules the next one until onDestroy removes the pending poll, and
 * onDestroy also saves the unsent draft that onCreate restores.
 */
package com.telnovel.game;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.zenlanor.statistics.CYAgent;
import com.telnovel.game.adapt.FeedbackListAdapter;
import com.telnovel.game.bean.FeedbackMessage;
import com.telnovel.game.db.FeedbackProvider;
import com.telnovel.game.net.RequestBuilder;
import com.telnovel.game.net.RequestManager;
import com.telnovel.game.parse.FeedbackListParser;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.PhoneUtils;
import com.telnovel.game.util.SharedPreferenceManager;
import com.telnovel.game.util.UIHelper;
import com.telnovel.game.ui.popwindow.FeedbackMessageOperationPopupWindow;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackActivity extends ScrollBaseActivity implements View.OnClickListener {

    /**
     * Message codes handled by mHandle on the thread that created it, the main thread.
     */
    private static final int MSG_GET_FEEDLIST_SUCC = 101;

    private static final int MSG_GET_FEEDLIST_FAIL = 102;

    private static final int MSG_CREATE_FEEDBACK_SUCC = 103;

    private static final int MSG_CREATE_FEEDBACK_FAIL = 104;

    private static final int MSG_LOAD_MESSAGES_FROM_LOCAL_FINISH = 105;

    private static final int MSG_GET_LASTEST_REPLY = 106;

    private static final int MSG_GET_LASTEST_REPLY_SUCC = 107;

    private static final String TAG = "FeedBackActivity";

    /**
     * Five minutes: 1000 * 60 * 5 = 300000 ms.
     */
    private static final int TIME_INTERVAL_GET_LASTEST_REPLY = 1000 * 60 * 5;

    // 底部内容区
    private EditText etContent;

    /**
     * Set to this in onCreate; it is null before that.
     */
    private Context mContext;

    /**
     * The same list instance is handed to the adapter in initData, so any change to it needs only
     * notifyDataSetChanged to show.
     */
    private ArrayList<FeedbackMessage> mData;

    private ListView lvFeedbackList;

    private FeedbackListAdapter mAdapter;

    private FeedbackMessageOperationPopupWindow mOperationWindow;

    /**
     * A value of -1 means no id is known yet: getReply sends nothing and saveLastMessageId writes
     * nothing in that case.
     */
    private long lastMessageId = -1;

    /**
     * Set in onDestroy so that a send completing later does not schedule another poll.
     */
    private boolean mDestroyed = false;

    private final Handler mHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case MSG_CREATE_FEEDBACK_SUCC:
                        mAdapter.notifyDataSetChanged();
                        break;
                    case MSG_CREATE_FEEDBACK_FAIL:
                        mAdapter.notifyDataSetChanged();
                        break;

                    case MSG_LOAD_MESSAGES_FROM_LOCAL_FINISH:
                        // arg1 holds the row count and obj holds the list built by
                        // loadMessagesFromLocal.
                        if (msg.arg1 > 0) {
                            L.i(TAG, "Load Messages From Local Database: size = " + msg.arg1);

                            ArrayList<FeedbackMessage> lis = (ArrayList<FeedbackMessage>) msg.obj;
                            mData.addAll(lis);
                            // Stored rows exist, so the id is recomputed from the database and
                            // polling starts.
                            lastMessageId = getLastPerId();
                            getReply();
                        } else {
                            L.i(TAG, "Load Messages From Localasd Database: No Data");
                            // With an empty database, a welcome message is shown and stored; no
                            // poll starts here because lastMessageId stays -1.
                            FeedbackMessage fm = FeedbackMessage.createDefaultWelcomeMessage(mContext);
                            mData.add(fm);
                            fm.insertOrUpdateDB(mContext);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;

                    // Posted by getReply's delayed schedule and by onNewIntent.
                    case MSG_GET_LASTEST_REPLY:
                        // 1. 重新计算lastMessgeId
                        lastMessageId = getLastPerId();
                        // 2. 继续获取最新回复
                        getReply();
                        break;

                    case MSG_GET_LASTEST_REPLY_SUCC:
                        ArrayList<FeedbackMessage> list = (ArrayList<FeedbackMessage>) msg.obj;
                        if (list != null && list.size() > 0) {
                            for (FeedbackMessage fm : list) {
                                // Each reply is written to the database before it is shown, so
                                // getLastPerId below can see it.
                                fm.insertOrUpdateDB(FeedBackActivity.this);
                                mData.add(fm);
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                        // Recomputed from the database, which now includes any new replies, and
                        // then persisted.
                        lastMessageId = getLastPerId();
                        saveLastMessageId();
                        break;
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_feedback);
        // Must be set before initData, because the popup, the adapter and the request calls use
        // it.
        mContext = this;

        ImageButton vBack = (ImageButton) findViewById(R.id.iv_header_back);
        vBack.setOnClickListener(this);

        ImageButton vSend = (ImageButton) findViewById(R.id.edit_sendbutton);
        vSend.setOnClickListener(this);

        etContent = (EditText) findViewById(R.id.edit_content);

        lvFeedbackList = (ListView) findViewById(R.id.lvFeedbackMessages);
        lvFeedbackList.setFocusable(true);
        lvFeedbackList.setFocusableInTouchMode(true);
        // Touching the list takes focus from the input box and hides the keyboard; returning false
        // lets the list still handle the touch.
        lvFeedbackList.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                lvFeedbackList.requestFocus();
                collapseSoftInputMethod();
                return false;
            }
        });

        // Restores the draft that onDestroy saved; an empty draft leaves the field blank.
        String content = SharedPreferenceManager.read(
                this,
                "sp_name_default",
                "feedback_last_content",
                null);
        if (!TextUtils.isEmpty(content)) {
            etContent.setText(content);
            etContent.requestFocus();
        }

        initData();

    }

    // 清除反馈通知栏已收到回复提示
    private void clearFeedbackStatus() {
        // Writing 0 resets the stored new-reply flag.
        SharedPreferenceManager.write(this, "sp_name_default", "pref_key_feedback_hasNewReply", 0);
    }

    /**
     * The local load is started before the adapter exists, which works because its result is
     * handled by mHandle on the main thread, and that cannot happen until this method has
     * returned.
     */
    void initData() {
        mData = new ArrayList<FeedbackMessage>();

        // load messages frome local database
        loadMessagesFromLocal();

        mOperationWindow = new FeedbackMessageOperationPopupWindow(mContext, itemOperationListener);
        mAdapter = new FeedbackListAdapter(mContext, mData, mOperationWindow);
        lvFeedbackList.setAdapter(mAdapter);

        // Being offline only triggers a warning; stored messages are still loaded and shown.
        if (!PhoneUtils.isNetworkAvailable(this)) {
            UIHelper.toast(this, R.string.no_net);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent is stored so onBackPressed reads its PUSH_TYPE; removing the pending poll
        // before sending one keeps a single poll chain running.
        setIntent(intent);
        mHandle.removeMessages(MSG_GET_LASTEST_REPLY);
        mHandle.sendEmptyMessage(MSG_GET_LASTEST_REPLY);
    }

    private void loadMessagesFromLocal() {
        new Thread() {
            @Override
            public void run() {
                // Only rows not marked deleted, in ascending create_date order.
                Cursor cursor = getContentResolver().query(
                        FeedbackProvider.CONTENT_URI,
                        null,
                        "deleted=0",
                        null,
                        "create_date");
                ArrayList<FeedbackMessage> list = new ArrayList<FeedbackMessage>();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        FeedbackMessage msg = FeedbackMessage.createFromCursor(cursor);
                        list.add(msg);
                        L.i(TAG, "load Message : " + msg.toString());
                    }
                    cursor.close();
                }

                Message msg = mHandle.obtainMessage();
                msg.what = MSG_LOAD_MESSAGES_FROM_LOCAL_FINISH;
                msg.arg1 = list.size();
                msg.obj = list;
                mHandle.sendMessage(msg);
            }

        }.start();
    }

    /**
     * Runs the query on the calling thread and, unlike loadMessagesFromLocal, includes deleted
     * rows. It scans from newest to oldest and returns the first id accepted by
     * isAvaliableForMakingPreId; for example, rows [A accepted, B not] give A's id, and no
     * accepted row gives -1.
     */
    private long getLastPerId() {
        Cursor cursor = getContentResolver().query(
                FeedbackProvider.CONTENT_URI,
                null,
                null,
                null,
                "create_date");
        ArrayList<FeedbackMessage> list = new ArrayList<FeedbackMessage>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                FeedbackMessage msg = FeedbackMessage.createFromCursor(cursor);
                list.add(msg);
            }
            cursor.close();
        }

        long id;
        for (int i = list.size() - 1; i > -1; i--) {
            FeedbackMessage msg = list.get(i);
            if (msg.isAvaliableForMakingPreId()) {
                id = msg.getId();
                L.i(TAG, "search LastPerId: " + msg.toString());
                return id;
            }
        }

        return -1;
    }

    private void getReply() {
        // Without a known id, no request is sent and no further poll is scheduled.
        if (lastMessageId != -1) {
            RequestManager.Request request = RequestBuilder.getFeedbackReplyRequest(lastMessageId);
            RequestManager.getInstance(mContext).requestData(request, new RequestManager.DataLoadListener() {

                @Override
                public void onSuccess(int statusCode, String content) {
                    onGetReplySucc(content);
                }

                @Override
                public void onFailure(Throwable error, String errMsg) {
                }

                @Override
                public void onCacheLoaded(String content) {
                    onGetReplySucc(content);
                }
            }, RequestManager.CACHE_TYPE_NOCACHE);
            // 向服务器请求最新回复(间隔5分钟)
            mHandle.sendEmptyMessageDelayed(MSG_GET_LASTEST_REPLY, TIME_INTERVAL_GET_LASTEST_REPLY);
        }
    }

    private void onGetReplySucc(String content) {
        L.i(TAG, "get reply succ : " + content);
        // 1. 清除反馈通知栏已收到回复提示
        clearFeedbackStatus();
        // 2. 解析并保存最新回复
        if (!TextUtils.isEmpty(content)) {
            ArrayList<FeedbackMessage> list = FeedbackListParser.parseReplyToFeedbackMessageList(content);
            if (list != null && list.size() > 0) {
                // Sorted oldest first by create date, so replies are appended in chronological
                // order.
                Collections.sort(list, new Comparator<FeedbackMessage>() {

                    @Override
                    public int compare(FeedbackMessage lhs, FeedbackMessage rhs) {
                        return lhs.getCreateDate().compareTo(rhs.getCreateDate());
                    }
                });

                // Storing and displaying happen in the handler; this method only parses and sorts.
                Message msg = mHandle.obtainMessage();
                msg.what = MSG_GET_LASTEST_REPLY_SUCC;
                msg.obj = list;
                mHandle.sendMessage(msg);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_back:
                // 如果是通过消息推送启动的当前页面,则返回应从主页返回,所以要检测
                this.onBackPressed();
                break;
            case R.id.edit_sendbutton:
                // Trimmed, so text made only of whitespace counts as empty.
                final String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    UIHelper.toast(mContext, R.string.feedbackSendEmptyContentHint);
                    return;
                }
                // When offline, nothing is added and the text stays in the box.
                if (!PhoneUtils.isNetworkAvailable(mContext)) {
                    UIHelper.toast(mContext, "消息发送失败，请检查您的网络");
                    return;
                }
                // The new message records the current lastMessageId as its predecessor, and it is
                // added to the list before sending so it shows with a sending status.
                FeedbackMessage msg = FeedbackMessage.createUserMessage(content, lastMessageId);
                mData.add(msg);

                sendData(msg);
                etContent.setText("");
                break;
        }
    }

    /**
     * 重载，因为用户进入这个界面的路径会有两条，当从消息推送进入时，特殊处理返回逻辑
     */
    @Override
    public void onBackPressed() {
        // A launch from a push notification is marked by a PUSH_TYPE extra equal to "PUSH_TYPE".
        String type = getIntent().getStringExtra("PUSH_TYPE");
        if ("PUSH_TYPE".equals(type)) {
            PhoneUtils.goBackOperate(this);
        } else {
            super.onBackPressed();
        }
    }

    // 收起软键盘
    public void collapseSoftInputMethod() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    /**
     * Also used by the resend action. The message is marked as sending and redrawn first, and both
     * the network and the cached success callbacks end in onSendSucc.
     */
    private void sendData(final FeedbackMessage fm) {
        if (fm != null) {
            fm.setStatusAsSending();
            mAdapter.notifyDataSetChanged();
            RequestManager.Request reqSend = RequestBuilder.getCreateFeedbackRequest(fm.getContent(), fm.getPreId(), this);
            RequestManager.getInstance(this).requestData(reqSend, new RequestManager.DataLoadListener() {

                @Override
                public void onSuccess(int statusCode, String jsonGson) {
                    setShouldSaveCache(false);
                    onSendSucc(jsonGson, fm);
                }

                @Override
                public void onFailure(Throwable error, String errMsg) {
                    setShouldSaveCache(false);
                    UIHelper.toast(mContext, error);
                    fm.setStatusAsSendFail();

                    // Only a message that has no id yet is stored here, under a time-based id, so
                    // the failed message survives and can be resent; a message that already has an
                    // id keeps its current row.
                    if (fm.getId() == -1) {
                        //"-1" is illegal. Use mills as this id.
                        fm.setId(System.currentTimeMillis());
                        fm.insertOrUpdateDB(mContext);
                    }
                    L.e(TAG, "onFailure: " + errMsg);
                    mHandle.sendEmptyMessage(MSG_CREATE_FEEDBACK_FAIL);
                }

                @Override
                public void onCacheLoaded(String content) {
                    setShouldSaveCache(false);
                    onSendSucc(content, fm);
                }
            }, RequestManager.CACHE_TYPE_NOCACHE);
        }
    }

    /**
     *
     * @param result
     *            创建反馈返回的json, 从中读取"id"
     * @param msg
     *            对应的messgage
     */
    private void onSendSucc(String result, FeedbackMessage msg) {
        L.e(TAG, "onSendSucc: " + result);
        try {
            // remove the old entry and append the message again at the end
            if (msg.getId() != -1) {
                msg.removeFromDBIfExist(mContext);
                mData.remove(msg);
                mData.add(msg);
            }

            // If the reply has no readable "id", the JSONException skips the rest of this block,
            // so the message is not marked sent or saved, but the auto-reply below is still added.
            msg.setId(new JSONObject(result).getInt("id"));
            msg.setCreateDate(new Date());
            lastMessageId = msg.getId();
            saveLastMessageId();
            msg.setStatusAsSendSucc();
            msg.insertOrUpdateDB(mContext);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // An automatic reply is added and stored after every success callback.
        FeedbackMessage msgAutoReply = FeedbackMessage.createKefuAutoReplyMessage(mContext);
        mData.add(msgAutoReply);
        msgAutoReply.insertOrUpdateDB(mContext);
        mHandle.sendEmptyMessage(MSG_CREATE_FEEDBACK_SUCC);
        // 注册定时请求
        mHandle.removeMessages(MSG_GET_LASTEST_REPLY);
        if (!mDestroyed) {
            mHandle.sendEmptyMessageDelayed(MSG_GET_LASTEST_REPLY, TIME_INTERVAL_GET_LASTEST_REPLY);
        }
    }

    private void saveLastMessageId() {
        // Only a real id is persisted; -1 is never written.
        if (this.lastMessageId != -1) {
            SharedPreferenceManager.write(
                    mContext,
                    "sp_name_default",
                    "feedback_last_messageid",
                    this.lastMessageId);
        }
    }

    private FeedbackMessageOperationPopupWindow.FeedbackMessageOperationChoosedListener itemOperationListener = new FeedbackMessageOperationPopupWindow.FeedbackMessageOperationChoosedListener() {

        @Override
        public void onChoosedResend(int position) {
            FeedbackMessage msg = (FeedbackMessage) mAdapter.getItem(position);
            sendData(msg);

        }

        @Override
        public void onChoosedDelete(int position) {
            // Delete marks the row as deleted in the database instead of removing it, so
            // loadMessagesFromLocal skips it while getLastPerId still sees it; the same position
            // is then removed from mData.
            FeedbackMessage msg = (FeedbackMessage) mAdapter.getItem(position);
            msg.setAsDeleted();
            msg.updateDB(mContext);
            mData.remove(position);
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onChoosedCopy(int position) {
            FeedbackMessage msg = (FeedbackMessage) mAdapter.getItem(position);
            PhoneUtils.copyTextToClipboard(mContext, msg.getContent());
            UIHelper.toast(mContext, R.string.alreadyCopyToClipboard);
        }
    };

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // 按返回键时，若消息操作窗体处于显示状态则将其隐藏
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The popup is dismissed and the key event still goes on to the superclass.
            if (mOperationWindow != null && mOperationWindow.isShowing()) {
                mOperationWindow.dismiss();
            }
        }
        return super.onKeyUp(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
        // Removing the pending poll here, together with mDestroyed, stops polling after the screen
        // closes.
        mHandle.removeMessages(MSG_GET_LASTEST_REPLY);

        // 保存没有发送成功的意见反馈内容
        String content = etContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        // Always written, so an empty box clears any earlier draft, and onCreate then restores
        // nothing.
        SharedPreferenceManager.write(
                this,
                "sp_name_default",
                "feedback_last_content",
                content);
    }


    @Override
    protected void onResume() {
        super.onResume();
        CYAgent.onResume(this);

        XGPushManager.onActivityStarted(this);
        EventReporter2.onPageStart(this, "意见反馈", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        XGPushManager.onActivityStoped(this);
        CYAgent.onPause(this);
    }
}
