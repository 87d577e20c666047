package dalvoza.helper.service;

import android.os.Binder;

/**
 * The local binder that FloatWindowService returns from onBind. The main screen casts the bound
 * IBinder to it and asks for the weekly levels.
 */
public abstract class FloatServiceStub extends Binder {

	/**
	 * Average minutes from (week, day) up to today, followed by the chart level.
	 */
	public abstract float[] computeLevels(int week, int day);
}
