/*
 * Mutable holder for one sensor value: accuracy, timestamp, reading text and an availability flag,
 * serialized to JSON with the details only when available.
 */
package my.com.elnefen.sspog.attest;

import org.json.JSONException;
import org.json.JSONObject;

class SensorReading {
    private Integer accuracy;
    private Long timestamp;
    private String reading;
    private boolean availability;

    /**
     * Placeholder for data not collected: unavailable, with accuracy and timestamp of -1 and
     * reading "NA".
     */
    SensorReading() {
        this(false, -1, -1L, "NA");
    }

    SensorReading(Integer accuracy, Long timestamp, String reading) {
        this(true, accuracy, timestamp, reading);
    }

    SensorReading(boolean availability, Integer accuracy, Long timestamp, String reading) {
        this.accuracy = accuracy;
        this.timestamp = timestamp;
        this.reading = reading;
        this.availability = availability;
    }

    public String getReading() {
        return reading;
    }

    /**
     * update also marks the reading available, while the single setters leave availability
     * unchanged.
     */
    public void update(int accuracy, long timestamp, String reading) {
        this.availability = true;
        this.setAccuracy(accuracy);
        this.setTimestamp(timestamp);
        this.setReading(reading);
    }

    public void setAccuracy(Integer accuracy) {
        this.accuracy = accuracy;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setReading(String reading) {
        this.reading = reading;
    }

    public void setAvailability(boolean availability) {
        this.availability = availability;
    }

    public boolean isAvailable() {
        return this.availability;
    }

    /**
     * An unavailable reading serializes as only its availability flag; putOpt skips null fields,
     * so an available reading with null text has no reading key.
     */
    JSONObject toJson() {
        JSONObject obj = new JSONObject();

        try {
            obj.putOpt("availability", availability);

            if(availability) {
                obj.putOpt("accuracy", accuracy);
                obj.putOpt("timestamp", timestamp);
                obj.putOpt("reading", reading);
            }
        }
        catch (JSONException ignored) {

        }


        return obj;
    }
}
