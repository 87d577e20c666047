/*
 * Opens the ad target from a pager page's button: on every click for "other" ads, otherwise once
 * until the fragment resumes again.
 */
package com.mineto.adwindow;

import android.view.View;

class FragmentClickListener implements View.OnClickListener {
	final AdFragment fragment;
	FragmentClickListener(AdFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {		
		if("other".equals(fragment.controller.adItem.title)){
			fragment.controller.openAdTarget();
		}else{				
			if(!fragment.clicked){
				fragment.clicked = true;
				fragment.controller.openAdTarget();;
			}			
		}
	}
	
}
