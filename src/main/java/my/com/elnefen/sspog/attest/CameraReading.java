/*
 * Extends a sensor reading with a count of camera lenses, which the sensor collector resets and
 * then increments per lens found; a count of zero marks the reading unavailable when serialized.
 */
package my.com.elnefen.sspog.attest;

import org.json.JSONException;
import org.json.JSONObject;

class CameraReading extends SensorReading {
    private int count = 0;
    CameraReading() {
        super();
    }

    /**
     * Availability is forced off here, so a side with no lens found reports only the availability
     * flag plus its count.
     */
    @Override
    JSONObject toJson() {
        if(count == 0) {
            setAvailability(false);
        }

        JSONObject obj = super.toJson();

        try {
            obj.putOpt("count", count);
        }
        catch (JSONException ignored) {

        }

        return obj;
    }

    public void updateWithCount(int accuracy, long timestamp, String reading, int count) {
        super.update(accuracy, timestamp, reading);
        this.count = count;
    }

    /**
     * Each call adds one lens, marks the reading available and stamps the current time.
     */
    public void recordActivation() {
        super.setAccuracy(0);
        super.setAvailability(true);
        super.setTimestamp(new java.util.Date().getTime());
        count++;
    }
}
