/*
 * Drives MainActivity's periodic refresh through messages it posts to itself. Message 0 pushes
 * FloatWindowService.progress every 500 ms for a few rounds, then hands over to message 1. Message
 * 1 repeats every 20 seconds and also reloads usage info while page 1 is shown.
 */
package dalvoza.helper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import dalvoza.helper.service.FloatWindowService;

class PagerHandler extends Handler {
	final MainActivity owner;
	
	PagerHandler(MainActivity owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(final Message msg) {
		if(msg.what==0){
			final int progress=(int) FloatWindowService.progress;
			owner.refreshProgress(progress);
			// pageState counts the fast rounds. Starting from 0, six 0-messages run (states 0 to
			// 5) before the 20-second loop begins.
			if (owner.pageState<5){
				sendEmptyMessageDelayed(0, 500);
				owner.pageState++;
			} else {
				sendEmptyMessageDelayed(1, 20000);
			}
		} else if(msg.what==1) {
			final int progress=(int) FloatWindowService.progress;
			int viewPagerItem = owner.viewPager.getCurrentItem();
			if(viewPagerItem==1) {
				owner.refreshUsageInfo();
				Log.v("mViewPager", "***********" + owner.viewPager.getCurrentItem());
			}
			owner.refreshProgress(progress);
			sendEmptyMessageDelayed(1, 20000);
		}	
	}
}
