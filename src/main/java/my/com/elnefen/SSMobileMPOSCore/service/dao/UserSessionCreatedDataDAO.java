/*
 * Pairs a list of ParameterDAO entries with a UserProfileDAO. Both fields carry the deserializer
 * exclusion marker and are null until set.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao;

import java.util.List;

import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class UserSessionCreatedDataDAO {
    @GsonExclusionDeserializer
    private List<ParameterDAO> parameterList;
    @GsonExclusionDeserializer
    private UserProfileDAO     userProfile;

    public List<ParameterDAO> getParameterList() {
        return parameterList;
    }

    public UserProfileDAO getUserProfile() {
        return userProfile;
    }

    /**
     * Stores the given list itself, so later changes to that list show through getParameterList.
     */
    public void setParameterList(List<ParameterDAO> parameterList) {
        this.parameterList = parameterList;
    }

    public void setUserProfile(UserProfileDAO userProfile) {
        this.userProfile = userProfile;
    }
}
