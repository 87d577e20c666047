/*
 * Worker-thread body for one image download. It flags the image key as loading in the shared map,
 * downloads and caches the image, then clears the flag. Finally it sends the ad name to the shared
 * handler, if one is set; that handler may belong to another button and filters by name.
 */
package com.mineto.adwindow;

import android.os.Message;
import android.util.Log;

class ButtonPictureTask implements Runnable {

    final AdTextButton adTextButton;

    ButtonPictureTask(AdTextButton atb) {
        this.adTextButton = atb;
    }

    public void run() {
        Log.d("AdTextViewBtn", "downloading picture");
        AdTextButton.loadingStates.put(adTextButton.adItem.name + "_small", true);
        adTextButton.downloadImage(adTextButton.adItem.imageUrl);
        AdTextButton.loadingStates.put(adTextButton.adItem.name + "_small", false);
        if (AdTextButton.sharedImageHandler != null) {
            Message msg = new Message();
            msg.obj = adTextButton.adItem.name;
            AdTextButton.sharedImageHandler.sendMessage(msg);
        }
        Log.d("AdTextViewBtn", "downloading picture endddddd");
    }

}
