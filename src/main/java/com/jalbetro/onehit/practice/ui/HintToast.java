/*
 * Wraps a single Toast that is created in the constructor and reused to show a short label next to
 * a tapped icon. showHint picks the label by the view's id, places the toast by the view's
 * position and shows it; hideHint cancels it.
 */
package com.jalbetro.onehit.practice.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.jalbetro.onehit.R;

/**
 * 发现页面视频播放页，收藏ImageView提示信息
 */

public class HintToast {
    Toast toast;
    public HintToast(Context context , String hintText){
        toast = Toast.makeText(context , hintText , Toast.LENGTH_LONG);
    }

    public void showHint(View view){
        if(toast != null){
            // An id other than these three keeps the text the toast was built with.
            switch (view.getId()){
                case R.id.iv_share:
                    toast.setText("分享");
                    break;
                case R.id.iv_add:
                    toast.setText("加入训练");
                    break;
                case R.id.iv_play:
                    toast.setText("查看");
                    break;
            }
            // The x offset is the view's x minus its width and the y offset is its y plus its
            // height, so the toast sits left of and below the view. getX and getY are relative to
            // the view's parent.
            toast.setGravity(Gravity.NO_GRAVITY ,
                    (int)(view.getX() - view.getMeasuredWidth()) ,
                    (int)(view.getY() + view.getMeasuredHeight()));
            // The duration is reset to short on each call, although the toast was created as long.
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    public void hideHint(){
        if(toast != null)
            toast.cancel();
    }
}
