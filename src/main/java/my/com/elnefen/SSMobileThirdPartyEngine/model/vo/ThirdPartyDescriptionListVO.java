/*
 * Wraps a list of descriptions in a single field; the getter and setter pass the list itself, not
 * a copy, so changes to it show through the wrapper.
 */
package my.com.elnefen.SSMobileThirdPartyEngine.model.vo;

import java.util.List;

/**
 * JSON wrapper of the item descriptions list.
 */
public class ThirdPartyDescriptionListVO {

    private List<ThirdPartyDescriptionVO> arrThirdPartyDescriptionList;

    public List<ThirdPartyDescriptionVO> getArrThirdPartyDescriptionList() {
        return arrThirdPartyDescriptionList;
    }

    public void setArrThirdPartyDescriptionList(List<ThirdPartyDescriptionVO> arrThirdPartyDescriptionList) {
        this.arrThirdPartyDescriptionList = arrThirdPartyDescriptionList;
    }
}
