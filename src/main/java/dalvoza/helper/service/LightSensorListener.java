/*
 * Maps ambient light readings to a filter percentage on the service. The darker the reading, the
 * higher the percentage: 70 below baseline + 100, down to 15 above baseline + 3000. A level is
 * applied only while the service's stateOn is true. The last applied level is remembered, so the
 * same percentage is not set twice in a row.
 */
package dalvoza.helper.service;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

class LightSensorListener implements SensorEventListener {
    final FloatWindowService service;
    
    /**
     * The last percentage applied. It starts at the service's filter count, so a first reading
     * that maps to that same value changes nothing.
     */
    int lastLevel;
    
    /**
     * An offset added to every band edge, set to 0 in the constructor.
     */
    int baseline;

    LightSensorListener(FloatWindowService floatwindowservice) {
        service = floatwindowservice;
        lastLevel = service.getFilterCount();
        baseline = 0;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorevent) {
        // The bands are open intervals, so a reading exactly at an edge such as 100, 200 or 3000
        // matches none and leaves the level unchanged. For example, a reading of 300 falls in
        // (200, 400) and sets 55.
        float f = sensorevent.values[0];
        // While stateOn is false, a matching band does nothing and lastLevel keeps its old value,
        // so a later reading applies the level once the filter is on.
        if (f < (float)(baseline + 100) && lastLevel != 70) {
            if (service.stateOn) {
                service.setPercent(70);
                lastLevel = 70;
            }
        } else if ((float)(baseline + 100) < f && f < (float)(baseline + 200) && lastLevel != 65) {
            if (service.stateOn) {
                service.setPercent(65);
                lastLevel = 65;
            }
        } else if ((float)(baseline + 200) < f && f < (float)(baseline + 400) && lastLevel != 55) {
            if (service.stateOn) {
                service.setPercent(55);
                lastLevel = 55;
            }
        } else if ((float)(baseline + 400) < f && f < (float)(baseline + 1000) && lastLevel != 40) {
            if (service.stateOn) {
                service.setPercent(40);
                lastLevel = 40;
            }
        } else if ((float)(baseline + 1000) < f && f < (float)(baseline + 3000) && lastLevel != 36) {
            if (service.stateOn) {
                service.setPercent(36);
                lastLevel = 36;
            }
        } else if ((float)(baseline + 3000) < f && lastLevel != 15 && service.stateOn) {
            service.setPercent(15);
            lastLevel = 15;
        }
    }
}
