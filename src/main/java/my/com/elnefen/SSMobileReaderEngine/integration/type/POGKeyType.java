/*
 * Lists four key types, each holding a fixed id from 1 to 4 set at construction.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.type;

public enum POGKeyType {
    POG_DT_KEY_TYPE_KEK_1(1),
    POG_DT_KEY_TYPE_KEK_2(2),
    POG_DT_KEY_TYPE_DUKPT_1(3),
    POG_DT_KEY_TYPE_DUKPT_2(4);
    private final int keyTypeId;
    POGKeyType(int keyTypeId) {
        this.keyTypeId = keyTypeId;
    }

}
