/*
 * Opens MyAllActivity with a title extra and checks that the title is shown. It then opens a
 * SharePopup sheet over the screen and taps its lay_wx option. The sheet must close at once, and a
 * success toast naming the WEIXIN platform is waited for, since it can arrive after the click
 * returns.
 */
package com.jalbetro.onehit.messages;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.jalbetro.onehit.OneHitTestRunner;
import com.jalbetro.onehit.R;
import com.jalbetro.onehit.TestSupport;
import com.jalbetro.onehit.my.ui.MyAllActivity;
import com.jalbetro.onehit.my.ui.SharePopup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(OneHitTestRunner.class)
public class MyAllActivityTest {

    @Test
    public void showsItsTitleAndTheShareSheetSharesToTheChosenPlatform() {
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyAllActivity.class).putExtra("title", "关于");
        Activity activity = Robolectric.buildActivity(MyAllActivity.class, intent).setup().get();
        assertTrue(TestSupport.visibleTexts(activity).contains("关于"));

        new SharePopup(activity).showDialog();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.lay_wx).performClick();
        assertFalse(sheet.isShowing());
        TestSupport.waitFor(() -> "WEIXIN 分享成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
