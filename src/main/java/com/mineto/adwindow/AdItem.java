package com.mineto.adwindow;

/**
 * One ad read from an online parameter: the first seven ";" fields, in order.
 */
public class AdItem {
    public String adId;
    public String title;
    public String label;
    public String imageUrl;
    public String downloadUrl;
    public String openUrl;
    public String name;

    public AdItem(String adId, String title, String label, String imageUrl,
                  String downloadUrl, String openUrl, String name) {
        this.adId = adId;
        this.title = title;
        this.label = label;
        this.imageUrl = imageUrl;
        this.downloadUrl = downloadUrl;
        this.openUrl = openUrl;
        this.name = name;
    }
}
