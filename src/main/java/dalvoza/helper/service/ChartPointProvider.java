/*
 * Supplies two chart values from the usage database. The first is the average daily minutes from a
 * given week and day up to the service's current week and day. The second is a level derived from
 * the record count.
 */
package dalvoza.helper.service;

import dalvoza.helper.UsageDatabase;

public class ChartPointProvider extends FloatServiceStub {
    final FloatWindowService service;

    public ChartPointProvider(FloatWindowService floatwindowservice) {
        service = floatwindowservice;
    }

    @Override
    public float[] computeLevels(int week, int day) {
        UsageDatabase usagedatabase = UsageDatabase.getInstance(service.getApplicationContext());
        float f;
        float f1;
        // If week 10 day 2 runs to current week 12, one range is averaged. If the start is week 50
        // and the current week is 3, the wrapped branch below is taken.
        if (service.currentWeek >= week) {
            f = (float)usagedatabase.averageMinutes(week, day, service.currentWeek, service.dayOfWeek);
        } else {
            // range wraps past the year's last week: average both parts
            f = (usagedatabase.averageMinutes(week, day, 53, 7)
                    + usagedatabase.averageMinutes(1, 1, service.currentWeek, service.dayOfWeek)) / 2;
        }
        // Subtracts 15 per stored record from 130, so 4 records give 70.
        f1 = 130 - usagedatabase.getCount() * 15;
        return (new float[] {
            f, f1
        });
    }
}
