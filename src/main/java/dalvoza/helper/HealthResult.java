/*
 * Builds a weekly screen-usage health report. It has a line chart comparing this week's daily
 * points with last week's, a pie chart of usage across four day periods, a body-level icon and tip
 * from an average sample, and a trend headline. onCreate loads currentWeek and currentDay from the
 * "user_info" preferences before setupLineChart, which queries by them. Each section either fills
 * its text or, lacking data, shows a hint and calls addShareIcon, which also turns off the rate
 * dialog. onBackPressed then may show a ShareDialog, spaced at least three days apart through the
 * lastHealthShare time.
 */
package dalvoza.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mineto.adwindow.AdTextButton;
import com.mineto.adwindow.ShowPolicy;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.Legend.LegendForm;
import com.github.mikephil.charting.utils.Legend.LegendPosition;
import com.github.mikephil.charting.utils.XLabels.XLabelPosition;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HealthResult extends Activity {
	/**
	 * Stays null when no sample average exists; the tip text at the end of onCreate is only set
	 * when this is non-null.
	 */
	FqLevel bodyLevel = null;
	LineChart lineChart;

	TextView resultTitle;
	ImageView iconView;
	TextView tipText;
	TextView summaryText;
	private int currentWeek;
	private int currentDay;
	private AdTextButton adWindow;
	private SharedPreferences prefs;

	/**
	 * One colour per pie slice, in the same order as the four labels from pieLabels and the
	 * entries counts[1] to counts[4].
	 */
	public static final int[] chartColors = new int[] { Color.rgb(0x87, 0xCE, 0xFF), Color.rgb(0x1C, 0x86, 0xEE),
			Color.rgb(0x19, 0x19, 0x70), Color.BLACK };

	/**
	 * Four labels in slice order; PieData pairs them by index with the entries built in onCreate.
	 */
	private ArrayList pieLabels() {
		ArrayList labels = new ArrayList();
		labels.add(getString(R.string.health_result_pie_type_0));
		labels.add(getString(R.string.health_result_pie_type_1));
		labels.add(getString(R.string.health_result_pie_type_2));
		labels.add(getString(R.string.health_result_pie_type_3));

		return labels;
	}

	/**
	 * Stores a time in milliseconds that onBackPressed compares against to space out the rate
	 * dialog.
	 */
	void saveShareTime(long l) {
		prefs.edit().putLong("lastHealthShare", l).commit();
	}

	/**
	 * Called whenever a section lacks data. Clearing showRateDialog keeps onBackPressed from
	 * offering the dialog for this screen. The icon is given 60 by 60 bounds first because
	 * setCompoundDrawables draws with the bounds as already set.
	 */
	private void addShareIcon(TextView textView) {
		showRateDialog = false;
		Drawable drawable = getResources().getDrawable(R.drawable.share_done);
		drawable.setBounds(0, 0, 60, 60);
		textView.setCompoundDrawables(null, null, drawable, null);
		textView.setOnClickListener(new ResultButtonClickListener(this));
	}

	/**
	 * Renders the whole scroll content, not just the visible part, because the bitmap height is
	 * the sum of the child heights. For example, one 2400-pixel child in an 1800-pixel-tall view
	 * gives a 2400-pixel bitmap. It needs a laid-out view, since before layout the sizes are zero
	 * and Bitmap.createBitmap throws on a zero size.
	 */
	public static Bitmap captureScroll(ScrollView scrollView) {
		int h = 0;
		Bitmap bitmap = null;
		for (int i = 0; i < scrollView.getChildCount(); i++) {
			h += scrollView.getChildAt(i).getHeight();
		}
		Log.d("HealthResult", "实际高度:" + h);
		Log.d("HealthResult", " 高度:" + scrollView.getHeight());
		bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bitmap);
		scrollView.draw(canvas);
		return bitmap;
	}

	private void setupLineChart() {
		// Display only: touch, drag and scale are all off, so the chart cannot be zoomed or
		// panned.
		lineChart.setDrawGridBackground(false);

		lineChart.setDrawYValues(false);

		lineChart.setHighlightEnabled(true);

		lineChart.setTouchEnabled(false);
		lineChart.setDragEnabled(false);
		lineChart.setScaleEnabled(false);
		lineChart.setDrawVerticalGrid(false);
		lineChart.getXLabels().setPosition(XLabelPosition.BOTTOM);
		float fontSize = this.getResources().getDimension(R.dimen.charts_font_size);
		lineChart.getXLabels().setTextSize(fontSize);
		lineChart.getYLabels().setTextSize(fontSize);
		lineChart.setDescription("");
		// Seven x labels, one per weekday, which index the entries of both data sets.
		ArrayList weekDaysList = new ArrayList();
		weekDaysList.add(getString(R.string.health_result_day_1));
		weekDaysList.add(getString(R.string.health_result_day_2));
		weekDaysList.add(getString(R.string.health_result_day_3));
		weekDaysList.add(getString(R.string.health_result_day_4));
		weekDaysList.add(getString(R.string.health_result_day_5));
		weekDaysList.add(getString(R.string.health_result_day_6));
		weekDaysList.add(getString(R.string.health_result_day_7));
		ArrayList dataSets = new ArrayList();

		ArrayList currentPoints = UsageDatabase.getInstance(getApplicationContext()).getDayPoints(currentWeek,
				currentDay);

		// the previous week's points; week 1 follows week 53
		ArrayList prePoints;
		if (currentWeek == 1) {
			prePoints = UsageDatabase.getInstance(getApplicationContext()).getDayPoints(53, 7);
		} else {
			prePoints = UsageDatabase.getInstance(getApplicationContext()).getDayPoints(currentWeek - 1, 7);
		}
		// The legend label for last week is hidden when that week has no points.
		if (prePoints.size() > 0) {
			findViewById(R.id.health_result_line_label).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.health_result_line_label).setVisibility(View.GONE);
		}
		// Last week is drawn grey with 10-unit dashes and 10-unit gaps, set apart from this week's
		// solid tomato-red line.
		LineDataSet preSet = new LineDataSet(prePoints,
				getString(R.string.health_result_line_label));
		preSet.setLineWidth(3f);
		preSet.setCircleSize(5f);
		preSet.setColor(Color.rgb(0xC0, 0xC0, 0xC0));
		preSet.setCircleColor(Color.rgb(0xC0, 0xC0, 0xC0));
		preSet.enableDashedLine(10f, 10f, 0f);
		dataSets.add(preSet);
		LineDataSet currentSet = new LineDataSet(currentPoints,
				getString(R.string.health_result_line_label2));
		currentSet.setLineWidth(3f);
		currentSet.setCircleSize(5.5f);
		currentSet.setColor(Color.rgb(0xFF, 0x63, 0x47));
		currentSet.setCircleColor(Color.rgb(0xFF, 0x63, 0x47));
		dataSets.add(currentSet);
		LineData data = new LineData(weekDaysList, dataSets);

		lineChart.setData(data);
		lineChart.getLegend().setTextSize(fontSize * 0.7f);
		lineChart.getLegend().setPosition(LegendPosition.BELOW_CHART_CENTER);
		lineChart.getLegend().setForm(LegendForm.SQUARE);

		// Animates along x for 1.5 seconds.
		lineChart.animateX(1500);
		// Keeps at least a 0 to 50 y scale so small values do not fill the chart. A week peaking
		// at 20 still shows on 0 to 50, while a peak of 80 keeps the chart's own maximum.
		if (lineChart.getYChartMax() < 50) {
			lineChart.setYRange(0f, 50f, false);
		}
		lineChart.invalidate();

	}

	@Override
	public void onBackPressed() {
		// The dialog is offered only when none has been shown, no section lacked data, and more
		// than three days (259,200,000 ms) have passed since lastHealthShare; a value from two
		// days ago keeps the normal back behaviour. Saving now before showing restarts the
		// three-day window.
		boolean shouldShowRate = false;
		if (!rateDialogShown && showRateDialog) {
			long lastShare = prefs.getLong("lastHealthShare", 0);
			long now = System.currentTimeMillis();
			if (now - lastShare > 3 * 86400 * 1000) {
				saveShareTime(now);
				shouldShowRate = true;
			}

		}
		if (shouldShowRate) {
			// Created once and reused on later back presses.
			if (rateDialog == null) {
				rateDialog = new ShareDialog(this, this, R.style.Dialog);
			}
			rateDialog.show();
		} else {
			super.onBackPressed();
		}

	}

	boolean rateDialogShown = false;
	private boolean showRateDialog = true;
	ShareDialog rateDialog;

	/**
	 * Because the dialog is not cancelable, back presses do not dismiss it; only the single
	 * acknowledge button closes it.
	 */
	final void showConfirmDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setIcon(R.drawable.confirm_warning);
		builder.setTitle(R.string.note);
		builder.setMessage(R.string.share_timeout);
		builder.setPositiveButton(R.string.confirm_known, new DialogNoOpListener(this));
		builder.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.health_result_display);
		prefs = this.getApplicationContext().getSharedPreferences("user_info", Context.MODE_PRIVATE);
		resultTitle = (TextView) findViewById(R.id.health_result_title);

		summaryText = (TextView) findViewById(R.id.health_result_pie_type);
		tipText = (TextView) findViewById(R.id.health_result_tip);
		iconView = (ImageView) findViewById(R.id.ic_body);
		lineChart = (LineChart) findViewById(R.id.health_result_line_chart);
		// Both default to 0 when unset and must be loaded here, before setupLineChart queries by
		// them.
		currentWeek = prefs.getInt("currentWeek", 0);
		currentDay = prefs.getInt("currentDay", 0);

		setupLineChart();

		// counts[0] gates the pie: below 2 it is hidden and a hint is shown, otherwise counts[1]
		// to counts[4] become four slices shown as percentages.
		int[] counts = AnalyseDatabase.getInstance(this).queryUsingTimes(5);
		if (counts[0] < 2) {
			summaryText.setText(R.string.health_result_pie_few_days_hint);
			addShareIcon(summaryText);
			findViewById(R.id.health_pie_chart).setVisibility(View.GONE);
		} else {
			PieChart pieChart = (PieChart) this.findViewById(R.id.health_pie_chart);
			pieChart.setDescription("");
			pieChart.setHoleRadius(60f);
			pieChart.setTransparentCircleRadius(65f);
			pieChart.setCenterTextSize(18);
			pieChart.setDrawXValues(false);
			pieChart.setUsePercentValues(true);
			ArrayList yVals1 = new ArrayList();
			yVals1.add(new Entry(counts[1], 0));
			yVals1.add(new Entry(counts[2], 1));
			yVals1.add(new Entry(counts[3], 2));
			yVals1.add(new Entry(counts[4], 3));
			PieDataSet dataSet = new PieDataSet(yVals1, "");
			dataSet.setSliceSpace(5f);

			dataSet.setColors(chartColors);
			PieData data = new PieData(pieLabels(), dataSet);
			pieChart.setData(data);

			Legend legend = pieChart.getLegend();
			legend.setPosition(LegendPosition.RIGHT_OF_CHART);
			legend.setTextSize(14f);
			pieChart.animateXY(2500, 2500);

			// The ordinal of pieType indexes both the center text here and the summary text set
			// later.
			pieType = UsageTracker.getInstance().getDayPeriod(counts[1], counts[2], counts[3], counts[4]);
			pieChart.setCenterText(getResources().getStringArray(R.array.health_result_pie_type)[pieType.ordinal()]);

		}

		// A negative average means no sample, so the body icon is hidden.
		int avgHarmful = AnalyseDatabase.getInstance(this).querySampleAverage(10);
		if (avgHarmful < 0) {
			tipText.setText(R.string.health_result_no_sample);
			addShareIcon(tipText);
			iconView.setVisibility(View.GONE);
		} else {
			bodyLevel = UsageTracker.getInstance().getFqLevel(avgHarmful);
			iconView.setImageResource(iconIds[bodyLevel.ordinal()]);
		}
		// The branches below pick the trend input by how far the current day lies from the first
		// recorded day.
		int startWeek = prefs.getInt("startWeek", 0);
		int startDay = prefs.getInt("startDay", 0);
		// Same week: if more than one day has passed, for example start day 2 and current day 5,
		// days 2 to 5 are averaged; otherwise the headline shows that data is still too short.
		if (currentWeek == startWeek) {
			if (currentDay - startDay > 1) {

				int averageAnalyse = UsageDatabase.getInstance(this).averageMinutes(startWeek, startDay, currentWeek,
						currentDay);
				trendType = UsageTracker.getInstance().evaluateHealth(averageAnalyse, averageAnalyse, -1, -1);
			} else {
				resultTitle.setText(R.string.health_result_few_days_hint);
				addShareIcon(resultTitle);
			}
		} else if (currentWeek - startWeek != 1 && currentWeek - startWeek != -52 || startDay <= 1) {
			// compare with the previous week; week 1 follows week 53
			int preWeek = currentWeek - 1;
			// Reached when the weeks are not adjacent, meaning a difference other than 1 (or -52
			// across the week 53 to week 1 wrap), or when they are adjacent but the start day is 1
			// or lower. An example is start week 10 with current week 13.
			if (preWeek == 0) {
				preWeek = 53;
			}

			// Bounds 0 and 8 lie outside the days 1 to 7 used elsewhere, so the whole previous
			// week is averaged.
			int preAverage = UsageDatabase.getInstance(this).averageMinutes(preWeek, 0, preWeek, 8);
			int currentAverage;
			int preOneDay = -1;
			int currentOneDay = -1;
			// After day 1, the same span of this week and last week is also compared. On day 1 the
			// current average falls back to last week's, and the one-day values stay -1.
			if (currentDay > 1) {
				currentAverage = UsageDatabase.getInstance(this).averageMinutes(currentWeek, 0, currentWeek,
						currentDay);
				preOneDay = UsageDatabase.getInstance(this).averageMinutes(preWeek, 0, preWeek, currentDay);

				currentOneDay = currentAverage;

			} else {
				currentAverage = preAverage;

			}
			trendType = UsageTracker.getInstance().evaluateHealth(preAverage, currentAverage, preOneDay,
					currentOneDay);
		} else if (startDay == 7 && currentDay == 1) {
			// With adjacent weeks, a start on day 7 and today on day 1 is only one day of data.
			resultTitle.setText(R.string.health_result_few_days_hint);
			addShareIcon(resultTitle);
		} else {
			int averageAnalyse;
			// Averages from the start day onward. When the current week number is lower, the range
			// has wrapped past week 53, so the part up to week 53 and the part from week 1 are
			// averaged separately and then halved, whatever days each covers. For example, 40 and
			// 60 minutes give 50.
			if (currentWeek >= startWeek) {
				averageAnalyse = UsageDatabase.getInstance(this).averageMinutes(startWeek, startDay, currentWeek,
						currentDay);
			} else {
				averageAnalyse = UsageDatabase.getInstance(this).averageMinutes(startWeek, startDay, 53, 8);
				if (currentDay > 1) {
					averageAnalyse += UsageDatabase.getInstance(this).averageMinutes(1, 1, currentWeek, currentDay);
					averageAnalyse /= 2;
				}
			}

			trendType = UsageTracker.getInstance().evaluateHealth(averageAnalyse, averageAnalyse, -1, -1);
		}
		// trendType, pieType and bodyLevel are each null when their section showed a hint, which
		// leaves that hint text in place.
		if (trendType != null) {
			resultTitle.setText(getResources().getStringArray(R.array.analyse_trend)[trendType.ordinal()]);

		}
		if (pieType != null) {
			summaryText.setText(getResources().getStringArray(R.array.health_result_pie_summary)[pieType.ordinal()]);
		}

		if (bodyLevel != null) {
			// Tips for other levels carry an X placeholder filled with the average; an average of
			// 45 replaces X with 45.
			if (bodyLevel == FqLevel.GOOD_FQ) {
				tipText.setText(
						getResources().getStringArray(R.array.analyse_body_tip_from_avg)[bodyLevel.ordinal()]);
			} else {
				tipText.setText(getResources().getStringArray(R.array.analyse_body_tip_from_avg)[bodyLevel.ordinal()]
						.replace("X", "" + avgHarmful));
			}

		}

		// The ad button is built once per instance, hidden first, then shown or kept hidden
		// according to its policy.
		if (adWindow == null) {
			adWindow = new AdTextButton("ad_report", R.id.ad_button_lower, ShowPolicy.DONT_SHOW_AFTER_COMPLETED,
					findViewById(R.id.health_result_header), this, R.drawable.bottom);
		}
		adWindow.setAdVisibility(View.GONE);
		adWindow.showAdByPolicy();

		this.findViewById(R.id.share_to_friend).setOnClickListener(new ShareClickListener(this));
		super.onCreate(savedInstanceState);
	}

	/**
	 * Both stay null unless onCreate reaches their evaluation; their ordinals index the string
	 * arrays for the headline and the pie summary.
	 */
	HealthLevel trendType = null;
	DayPeriod pieType = null;
	/**
	 * Indexed by the FqLevel ordinal (HIGHT_FQ is the worst), in the order dangerous, poor, normal,
	 * excellent.
	 */
	int[] iconIds = new int[] { R.drawable.health_dangerous, R.drawable.health_poor, R.drawable.health_normal,
			R.drawable.health_excellent };

	@Override
	protected void onResume() {
		// Paired with the MobclickAgent.onPause call so the analytics library can time the
		// session.
		MobclickAgent.onResume(this);

		super.onResume();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);

		super.onPause();
	}

}
