/*
 * LinearLayout that holds an ad image and its window layout params. showBitmap puts a bitmap into
 * the image view and reveals the close button if the layout contains one.
 */
package com.mineto.adwindow;

import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FloatAdLayout extends LinearLayout {
	static int count = 0;
	WindowManager.LayoutParams layoutParams;

	public void showBitmap(Bitmap bitmap) {
			imageView.setImageBitmap(bitmap);
			// The close button is optional. Layouts without R.id.buttonClose simply skip this
			// step.
			if (findViewById(R.id.buttonClose) != null) {
				findViewById(R.id.buttonClose).setVisibility(View.VISIBLE);
			}
	}

	private ImageView imageView;

	public void setParams(WindowManager.LayoutParams layoutParams) {
		this.layoutParams = layoutParams;
	}

	protected FloatAdLayout() {
		super(null);
	}
}
