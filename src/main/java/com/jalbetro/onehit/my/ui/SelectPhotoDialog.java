/*
 * Shows a small dialog offering to take a photo or open the album, and reports the choice to a
 * SelectPicListener with a request code that depends on whether an avatar or a general photo is
 * being picked. Both public entry points go through buildSelectDialog and differ only by the
 * isAvatar flag. Each option calls the listener and then dismisses the dialog.
 */
package com.jalbetro.onehit.my.ui;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.jalbetro.onehit.R;
import com.jalbetro.onehit.common.MyContents;

/**
 * @描述：弹出选择照片的窗口
 */
public class SelectPhotoDialog {

    /**
     * The request codes are: avatar camera HEADER_REQ_CAMERA, avatar album HEADER_REQ_MEDIASTORE,
     * photo camera REQ_CAMERA, photo album REQ_MEDIASTORE. The caller's result handling must match
     * these.
     */
    public static void showSelectAvatarDialog(Context context, SelectPhotoDialog.SelectPicListener listener) {
        buildSelectDialog(context, listener, true);
    }

    /**
     * Uses REQ_CAMERA and REQ_MEDIASTORE as the codes passed to the listener.
     */
    public static void showSelectPhotoDialog(Context context, SelectPicListener listener) {
        buildSelectDialog(context, listener, false);
    }

    private static void buildSelectDialog(Context context, SelectPicListener listener, final boolean isAvatar) {
        View view = LayoutInflater.from(context).inflate(R.layout.lay_select_photo, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        // Copied into a final local so the anonymous click listeners below can capture it.
        final SelectPicListener listener1 = listener;
        //水波纹点击效果
        TypedValue typedValue = new TypedValue();
        //获取selectableItemBackground属性的值
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, typedValue, true);
        AppCompatTextView tvTakePhoto = ((AppCompatTextView) view.findViewById(R.id.tv_take_photo));
        final AppCompatTextView tvOpenPhoto = (AppCompatTextView) view.findViewById(R.id.tv_open_photo);
        tvTakePhoto.setBackgroundResource(typedValue.resourceId);
        tvOpenPhoto.setBackgroundResource(typedValue.resourceId);

        tvTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag captured from the caller picks the avatar code or the general photo
                // code.
                if (isAvatar) {
                    listener1.onTakePicture(MyContents.HEADER_REQ_CAMERA);
                } else {
                    listener1.onTakePicture(MyContents.REQ_CAMERA);
                }
                // Dismissed after the callback, so the listener runs while the dialog is still on
                // screen.
                alertDialog.dismiss();
            }
        });
        tvOpenPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAvatar) {
                    listener1.onOpenAlbum(MyContents.HEADER_REQ_MEDIASTORE);
                } else {
                    listener1.onOpenAlbum(MyContents.REQ_MEDIASTORE);
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.show();
        // The width is changed only after show(), on the live window's attributes. 700 is in
        // pixels, the unit of WindowManager.LayoutParams.width.
        WindowManager.LayoutParams windowParams = alertDialog.getWindow().getAttributes();
        windowParams.width = 700; // TODO: 将700代表的宽和高封装成参数
        alertDialog.getWindow().setAttributes(windowParams);
    }

    /**
     * Each callback receives the request code, so one listener can tell the avatar flow from the
     * photo flow.
     */
    public interface SelectPicListener {
        void onOpenAlbum(int requestCode);

        void onTakePicture(int requestCode);
    }
}
