/*
 * Forwards clicks on the Button-based ad view to AdTextButton.handleClick, ignoring its result.
 */
package com.mineto.adwindow;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {

	final AdTextButton adTextButton;

	ButtonClickListener(AdTextButton atb) {
		this.adTextButton = atb;
	}

	@Override
	public void onClick(View v) {
		adTextButton.handleClick();

	}
}
