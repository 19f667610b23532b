/*
 * Describes a named group of applications: a group id, a group name and a list of AppTerminalDAO
 * entries, all three tagged GsonExclusionDeserializer.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao;

import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class GroupAppTerminalDAO {
    @GsonExclusionDeserializer
    private List<AppTerminalDAO> applicationList;
    @GsonExclusionDeserializer
    private String groupID;
    @GsonExclusionDeserializer
    private String groupName;

    public List<AppTerminalDAO> getApplicationList() {
        return applicationList;
    }

    public String getGroupID() {
        return groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setApplicationList(List<AppTerminalDAO> applicationList) {
        this.applicationList = applicationList;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
