/*
 * Runs a 60-second countdown on a background thread and shows it on a TextView, disabling the view
 * while it runs. The worker thread never touches the view. It sends TIME_RUNNING messages with the
 * remaining seconds, then TIME_END, and mHandler applies them on the thread that built this
 * object. That thread must therefore have a Looper, such as the UI thread.
 */
package com.jalbetro.onehit.main.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.jalbetro.onehit.R;

public class CodeTimeChanger {

    private final int TIME_RUNNING = 1;

    private final int TIME_END = 2;

    private TextView mView;

    private Context mContext;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIME_RUNNING:
                    // msg.obj holds the boxed remaining seconds that TimeThread put there.
                    int time = (Integer) msg.obj;
                    mView.setEnabled(false);
                    mView.setTextColor(mContext.getResources().getColor(R.color.light));
                    mView.setText(time+"s");
                    break;
                case TIME_END:
                    mView.setEnabled(true);
                    mView.setText(mContext.getString(R.string.get_varify_code_again));
                    mView.setTextColor(mContext.getResources().getColor(R.color.light));
                    break;
            }
        }
    };

    /**
     * Read on every tick; false makes TimeThread send TIME_END instead of a running tick.
     */
    private boolean timeRunFlag = true;
    
    public CodeTimeChanger(Context context,TextView view) {
        this.mView = view;
        this.mContext = context;
    }

    public void start(){

        // Each call starts a new thread whose counter begins again at 60.
        new Thread(new TimeThread()).start();
    }

    class TimeThread implements Runnable {
        private int timeAll = 60;
        @Override
        public void run() {
            // Trace: ticks show 60s, 59s down to 1s, one second apart; at timeAll 0 TIME_END
            // re-enables the view and the loop ends about 60 seconds after start.
            for (; timeAll >= 0; timeAll--) {
                if (timeAll == 0 || !timeRunFlag) {
                    Message enable = mHandler.obtainMessage();
                    enable.what = TIME_END;
                    mHandler.sendMessage(enable);
                } else {
                    Message message = mHandler.obtainMessage();
                    message.obj = timeAll;
                    message.what = TIME_RUNNING;
                    mHandler.sendMessage(message);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
