package com.jalbetro.onehit.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A translucent black layer laid over the training video while the trainee rests.
 */
public class ShadowView extends View {

    public ShadowView(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(0x99000000);
    }
}
