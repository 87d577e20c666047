/*
 * Opens the ad target from the dialog's button: on every click for "other" ads, otherwise only on
 * the first until the dialog is reattached.
 */
package com.mineto.adwindow;

import android.view.View;

class ButtonClickListener2 implements View.OnClickListener {
	final AdDialog dialog;
	ButtonClickListener2(AdDialog dialog){
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {		
		if("other".equals(dialog.controller.adItem.title)){
			dialog.controller.openAdTarget();
		}else{				
			if(!dialog.clicked){
				dialog.clicked = true;
				dialog.controller.openAdTarget();;
			}			
		}
	}
	
}
