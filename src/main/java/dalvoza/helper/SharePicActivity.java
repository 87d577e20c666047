/*
 * Shows a picture to share, with a banner ad below it. Tapping the share button or the picture
 * goes through SharePicClickListener to sharePic. sharePic writes the bitmap to the media store on
 * first use, opens a share chooser with link text chosen by country, and stores MainActivity.times
 * plus one under "times" in the user_info preferences. The banner is built in onCreate and shown
 * once the window attaches.
 */
package dalvoza.helper;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Images.Media;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mineto.adwindow.AdConstants;
import com.mineto.adwindow.AdTextButton;
import com.mineto.adwindow.ShowPolicy;
import com.umeng.analytics.MobclickAgent;

import java.io.OutputStream;

public class SharePicActivity extends Activity {
	private ImageView tipIcon;
	private Button shareButton;
	ImageView picView;
	String countryCode;
	Uri picUri;
	AdTextButton adWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setTheme(2131492864);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shareinfo_page);
		// Stays "CN" if reading the locale's country throws.
		countryCode = "CN";
		try{
			countryCode = this.getResources().getConfiguration().locale.getCountry();
		}catch(Exception e){
			
		}
		shareButton = (Button)this.findViewById(R.id.share_btn);
		shareButton.setOnClickListener(new SharePicClickListener(this));
		this.tipIcon = (ImageView)this.findViewById(R.id.tip_icon_img);
		this.tipIcon.setImageResource(R.drawable.tip_icon);
		this.picView = (ImageView)this.findViewById(R.id.compareresult_imgv);
		this.picView.setImageResource(R.drawable.ready_share_pic_bg);
		this.picView.setOnClickListener(new SharePicClickListener(this));
		((TextView)this.findViewById(R.id.tip_tv)).setText(R.string.welcome_look_pyq);
		// The ad is only built here; onAttachedToWindow shows it, so this must run first.
		adWindow = new SharePicAdBanner(this, "ad_tip", R.id.sharepic_ad, ShowPolicy.DONT_SHOW_AFTER_COMPLETED, this.findViewById(R.id.sharepic_ad_container_ll), this, R.drawable.tip_icon);
	}
	/**
	 * 分享图片，并附带按地区选择的链接文字
	 */
	public void sharePic(Bitmap imgBmp, String countryCode){
		MobclickAgent.onEvent(this, "eventid_shares_pic");
		Intent share = new Intent(Intent.ACTION_SEND);
		String shareLinkText = "";
		// TW and HK are tested before CN: "HK" gets getFbClickLink, "CN" gets getWxClickLink, and
		// any other code gets getOtherClickLink.
		if(countryCode.contains("TW")||countryCode.contains("HK")){
			shareLinkText = AdConstants.getFbClickLink(this);
		}else if(countryCode.contains("CN")){
			shareLinkText = AdConstants.getWxClickLink(this);
		}else{
			shareLinkText = AdConstants.getOtherClickLink(this);
		}
		share.setType("image/jpeg");
		//图片只在第一次分享时写入，之后沿用缓存的uri
		ContentValues values = new ContentValues();
		values.put(Media.TITLE, "title");
		values.put(Media.MIME_TYPE, "image/jpeg");
		if(picUri==null){
			picUri = this.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
			try {
				// If writing fails the error is printed, picUri is dropped and nothing is shared,
				// so the next share writes again.
				OutputStream outStream = this.getContentResolver().openOutputStream(picUri);
				imgBmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
				outStream.close();
			}catch (Exception e) {
				System.err.println(e.toString());
				picUri = null;
				return;
			}
		}
		share.putExtra(Intent.EXTRA_STREAM, picUri);
		share.putExtra(Intent.EXTRA_SUBJECT, this.getString(R.string.this_is_my_app_name));
		share.putExtra(Intent.EXTRA_TEXT, shareLinkText);
		// Kdescription carries the link text a second time alongside EXTRA_TEXT.
		share.putExtra("Kdescription", shareLinkText);
		startActivity(Intent.createChooser(share, this.getString(R.string.dialog_title_to)+		
				this.getString(R.string.this_is_my_app_name)));
		
		// Runs once the chooser starts, whether or not a target is picked; this code writes only
		// the stored value, not MainActivity.times.
		SharedPreferences mShared=this.getSharedPreferences("user_info",Context.MODE_PRIVATE);
		Editor mEditr = mShared.edit();
		mEditr.putInt("times",MainActivity.times+1);
		mEditr.commit();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	@Override
	public void onAttachedToWindow() {
		// adWindow comes from onCreate, which runs before the window attaches.
		adWindow.showAdByPolicy();
		super.onAttachedToWindow();
		
	}
	
}
