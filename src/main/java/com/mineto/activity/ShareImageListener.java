package com.mineto.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;

import java.io.OutputStream;

class ShareImageListener implements View.OnClickListener {
    final ShareDialog dialog;
    
    ShareImageListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        try {
            // Shares the owner's cached Uri with shareImage, so the picture is written once per
            // activity. If writing fails, the Uri is dropped and nothing opens, so the next click
            // writes again.
            if(dialog.owner.sharedImageUri == null){
	            ContentValues values = new ContentValues();
	            values.put(MediaStore.Images.Media.TITLE, "title");
	            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");      
	            dialog.owner.sharedImageUri = dialog.owner.getContentResolver().insert(
	                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            
                try {
                    OutputStream outstream = dialog.owner.getContentResolver()
                            .openOutputStream(dialog.owner.sharedImageUri);
                    // The drawing cache is built only now, after the stream is open, and
                    // compressed at quality 100.
                    dialog.sharePicView.buildDrawingCache();
                    dialog.sharePicView.getDrawingCache().compress(Bitmap.CompressFormat.JPEG, 100, outstream);
                    outstream.close();
                } catch (Exception e) {
                    System.err.println(e.toString());
                    dialog.owner.sharedImageUri = null;
                    return;
                }
            }
            
            Intent intent = new Intent();
            intent.setAction(android.content.Intent.ACTION_VIEW);
            intent.setDataAndType(dialog.owner.sharedImageUri, "image/*");
            // Any failure here, such as no app handling the view intent, is swallowed by the outer
            // catch, so nothing happens on screen.
            dialog.owner.startActivity(intent);
        } catch (Exception e) {
        }

    }
}
