/*
 * Holds one value, totalAmount, on the ServiceDAO base, marked GsonExclusionDeserializer.
 */
package my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO;

import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class TodaySalesModelDAO extends ServiceDAO {

    //region [ SET METHOD ]

    //data
    @GsonExclusionDeserializer
    private String totalAmount;

    /**
     * The amount is kept as a String, so this class does no parsing, rounding or currency
     * handling.
     */
    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    //endregion

    //region [ GET METHOD ]

    public String getTotalAmount() {
        return totalAmount;
    }

    //endregion
}
