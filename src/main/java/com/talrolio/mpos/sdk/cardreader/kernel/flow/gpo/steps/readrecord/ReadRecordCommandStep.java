/*
 * Read-record variant used when the processing data holds a data storage entry. It gives the base
 * ReadRecordStep the stored data, a reference derived from the storage id, and the command to
 * send. The id is read once in the constructor as an unsigned int, and is 0 when there is no
 * storage.
 */
package com.talrolio.mpos.sdk.cardreader.kernel.flow.gpo.steps.readrecord;

import com.talrolio.mpos.sdk.card.apdu.response.ApduResponse;
import com.talrolio.mpos.sdk.cardreader.kernel.flow.processing.transactionparams.TransactionParameters;
import com.talrolio.mpos.sdk.core.emv.tlv.Tag;
import com.talrolio.mpos.sdk.core.emv.tlv.Tlv;
import com.talrolio.mpos.sdk.core.extensions.HexExtensionsKt;
import com.talrolio.mpos.sdk.data.readdatarecord.DataStorage;
import com.talrolio.mpos.sdk.transaction.flow.TransactionNode;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

public final class ReadRecordCommandStep extends ReadRecordStep {
    private final int storedValue;
    private final int flagMask = 128;
    private final TransactionNode<TransactionParameters> context;

    @Override
    protected final void loadData() {
        DataStorage dataStorage = this.context.getProcessingData().dataStorage;
        setData(dataStorage != null ? dataStorage.data : null);
    }

    @Override
    protected final int getReference() {
        // Sets the high bit of the stored id: for example, id 0x05 gives 5 | 128 = 133 (0x85), and
        // an id that already has bit 7 set is unchanged.
        return this.storedValue | this.flagMask;
    }

    @Override
    @NotNull
    protected final ApduResponse sendCommand() {
        // The body is a COMMAND_TEMPLATE TLV wrapping the template content, followed by the
        // additional data bytes; the plain stored id, not the flagged reference, is sent with it.
        return node.getCommandSender().send(this.storedValue, ArraysKt.plus(new Tlv(Tag.COMMAND_TEMPLATE.getTag(), getTemplateContent()).toByteArray(), getAdditionalData()));
    }

    public ReadRecordCommandStep(@NotNull TransactionNode<TransactionParameters> transactionNode) {
        super(transactionNode);
        this.context = transactionNode;
        DataStorage dataStorage = transactionNode.getProcessingData().dataStorage;
        this.storedValue = dataStorage != null ? HexExtensionsKt.toUnsignedInt(dataStorage.id) : 0;
    }
}
