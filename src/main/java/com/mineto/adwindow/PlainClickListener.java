/*
 * Forwards clicks on the plain or TextView ad view to AdTextButton.handleClick, ignoring its
 * result.
 */
package com.mineto.adwindow;

import android.view.View;

class PlainClickListener implements View.OnClickListener {

	final AdTextButton adTextButton;

	PlainClickListener(AdTextButton atb) {
		this.adTextButton = atb;
	}

	@Override
	public void onClick(View v) {
		adTextButton.handleClick();

	}
}
