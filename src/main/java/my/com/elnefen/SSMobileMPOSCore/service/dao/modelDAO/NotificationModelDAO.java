package my.com.elnefen.SSMobileMPOSCore.service.dao.modelDAO;

import java.util.List;

import my.com.elnefen.SSMobileMPOSCore.service.dao.NotificationDAO;
import my.com.elnefen.SSMobileMPOSCore.service.dao.ServiceDAO;
import my.com.elnefen.SSMobileUtilEngine.parser.annotations.GsonExclusionDeserializer;

public class NotificationModelDAO extends ServiceDAO {

    //region [ SET METHOD ]

    //data
    private int itemsPerPage;
    /**
     * hasMore and notificationList come only from responses and are never sent in requests.
     * itemsPerPage and pagingNo travel both ways.
     */
    @GsonExclusionDeserializer
    private boolean hasMore;
    /**
     * Both ints default to 0 when unset, so a request built without setters sends page 0 with 0
     * items.
     */
    private int pagingNo;
    @GsonExclusionDeserializer
    private List<NotificationDAO> notificationList;


    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setItemsPerPage(int itemsPerPage) {
        this.itemsPerPage = itemsPerPage;
    }

    public void setNotificationList(List<NotificationDAO> notificationList) {
        this.notificationList = notificationList;
    }

    public void setPagingNo(int pagingNo) {
        this.pagingNo = pagingNo;
    }

    //endregion

    //region [ GET METHOD ]


    public int getItemsPerPage() {
        return itemsPerPage;
    }

    public List<NotificationDAO> getNotificationList() {
        return notificationList;
    }

    public int getPagingNo() {
        return pagingNo;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    //endregion
}
