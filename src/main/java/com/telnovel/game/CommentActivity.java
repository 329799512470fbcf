/*
 * Shows an editor for writing one comment, with a send button, a live character counter and a back
 * button. The send button is enabled and wired only while the trimmed text is non-empty. A send
 * with the network up either hands the text back to the caller as an activity result, when no
 * topic id came in the intent, or posts it directly through RequestManager. Both send paths then
 * close the screen.
 */
package com.telnovel.game;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnovel.game.net.RequestManager;
import com.telnovel.game.util.CheckNetWorkStatus;
import com.telnovel.game.util.EventReporter2;
import com.telnovel.game.util.L;
import com.telnovel.game.util.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends ScrollBaseActivity {
    /**
     * Request code that callers pass to startActivityForResult when opening this screen.
     */
    public final static int REQUEST_CODE_COMMENT=100;
    public final static String EXTRA_COMMENT_CONTENT="extra_comment_content";
    public final static String EXTRA_TOPIC_ID="extra_topic_id";
    public final static String ACTION_START_COMMENT="action_start_comment";
    /**
     * Read once from EXTRA_TOPIC_ID; a null or empty value selects the return-to-caller mode
     * instead of posting here.
     */
    private String mTopicId;
    /**
     * Result code the caller checks before reading EXTRA_COMMENT_CONTENT from the returned intent.
     */
    public final static int RESULT_CODE_COMMENT=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.comment_edit);
        Intent intent=getIntent();
        if(intent!=null){
            mTopicId=intent.getStringExtra(EXTRA_TOPIC_ID);
        }
        final EditText editText = (EditText) this.findViewById(R.id.edit_content);
        final ImageView iv_send = (ImageView) this.findViewById(R.id.edit_sendbutton);
        final TextView tv_charCount = (TextView) this.findViewById(R.id.edit_charcount);
        final ImageView iv_header_back = (ImageView) this.findViewById(R.id.iv_header_back);
        // Starts disabled because the box starts empty; afterTextChanged is the only place that
        // enables it.
        iv_send.setEnabled(false);

        final View.OnClickListener sendListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When offline, only a toast is shown and the screen stays open with the text
                // kept.
                if (!CheckNetWorkStatus.isNetworkAvailable(getApplicationContext())) {
                    UIHelper.toast(getApplicationContext(), R.string.no_net);
                } else {
                    // The raw, untrimmed text is sent, although the enable check in
                    // afterTextChanged trims it.
                    String content = editText.getText().toString();
                    if(TextUtils.isEmpty(mTopicId)){
                        // No topic to post to, so the text goes back to the caller, which adds and
                        // submits it itself.
                        Intent intent=new Intent();
                        intent.putExtra(EXTRA_COMMENT_CONTENT,content);
                        setResult(RESULT_CODE_COMMENT,intent);
                    }else{
                        submitComment(content,mTopicId);
                    }
                    // Runs on both branches, so a successful send always closes the screen.
                    finish();
                }
            }
        };
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                if (TextUtils.isEmpty(text)) {
                    // Removing the listener as well as disabling means whitespace-only text cannot
                    // be sent.
                    iv_send.setOnClickListener(null);
                    iv_send.setEnabled(false);
                } else {
                    iv_send.setOnClickListener(sendListener);
                    iv_send.setEnabled(true);

                }
                // Counts the trimmed text, so "  hi " shows "2/200"; the 200 is only displayed and
                // is not checked by this code.
                int charCount = text.length();
                tv_charCount.setText(charCount + "/" + 200);
            }
        });
        iv_header_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });
    }
    /**
     * Builds a JSON body with content and topic_id and sends it as REQ_TYPE_CYAN_SUBMIT without
     * caching; topic_id is taken from mTopicId, the same value the only caller passes in. The
     * outcome is reported only as a toast.
     */
    private void submitComment(String content,String topicId) {
        JSONObject job = new JSONObject();
        try {
            job.put("content", content);
            job.put("topic_id", mTopicId);
        } catch (JSONException e) {
            // A JSON error is just logged; the request below is still sent with whatever keys were
            // added.
            e.printStackTrace();
        }

        // 处理评论提交
        RequestManager.DataLoadListener subCommentListener = new RequestManager.DataLoadListener() {
            @Override
            public void onSuccess(int requestType, String result) {
                L.d("Send comment succeed, start to reload the comments!");
                UIHelper.toast(getBaseContext(), "评论发表成功");
            }

            @Override
            public void onFailure(Throwable error, String content) {
                L.d("Send comment fail, start to show the taost");
                UIHelper.toast(getBaseContext(), "评论发表失败");
            }

            @Override
            public void onCacheLoaded(String cacheData) {
            }
        };
        RequestManager.getInstance(getBaseContext()).requestData(
                RequestManager.REQ_TYPE_CYAN_SUBMIT, job.toString(),
                subCommentListener, RequestManager.CACHE_TYPE_NOCACHE);
        
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, not just the first display.
        EventReporter2.onPageStart(getBaseContext(), "发表评论页面", null);
        
    }

    @Override
    protected void onPause() {
        super.onPause();
        
    }
    
    

}
