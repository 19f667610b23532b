// Stand-in for the Mastercard contactless terminal library (com.mastercard.terminalsdk), which is not served;
// the terminal's display of the kernel's user-interface messages.
package com.mastercard.terminalsdk.listeners;

import com.mastercard.terminalsdk.objects.UserInterfaceData;

public interface DisplayProvider {
    void displayMessage(UserInterfaceData data);
}
