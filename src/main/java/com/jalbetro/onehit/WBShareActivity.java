/*
 * Uses the imported share-callback activity unchanged, adding no code.
 */
package com.jalbetro.onehit;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
