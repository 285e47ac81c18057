/*
 * Turns a code-request button into a 60-second countdown. start launches a background thread that
 * posts one message per second with the seconds left, then posts a final end message. mHandler is
 * created on the thread that builds the instance and applies each message to the TextView. Each
 * tick disables the view and shows the countdown text, and the end message re-enables it with its
 * normal label and color.
 */
package com.jalbetro.onehit.my.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.jalbetro.onehit.R;

/**
 * 计时器
 */
public class CodeTimeChanger {

    private final int TIME_RUNNING = 1;
    private final int TIME_END = 2;
    private TextView mView;
    private Context mContext;

    public CodeTimeChanger(Context context, TextView view) {
        this.mView = view;
        this.mContext = context;
    }

    public void start() {
        new Thread(new TimeThread()).start();
    }

    class TimeThread implements Runnable {

        private int timeAll = 60;

        @Override
        public void run() {
            // Example: i runs from 60 down to 1, sending TIME_RUNNING and sleeping a second each
            // time. At i = 0 it sends TIME_END, so the label counts 60 to 1 and resets about 60
            // seconds after start.
            for (int i = timeAll; i >= 0; i--) {
                if (i != 0 && timeRunFlag) {
                    Message message = mHandler.obtainMessage();
                    message.obj = i;
                    message.what = TIME_RUNNING;
                    mHandler.sendMessage(message);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    Message message = mHandler.obtainMessage();
                    message.what = TIME_END;
                    mHandler.sendMessage(message);
                }
            }
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME_RUNNING:
                    int time = (Integer) msg.obj;
                    mView.setEnabled(false);
                    mView.setTextColor(mContext.getResources().getColor(R.color.login_onehit_button_enable));
                    mView.setText(time + "秒后再次获取验证码");
                    break;
                case TIME_END:
                    mView.setEnabled(true);
                    mView.setText(mContext.getString(R.string.get_varify_code));
                    mView.setTextColor(mContext.getResources().getColor(R.color.login_onehit_button_textcolor));
                    break;
                default:
                    break;
            }
        }
    };

    private boolean timeRunFlag = true;


}
