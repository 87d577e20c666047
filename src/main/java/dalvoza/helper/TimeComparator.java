/*
 * Orders row maps by their Integer time entry, largest first. For example, times 5 and 9 sort as 9
 * then 5.
 */
package dalvoza.helper;

import java.util.Comparator;
import java.util.Map;

class TimeComparator implements Comparator {
	final MainActivity owner;
	
	TimeComparator(MainActivity owner) {
		this.owner = owner;
	}
	
	public int compareByTime(Map<String, Object> o1, Map<String, Object> o2) {
		// Each map must hold an Integer under time; a missing or non-Integer value throws here.
		int t1 = (Integer)o1.get("time");
		int t2 = (Integer)o2.get("time");
		if(t1 < t2) {
			return 1;
		} else if (t1 > t2) {
			return -1;
		} else {
			return 0;
		}
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByTime((Map<String, Object>)lhs, (Map<String, Object>)rhs);
	}
}
