/*
 * Row views that PackageUsageAdapter caches in a list row's tag, so recycled rows skip view
 * lookups.
 */
package dalvoza.helper;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class ViewHolder {
	public ImageView iconView;
	public TextView labelView;
	public TextView timeView;
	public ProgressBar progressBar = null;
}
