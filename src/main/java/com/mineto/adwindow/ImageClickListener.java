/*
 * Opens the ad target when the dialog's image is tapped, sharing the dialog's clicked flag so
 * non-"other" ads open only once.
 */
package com.mineto.adwindow;

import android.view.View;

class ImageClickListener implements View.OnClickListener {
		final AdDialog dialog;
		ImageClickListener(AdDialog dialog){
			this.dialog = dialog;
		}
		@Override
		public void onClick(View v) {
			if("other".equals(dialog.controller.adItem.title)){
				dialog.controller.openAdTarget();				
			}else{
				if(!dialog.clicked){
					dialog.clicked = true;
					dialog.controller.openAdTarget();
			    }
			}
		}
		
}
