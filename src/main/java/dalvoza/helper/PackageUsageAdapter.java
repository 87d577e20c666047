/*
 * Fills a list of at most three rows, one per map in items, where each map gives a package name
 * under "name" and a whole-second count under "time". getView looks the package up through
 * PackageManager for its icon and label, prints the time through formatDuration and sets a
 * progress bar scaled against the first item's hours. Row views are recycled through a ViewHolder
 * kept in each row's tag.
 */
package dalvoza.helper;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

public class PackageUsageAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context context;
	private List items;

	public PackageUsageAdapter(Context context, List items) {

		this.context = context;
		this.items = items;
	}

	/**
	 * Hours wrap per day: 3725 gives 1 hour 2 minutes, 90000 gives 1 hour 0 minutes, and 45, with
	 * no hours or minutes, gives 45 seconds.
	 */
	public String formatDuration(long second) {
		long hour = second % 86400 / 3600;
		long minute = second % 3600 / 60;
		if (hour == 0) {
			if (minute == 0) {
				return second % 60 + context.getResources().getString(R.string.second);
			} else {
				return minute + context.getResources().getString(R.string.minute);
			}
		} else {
			return hour + context.getResources().getString(R.string.hour) + minute
					+ context.getResources().getString(R.string.minute);
		}
	}

	@Override
	public int getCount() {
		// Rows are capped at three even when items holds more.
		return items.size() < 3 ? items.size() : 3;
	}

	@Override
	public Object getItem(int item) {
		// Returns the position itself, not the map.
		return item;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A fresh row is inflated and its views looked up once; a recycled row takes its holder
		// from the tag.
		if (convertView == null) {

			inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.list_item, null);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.packageicon);
			holder.labelView = (TextView) convertView.findViewById(R.id.packagename);
			holder.timeView = (TextView) convertView.findViewById(R.id.packagetime);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.packagetime_pb);
			convertView.setTag(holder);

		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		PackageManager pm = context.getPackageManager();
		ApplicationInfo info = null;
		try {
			// If the lookup throws, info stays null and the row's views keep whatever a recycled
			// view last showed.
			info = pm.getApplicationInfo(((Map) items.get(position)).get("name").toString(), PackageManager.GET_META_DATA);
		} catch (Exception e1) {

			e1.printStackTrace();
		}

		if (info != null) {

			holder.iconView.setImageDrawable(pm.getApplicationIcon(info));
			holder.labelView.setText(pm.getApplicationLabel(info).toString());
			// parseInt throws NumberFormatException for a non-numeric time, because this call is
			// outside the try above.
			holder.timeView.setText(formatDuration(Integer.parseInt(((Map) items.get(position)).get("time").toString())));

			long maxHour = Integer.parseInt(((Map) items.get(0)).get("time").toString()) % 86400 / 3600;
			long currentHour = Integer.parseInt(((Map) items.get(position)).get("time").toString()) % 86400 / 3600;
			long currentMinute = Integer.parseInt(((Map) items.get(position)).get("time").toString()) % 3600 / 60;
			//计算进度条
			int setProcessPercent = (int) (((double) (currentHour * 60 + currentMinute) / ((maxHour + 1) * 60)) * 100);

			// Every branch sets the same value, so the bar follows setProcessPercent for any
			// maxHour.
			if (maxHour == 0) {
				holder.progressBar.setProgress(setProcessPercent);
			} else if (maxHour == 1) {
				holder.progressBar.setProgress(setProcessPercent);
			} else if (maxHour == 2) {
				holder.progressBar.setProgress(setProcessPercent);
			} else if (maxHour == 3) {
				holder.progressBar.setProgress(setProcessPercent);
			} else if (maxHour == 4) {
				holder.progressBar.setProgress(setProcessPercent);
			} else if (maxHour == 5) {
				holder.progressBar.setProgress(setProcessPercent);
			} else if (maxHour == 6) {
				holder.progressBar.setProgress(setProcessPercent);
			} else if (maxHour == 7) {
				holder.progressBar.setProgress(setProcessPercent);
			} else if (maxHour == 8) {
				holder.progressBar.setProgress(setProcessPercent);
			} else if (maxHour == 9) {
				holder.progressBar.setProgress(setProcessPercent);
			} else if (maxHour == 10) {
				holder.progressBar.setProgress(setProcessPercent);
			} else if (maxHour == 11) {
				holder.progressBar.setProgress(setProcessPercent);
			} else {
				holder.progressBar.setProgress(setProcessPercent);
			}

		}

		return convertView;
	}
}
