/*
 * Shows one recommended ad in a dialog: an image from the local contact store, a spinner until
 * that image is ready, and an animated action button. onCreate wires the views and either loads
 * the image or shows the spinner. Each attach to the window sets the button's label and icon from
 * the ad title and retries the image, and each start replays the button animation.
 */
package com.mineto.adwindow;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mineto.data.ContactDatabase;
import com.notification.progress.util.ConfigFlags;

import java.io.ByteArrayInputStream;

public class AdDialog extends Dialog {
	private Context context;
	private ImageView imageView;
	private ProgressBar progressBar;
	private Button finishButton;
	/**
	 * Set by the click listeners after a first open; onAttachedToWindow clears it so a reshown
	 * dialog accepts a click again.
	 */
	boolean clicked = false;
	AdTextButton controller;
	/**
	 * When true, onCreate and onAttachedToWindow decode the image instead of leaving the spinner
	 * up.
	 */
	public boolean imageReady = false;
	private ContactDatabase loader;	
	private AnimatorSet scaleAnimator;
	public AdDialog(Context context, int theme,AdTextButton controller) {
		super(context, theme);
		this.controller = controller;
		this.context = context;
	}

	/**
	 * Needs the views from onCreate. The record key is the ad name plus "_small"; its bytes are
	 * decoded into the bitmap before the spinner is hidden.
	 */
	public void loadImage() {
		if(loader == null){
			loader = ContactDatabase.getInstance(context);
		}		
		com.mineto.data.Contact contact = loader
				.findContact(controller.adItem.name + "_small");
		Bitmap adImage = BitmapFactory.decodeStream(new ByteArrayInputStream(
				contact.getData()));
		imageView.setImageBitmap(adImage);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onAttachedToWindow() {
		clicked = false;
		if ("other".equals(controller.adItem.title)) {
			finishButton.setText(R.string.hava_a_look);
			Drawable statusbar_icon1 = context
					.getResources().getDrawable(
							R.drawable.buy_icon);
			// setCompoundDrawables draws with the drawable's own bounds, so a 42 by 42 box is set
			// first.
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
		
		// Covers an image that became ready after onCreate showed the spinner.
		if(progressBar.getVisibility() == View.VISIBLE){
			if(imageReady){
				loadImage();
			}			
		}		
		
		super.onAttachedToWindow();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, and the left icon can only
		// be set afterwards.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.image_dialog);
		imageView = (ImageView) findViewById(R.id.imageViewAd);
		imageView.setOnClickListener(new ImageClickListener(this));
		progressBar = (ProgressBar) findViewById(R.id.progressBarAd);
		finishButton = (Button) findViewById(R.id.buttonFinishAd);
		finishButton.setOnClickListener(new ButtonClickListener2(this));
		setTitle(R.string.recommend_good_produce);
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, controller.iconResId);
		if (imageReady) {
			loadImage();
		} else {
			progressBar.setVisibility(View.VISIBLE);
		}
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {		
		if(ConfigFlags.supportsPropertyAnimation()){
			scaleAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.scale);
			scaleAnimator.setTarget(finishButton);
			scaleAnimator.start();
		}else{
			// Fallback: the button starts at twice its size and shrinks to normal about its center
			// over 1500 ms; fillAfter keeps the final scale.
			Animation anim = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			anim.setDuration(1500);
			anim.setFillAfter(true);
			finishButton.startAnimation(anim);
		}
		super.onStart();
	}
}
