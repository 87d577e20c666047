/*
 * Follows the same sharing path as ShareClickListener, but starts from ShareDialog. It reaches the
 * HealthResult activity as owner.owner for resources, views and the content resolver. It chooses
 * link text by locale country, writes the rendered result scroll view as a JPEG into the media
 * store and opens a send chooser. It then dismisses the dialog. Unlike ShareClickListener, it does
 * not record a share time or set rateDialogShown.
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

class ShareDialogClickListener implements View.OnClickListener {
	final ShareDialog owner;
	
	ShareDialogClickListener(ShareDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		// Falls back to CN if the locale lookup throws, so the CN link is used.
		String userC = "CN";
		try {
			userC = owner.owner.getResources().getConfiguration().locale.getCountry();;
		} catch (Exception e) {
		}
		
		String wx_msg = owner.owner.getString(R.string.wx_msg);
		String shareString = "";
		// TW or HK selects getFbClickLink, CN selects getWxClickLink, and every other country
		// selects getOtherClickLink; all three matches use contains.
		if (userC.contains("TW") || userC.contains("HK")) {
			shareString = AdConstants.getFbClickLink(owner.owner);
		} else if (userC.contains("CN")) {
			shareString = AdConstants.getWxClickLink(owner.owner);
		} else {
			shareString = AdConstants.getOtherClickLink(owner.owner);
		}
		
		Bitmap report = HealthResult.captureScroll((ScrollView)owner.owner.findViewById(R.id.result_scroll));
		
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, "title");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Creates a media-store row first. Its Uri becomes both the JPEG output target and the
		// EXTRA_STREAM of the share.
		Uri uri = owner.owner.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try {
			OutputStream outStream = owner.owner.getContentResolver().openOutputStream(uri);
			report.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.close();
		} catch (Exception e) {
			System.err.println(e.toString());
			return;
		}
		
		share.putExtra(Intent.EXTRA_STREAM,uri);
		share.putExtra(Intent.EXTRA_SUBJECT, owner.owner.getString(R.string.more_share_subject));
		share.putExtra(Intent.EXTRA_TEXT, shareString);
		share.putExtra("Kdescription", shareString);
		owner.owner.startActivity(Intent.createChooser(share, owner.owner.getString(R.string.more_app_share) + owner.owner.getString(R.string.wx_msg)));
		
		owner.dismiss();
	}
	
}
