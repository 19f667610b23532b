// Stand-in for the Mastercard contactless terminal library (com.mastercard.terminalsdk), which is not served;
// a user-interface request: message identifier and status (EMV Book C-2 values).
package com.mastercard.terminalsdk.objects;

public class UserInterfaceData {
    public enum UIRDMessageID {
        CARD_READ_OK("17"), SEE_PHONE("20");

        private final String message;

        UIRDMessageID(String message) {
            this.message = message;
        }

        public String getUIRDMessage() {
            return message;
        }
    }

    public enum UIRDStatus { CARD_READ_SUCCESSFULLY }

    private final UIRDMessageID messageIdentifier;
    private final UIRDStatus status;

    public UserInterfaceData(UIRDMessageID messageIdentifier, UIRDStatus status) {
        this.messageIdentifier = messageIdentifier;
        this.status = status;
    }

    public UIRDMessageID getMessageIdentifier() {
        return messageIdentifier;
    }

    public UIRDStatus getStatus() {
        return status;
    }
}
