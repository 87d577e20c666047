package dalvoza.helper.service;

/**
 * The fatigue band that updateProgress last entered: ease below 20, then one band per 20 points,
 * and full at 100.
 */
enum RestState {
	STATE_EASE, STATE_SLIGHT, STATE_NORMAL, STATE_TIRED, STATE_EX, STATE_FULL
}
