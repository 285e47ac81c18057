/*
 * Maps a menu index to a screen label and asks MyAllView to switch to it.
 */
package com.jalbetro.onehit.my.presenter;

import com.jalbetro.onehit.my.view.MyAllView;

/**
 * presenter层接口的实现类
 *
 */
public class SwitchPresenterImpl implements SwitchPresenter {

	private MyAllView mMyAllView;

	public SwitchPresenterImpl(MyAllView myAllView) {
		this.mMyAllView = myAllView;
	}

	@Override
	public void switchFragment(int id) {

		// Ids 0 to 8 each map to one fixed label, so 1 passes the settings label; any other id
		// matches no case, and the view is not asked to switch.
		switch(id) {
			case 0:
				mMyAllView.switchActivity("通知中心");   // TODO CharSq 应该用常量值来做参数
				break;

			case 1:
				mMyAllView.switchActivity("设置");
				break;

			case 2:
				mMyAllView.switchActivity("粉丝");
				break;

			case 3:
				mMyAllView.switchActivity("关注");
				break;

			case 4:
				mMyAllView.switchActivity("我的动态");
				break;

			case 5:
				mMyAllView.switchActivity("我的段位");
				break;

			case 6:
				mMyAllView.switchActivity("招式收藏");
				break;

			case 7:
				mMyAllView.switchActivity("门派历史");
				break;

			case 8:
				mMyAllView.switchActivity("关于");
				break;
		}
	}

}
