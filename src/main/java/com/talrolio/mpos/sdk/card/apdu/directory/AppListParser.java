/*
 * Turns the directory part of a PPSE response into a list of directory entries, one for each
 * application template found in the bytes. parse starts parseApplications with an empty list and
 * level 0. Each call reads the first application template and records its ADF name, label,
 * priority, kernel ID and extended selection. It then recurses on the bytes that follow, with the
 * level raised by one.
 */
package com.talrolio.mpos.sdk.card.apdu.directory;

import com.talrolio.mpos.sdk.card.apdu.parser.BaseParser;
import com.talrolio.mpos.sdk.card.apdu.model.CardApplication;
import com.talrolio.mpos.sdk.card.apdu.model.DirectoryEntry;
import com.talrolio.mpos.sdk.card.apdu.model.FciIssuerDataPpse;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.core.extensions.HexExtensionsKt;
import com.talrolio.mpos.sdk.core.extensions.tlv.ByteArrayExtensionsKt;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;

public final class AppListParser extends BaseParser {
    // priority used when an application template carries no priority indicator
    private final String defaultPriorityHex = "0F";
    /**
     * Prebuilt priority indicator TLV holding the single byte decoded from defaultPriorityHex;
     * this same instance is given to every entry that lacks its own priority.
     */
    private final Tlv defaultPriorityTlv = new Tlv(Tag.APPLICATION_PRIORITY_INDICATOR.getTag(),
            HexExtensionsKt.hexToByteArray(defaultPriorityHex));

    @Override
    public final Object parse(byte[] responseBytes) {
        List<DirectoryEntry> applicationTemplates = new ArrayList<>();
        // The recursion fills the list in place, so the list already holds every entry when the
        // wrapper is built.
        parseApplications(responseBytes, applicationTemplates, 0);
        return new FciIssuerDataPpse(applicationTemplates);
    }

    /**
     * Level counts how many templates came before this one in the original buffer, so with two
     * back-to-back templates the first gets 0 and the second 1.
     */
    private void parseApplications(byte[] directoryApps, List<DirectoryEntry> applicationTemplates, int level) {
        Tlv applicationTemplateTlv = findTlv(ByteArrayExtensionsKt.getFilteredTlvs(directoryApps,
                Tag.APPLICATION_TEMPLATE.getTag()), Tag.APPLICATION_TEMPLATE.getTag());
        byte[] applicationTemplate = applicationTemplateTlv.getContent();


        // Null content means this slice holds no application template; the call then adds nothing
        // and the recursion stops here, as it also does when the template ends at the buffer's
        // end.
        if (applicationTemplate != null) {

            List<Tlv> tags = ByteArrayExtensionsKt.getFilteredTlvs(applicationTemplate,
                    Tag.APPLICATION_DEDICATED_FILE_ADF_NAME.getTag(),
                    Tag.APPLICATION_LABEL.getTag(),
                    Tag.APPLICATION_PRIORITY_INDICATOR.getTag(),
                    Tag.KERNEL_ID.getTag(),
                    Tag.EXTENDED_SELECTION.getTag());

            Tlv adfName = findTlv(tags, Tag.APPLICATION_DEDICATED_FILE_ADF_NAME.getTag());
            Tlv applicationLabel = findTlv(tags, Tag.APPLICATION_LABEL.getTag());
            Tlv applicationPriorityIndicator = findTlv(tags, Tag.APPLICATION_PRIORITY_INDICATOR.getTag());

            if (applicationPriorityIndicator.getContent() == null) {
                applicationPriorityIndicator = defaultPriorityTlv;
            }

            CardApplication cardApplication = new CardApplication(applicationLabel, applicationPriorityIndicator);

            Tlv kernelId = findTlv(tags, Tag.KERNEL_ID.getTag());
            Tlv extendedSelection = findTlv(tags, Tag.EXTENDED_SELECTION.getTag());


            applicationTemplates.add(new DirectoryEntry(adfName,
                    cardApplication,
                    kernelId,
                    extendedSelection,
                    level));


            // continue with the bytes that follow the current application template
            if (applicationTemplateTlv.getLastByteIndex() < directoryApps.length) {
                // The slice starts where this template ends and goes on with whatever follows.
                parseApplications(ArraysKt.copyOfRange(directoryApps, applicationTemplateTlv.getLastByteIndex(), directoryApps.length),
                        applicationTemplates,
                        level + 1);
            }
        }
    }
}
