package my.com.elnefen.SSMobileMPOSCore.service.dao;

/**
 * One preset amount of the login response, with its label.
 */
public class QuickAmountDAO {

    private String amount;
    private String description;

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
