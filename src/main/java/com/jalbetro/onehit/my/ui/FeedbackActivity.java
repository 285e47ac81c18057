/*
 * Sends typed feedback to the server with the user's token and reports the reply as a toast.
 * Submit disables the button and hands mHandler and SET_FEEDBACK to FeedBackRequest. The handler
 * then re-enables the button and either closes the screen on success or shows the server's
 * message.
 */
package com.jalbetro.onehit.my.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.BaseActivity;
import com.jalbetro.onehit.my.request.FeedBackRequest;
import com.jalbetro.onehit.utils.MyJsonUtils;
import com.jalbetro.onehit.utils.TokenUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈: the typed text is sent with setFeedback; an empty text is refused before sending.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message code that ties the feedback reply back to this screen's handler.
     */
    private static final int SET_FEEDBACK = 1;

    private EditText mEtFeedback;
    private TextView mBtnSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.title_activity_feedback);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mEtFeedback = (EditText) findViewById(R.id.et_feedback);
        mBtnSubmit = (TextView) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Because of the trim, text made only of spaces counts as empty.
                String content = mEtFeedback.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    toastShort(getString(R.string.hint_feedback_empty));
                    return;
                }
                // Stays disabled until the reply arrives, so repeated taps don't send the same
                // feedback twice.
                mBtnSubmit.setEnabled(false);
                Map<String, String> params = new HashMap<>();
                TokenUtil.setParamToken(this, params);
                params.put("content", content);
                FeedBackRequest.getInstance().getFeedback(params, mHandler, SET_FEEDBACK);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Created as a field while the activity is built on the main thread, the handler runs on the
     * main looper and can touch views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String response = (String) msg.obj;
            switch (msg.what) {
                case SET_FEEDBACK:
                    mBtnSubmit.setEnabled(true);
                    // Only a code of "1" in the reply's JSON counts as success; any other code, or
                    // none, falls to the else branch.
                    if ("1".equals(MyJsonUtils.getJsonValue("code", response))) {
                        toastShort(getString(R.string.hint_feedback_success));
                        finish();
                    } else {
                        Object message = MyJsonUtils.getJsonValue("message", response);
                        // When the reply has no message field, a generic wait-a-moment text is
                        // shown instead.
                        toastShort(message == null ? getString(R.string.wait_for_moment) : message.toString());
                    }
                    break;
            }
        }
    };
}
