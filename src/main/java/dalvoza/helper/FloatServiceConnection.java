package dalvoza.helper;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import dalvoza.helper.service.FloatServiceStub;

/**
 * Hands the float service's binder to the main screen, which asks it for the weekly levels.
 */
class FloatServiceConnection implements ServiceConnection {
	final MainActivity owner;

	FloatServiceConnection(MainActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		owner.binder = (FloatServiceStub) service;
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.binder = null;
	}
}
