/*
 * Re-arms the alarm when the broadcast carries a nonzero repeat interval, then posts a fixed
 * training-reminder notification.
 */
package com.jalbetro.onehit.clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.jalbetro.onehit.utils.NotifyUtils;

public class LoongggAlarmReceiver extends BroadcastReceiver {
	private Vibrator vibrator;

	public LoongggAlarmReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// 通过intent的getStringExtra方法获取识别标示
		String msg = intent.getStringExtra("msg");
		// 获取intent中的间隔时长
		long interval = intent.getLongExtra("intervalMillis", 0);
		// A missing extra reads as 0, which means a one-shot alarm and no reschedule; with
		// 86400000 the same intent fires again one day from now.
		if (interval != 0) {
			// 按间隔时长再次设置闹钟
			AlarmManagerUtil.setAlarmTime(context, System.currentTimeMillis()
					+ interval, intent);
		}
		NotifyUtils.notify(context, "到时间咯，快开始今天的训练吧");
	}


}
