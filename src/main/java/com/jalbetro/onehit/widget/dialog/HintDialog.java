/*
 * Builds and shows an AlertDialog asking the user to confirm a message. It holds the Context only
 * through a SoftReference, so no dialog appears once that Context is collected or its Activity is
 * finishing. The constructors only store the message, the button labels and the listeners. Nothing
 * is built until showDialog or showOnlyConfirmDialog creates a fresh builder, choosing resource
 * ids over plain strings, and then calls show. show lets each instance display at most once, and
 * button clicks pass through two fixed click adapters to the caller's OnSureListener and optional
 * OnCancleListener.
 */
package com.jalbetro.onehit.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import java.lang.ref.SoftReference;

/**
 * 提示对话框
 *
 */
public class HintDialog {
    private AlertDialog.Builder builder = null;
    /**
     * Set by show the first time it runs; once it is true, later show calls on this instance
     * display nothing.
     */
    private boolean hasShow = false;
    /**
     * Checked by isActivityAlive before every build; get returns null once the Context has been
     * garbage collected.
     */
    private SoftReference<Context> activitySoftReference = null;

    private String message = "";
    /**
     * A nonzero id takes priority over message when the dialog is built; 0 means the message
     * string is used instead.
     */
    private int messageId;
    private String positiveMsg;//按钮提示
    private String nativeMsg;//按钮提示
    private int positiveMsgId;//按钮提示
    private int nativeMsgId;//按钮提示

    private OnSureListener onSureListener;
    private OnCancleListener onCancleListener;
    /**
     * Forwards the positive button to the caller's OnSureListener; the dialog and button index
     * arguments are not read.
     */
    private DialogInterface.OnClickListener sureListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            onSureListener.onSure();
        }
    };
    /**
     * Forwards the negative button only when a cancel listener was supplied, since four of the
     * five constructors leave it null.
     */
    private DialogInterface.OnClickListener cancleListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (onCancleListener != null) {
                onCancleListener.onCancle();
            }
        }
    };

    /**
     * 默认提示
     *
     * @param mActivity
     * @param sureListener
     */
    public HintDialog(Context mActivity, int messageId, OnSureListener sureListener) {
        // positiveMsgId stays 0 here, so showDialog labels the confirm button with positiveMsg.
        activitySoftReference = new SoftReference<Context>(mActivity);
        this.messageId = messageId;
        this.onSureListener = sureListener;
        this.positiveMsg = "确定";
        this.nativeMsg = "取消";
    }

    /**
     * 设置确定按钮提示文字
     *
     * @param mActivity
     * @param messageId
     * @param sureListener
     * @param positiveMsgId
     */
    public HintDialog(Context mActivity, int messageId, OnSureListener sureListener, int positiveMsgId) {
        activitySoftReference = new SoftReference<Context>(mActivity);
        this.messageId = messageId;
        this.onSureListener = sureListener;
        this.positiveMsgId = positiveMsgId;
        this.nativeMsg = "取消";
    }

    /**
     * 设置确定与取消按钮提示文字
     *
     * @param mActivity
     * @param messageId
     * @param sureListener
     * @param positiveMsgId
     * @param nativeMsgId
     */
    public HintDialog(Context mActivity, int messageId, OnSureListener sureListener, int positiveMsgId, int nativeMsgId) {
        activitySoftReference = new SoftReference<Context>(mActivity);
        this.messageId = messageId;
        this.onSureListener = sureListener;
        this.positiveMsgId = positiveMsgId;
        this.nativeMsgId = nativeMsgId;
    }


    /**
     * 设置确定按钮提示文字
     *
     * @param mActivity
     * @param messageId
     * @param sureListener
     * @param positiveMsgId
     */
    public HintDialog(Context mActivity, int messageId, OnSureListener sureListener, OnCancleListener cancleListener, int positiveMsgId) {
        activitySoftReference = new SoftReference<Context>(mActivity);
        this.messageId = messageId;
        this.onSureListener = sureListener;
        this.onCancleListener = cancleListener;
        this.positiveMsgId = positiveMsgId;
        this.nativeMsg = "取消";
    }

    /**
     * 设置提示的消息
     *
     * @param mActivity
     * @param message
     */
    public HintDialog(Context mActivity, String message, OnSureListener listener) {
        // messageId stays 0 here, so the builder uses this string as the message.
        activitySoftReference = new SoftReference<Context>(mActivity);
        this.message = message;
        this.onSureListener = listener;
        this.positiveMsg = "确定";
        this.nativeMsg = "取消";
    }

    public void showDialog() {
        if (isActivityAlive()) {
            Context mActivity = activitySoftReference.get();
            builder = new AlertDialog.Builder(mActivity);
            // Example: the String constructor leaves messageId at 0, so setMessage(message) runs,
            // while the id constructors pass their resource id here instead.
            if (messageId != 0) {
                builder.setMessage(messageId);
            } else {
                builder.setMessage(message);
            }
            // Confirm label order: the resource id when nonzero, then positiveMsg when non-empty,
            // then the fixed confirm text.
            if (positiveMsgId != 0) {
                builder.setPositiveButton(positiveMsgId, sureListener);
            } else if (!TextUtils.isEmpty(positiveMsg)) {
                builder.setPositiveButton(positiveMsg, sureListener);
            } else {
                builder.setPositiveButton("确定", sureListener);
            }
            // The negative label is either the resource id or the fixed cancel text.
            if (nativeMsgId != 0) {
                builder.setNegativeButton(nativeMsgId, cancleListener);
            } else {
                builder.setNegativeButton("取消", cancleListener);
            }

            show();
        }
    }

    /**
     * Shows only the confirm button, plus an optional title; a null title leaves the dialog
     * untitled.
     */
    public void showOnlyConfirmDialog(String title) {
        if (isActivityAlive()) {
            Context mActivity = activitySoftReference.get();
            builder = new AlertDialog.Builder(mActivity);
            if (messageId != 0) {
                builder.setMessage(messageId);
            } else {
                builder.setMessage(message);
            }
            if (positiveMsgId != 0) {
                builder.setPositiveButton(positiveMsgId, sureListener);
            } else {
                builder.setPositiveButton(positiveMsg, sureListener);
            }
            if (title != null) {
                builder.setTitle(title);
            }

            show();
        }
    }

    /**
     * The flag is never reset, so a second showDialog call on one instance builds a new builder
     * but shows nothing; a new HintDialog is needed to show again.
     */
    private void show() {
        if (!hasShow) {
            if (builder != null) {
                builder.show();
            }
            hasShow = true;
        }
    }

    public interface OnSureListener {
        void onSure();
    }

    public interface OnCancleListener {
        void onCancle();
    }

    /**
     * 检测上下文是否还存活
     *
     * @return
     */
    private boolean isActivityAlive() {
        // A missing or cleared reference counts as not alive.
        if (activitySoftReference == null || activitySoftReference.get() == null) {
            return false;
        }
        // An Activity context must also not be finishing; any other non-null Context is accepted.
        if (activitySoftReference.get() instanceof Activity) {
            if (!((Activity) activitySoftReference.get()).isFinishing()) {
                return true;
            }
        } else {
            if (activitySoftReference.get() != null) {
                return true;
            }
        }
        return false;
    }
}
