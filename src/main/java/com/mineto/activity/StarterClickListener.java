/*
 * Click handler for the last guide page: on a first run it creates a home-screen shortcut,
 * ignoring any errors, then starts the host's next intent and finishes the host.
 */
package com.mineto.activity;

import android.content.Intent;
import android.view.View;

class StarterClickListener implements View.OnClickListener {

    final StarterFragment fragment;

	StarterClickListener(StarterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
        fragment.host = (StartActivity) fragment.getActivity();
        if (fragment.host != null) {
            try {
                if (!fragment.alreadyStarted) {
                    fragment.createShortcut();
                }
            } catch (Exception e) {

            }
            // A null next intent leaves the guide open.
            Intent intent = fragment.host.getNextIntent();
            if (intent != null) {
                fragment.startActivity(intent);
                fragment.host.finish();
            }
        }

	}

}
