/*
 * Shares a JPEG snapshot of the HealthResult report. It picks link text by the locale's country,
 * records the share time and renders the result scroll view to a bitmap. It then stores the bitmap
 * in the external media store and opens a send chooser with the image and the link. If writing the
 * image fails, it logs the error and returns without sharing.
 */
package dalvoza.helper;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ScrollView;

import com.mineto.adwindow.AdConstants;

import java.io.OutputStream;

class ShareClickListener implements View.OnClickListener {
	final HealthResult owner;
	
	ShareClickListener(HealthResult owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		// Falls back to CN if the locale lookup throws, which then selects the CN link.
		String userC = "CN";
		try {
			userC = owner.getResources().getConfiguration().locale.getCountry();;
		} catch (Exception e) {
		}
		
		String wx_msg = owner.getString(R.string.wx_msg);
		String shareString = "";
		// Matching uses contains: TW or HK gets getFbClickLink, CN gets getWxClickLink, and any
		// other country gets getOtherClickLink.
		if (userC.contains("TW") || userC.contains("HK")) {
			shareString = AdConstants.getFbClickLink(owner);
		} else if (userC.contains("CN")) {
			shareString = AdConstants.getWxClickLink(owner);
		} else {
			shareString = AdConstants.getOtherClickLink(owner);
		}
		
		long dur = System.currentTimeMillis();
		// The share time and rateDialogShown are set before the image is written. They therefore
		// stay set even when the share stops below.
		owner.saveShareTime(dur);
		owner.rateDialogShown = true;
		
		Bitmap report = HealthResult.captureScroll((ScrollView)owner.findViewById(R.id.result_scroll));
		
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "title");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// First inserts a media-store row that has only a title and MIME type. The returned Uri is
		// then filled with the bitmap at JPEG quality 100.
		Uri uri = owner.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try {
			OutputStream outStream = owner.getContentResolver().openOutputStream(uri);
			report.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.close();
		} catch (Exception e) {
			System.err.println(e.toString());
			return;
		}
		
		share.putExtra(Intent.EXTRA_STREAM,uri);
		share.putExtra(Intent.EXTRA_SUBJECT, owner.getString(R.string.more_share_subject));
		share.putExtra(Intent.EXTRA_TEXT, shareString);
		share.putExtra("Kdescription", shareString);
		owner.startActivity(Intent.createChooser(share, owner.getString(R.string.more_app_share) + owner.getString(R.string.wx_msg)));
	}
	
}
