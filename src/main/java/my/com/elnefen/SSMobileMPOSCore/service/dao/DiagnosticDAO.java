/*
 * Adds a DiagnosticInfo object and a reader info string to the ServiceDAO base, both tagged
 * GsonExclusionSerializer. No constructor fills them, so both stay null until their setters run,
 * and the getter returns the stored DiagnosticInfo reference itself.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao;

import my.com.elnefen.SSMobileMPOSCore.service.dao.tms.DiagnosticInfo;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionSerializer;

public class DiagnosticDAO extends ServiceDAO {

    @GsonExclusionSerializer
    private DiagnosticInfo diagnosticInfo;

    @GsonExclusionSerializer
    private String readerInfo;

    public DiagnosticInfo getDiagnosticInfo() {
        return diagnosticInfo;
    }

    public String getReaderInfo() {
        return readerInfo;
    }

    public void setDiagnosticInfo(DiagnosticInfo diagnosticInfo) {
        this.diagnosticInfo = diagnosticInfo;
    }

    public void setReaderInfo(String readerInfo) {
        this.readerInfo = readerInfo;
    }
}
