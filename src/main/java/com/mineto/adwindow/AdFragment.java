/*
 * Shows one ad as a pager page inside ImageAdsActivity, using the dialog's layout. onCreateView
 * inflates the page, wires the finish button, sets the activity's title and left icon, and loads
 * the image or shows the spinner. onResume sets the button label and icon from the ad title and
 * loads the image if it became ready meanwhile.
 */
package com.mineto.adwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mineto.data.ContactDatabase;

import java.io.ByteArrayInputStream;

class AdFragment extends Fragment{
	final ImageAdsActivity activity;
	private Context context;
	private ImageView imageView;
	private ProgressBar progressBar;
	private Button finishButton;
	private RelativeLayout layout;
	/**
	 * Cleared in onResume so a returning page lets its button open the target again.
	 */
	boolean clicked = false;
	AdTextButton controller;
	/**
	 * Checked in onCreateView and onResume to choose between decoding the image and keeping the
	 * spinner.
	 */
	public boolean isImageReady = false;
	private ContactDatabase loader;	

	public AdFragment(ImageAdsActivity activity,AdTextButton controller) {
		this.activity = activity;
		this.controller = controller;
		this.context = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the finish button gets a listener here; the image on this page is not clickable.
		layout = (RelativeLayout) inflater.inflate(R.layout.image_dialog, null);
		imageView = (ImageView) layout.findViewById(R.id.imageViewAd);
		progressBar = (ProgressBar) layout.findViewById(R.id.progressBarAd);
		finishButton = (Button) layout.findViewById(R.id.buttonFinishAd);
		finishButton.setOnClickListener(new FragmentClickListener(this));
		activity.setTitle(R.string.recommend_good_produce);
		activity.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, controller.iconResId);
		if (isImageReady) {
			loadImage();
		} else {
			progressBar.setVisibility(View.VISIBLE);
		}		
		
		return layout;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		clicked = false;
		if ("other".equals(controller.adItem.title)) {
			finishButton.setText(R.string.hava_a_look);
			Drawable statusbar_icon1 = context
					.getResources().getDrawable(
							R.drawable.buy_icon);
			// Bounds must be set because setCompoundDrawables uses them as given.
			statusbar_icon1.setBounds(0, 0, 42, 42);
			finishButton.setCompoundDrawables(statusbar_icon1, null, null, null);
		} else {
			finishButton.setText(R.string.free_download);
			Drawable statusbar_icon = context
					.getResources().getDrawable(
							R.drawable.download);
			statusbar_icon.setBounds(0, 0, 42, 42);
			finishButton.setCompoundDrawables(statusbar_icon, null, null, null);			
		}
		
		// A visible spinner means no image was loaded yet; load it now if it has become ready.
		if(progressBar.getVisibility() == View.VISIBLE){
			if(isImageReady){
				loadImage();
			}			
		}		
		
		super.onResume();
	}
	
	/**
	 * onCreateView must have run first to set the views. The store instance is fetched once and then kept.
	 */
	public void loadImage() {
		if(loader == null){
			loader = ContactDatabase.getInstance(context);
		}
		com.mineto.data.Contact contact = loader
				.findContact(controller.adItem.name + "_small");
		// Decodes the stored bytes of the record named after the ad plus "_small".
		Bitmap adImage = BitmapFactory.decodeStream(new ByteArrayInputStream(
				contact.getData()));
		imageView.setImageBitmap(adImage);		
		progressBar.setVisibility(View.GONE);
	}

}
