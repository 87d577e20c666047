/*
 * Runnable that, when run, asks UpdateWindowService to update the online config with the stored
 * context.
 */
package com.mineto.adwindow;

import android.content.Context;

class UpdateServiceStarter implements Runnable {

	private final Context context;
	
	UpdateServiceStarter(Context context){
		this.context = context;
	}
	@Override
	public void run() {
		UpdateWindowService.updateOnlineConfig(context);
	}
	
}
