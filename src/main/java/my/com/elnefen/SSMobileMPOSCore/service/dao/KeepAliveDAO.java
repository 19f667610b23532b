/*
 * Holds a keep-alive exchange on the ServiceDAO base. latitude, longitude and readerInfo are
 * tagged GsonExclusionSerializer, while isDiagnosticNeeded and readerStatus are tagged
 * GsonExclusionDeserializer. The constructor runs the parent's initializeHeader before any field
 * can be set.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class KeepAliveDAO extends ServiceDAO {


    /**
     * As a primitive boolean this reads false until set. Its accessors are getIsDiagnosticNeeded
     * and setIsDiagnosticNeeded, not the usual is-prefixed getter.
     */
    @GsonExclusionDeserializer
    private boolean isDiagnosticNeeded;

    /**
     * Coordinates are kept as strings, so no numeric range or format check happens here.
     */
    @GsonExclusionSerializer
    private String latitude;

    @GsonExclusionSerializer
    private String longitude;

    @GsonExclusionSerializer
    private String readerInfo;

    @GsonExclusionDeserializer
    private String readerStatus;

    public KeepAliveDAO() {
        super.initializeHeader();
    }

    public boolean getIsDiagnosticNeeded() {
        return isDiagnosticNeeded;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getReaderInfo() {
        return readerInfo;
    }

    public String getReaderStatus() {
        return readerStatus;
    }

    public void setIsDiagnosticNeeded(boolean isDiagnosticNeeded) {
        this.isDiagnosticNeeded = isDiagnosticNeeded;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setReaderInfo(String readerInfo) {
        this.readerInfo = readerInfo;
    }

    public void setReaderStatus(String readerStatus) {
        this.readerStatus = readerStatus;
    }
}
