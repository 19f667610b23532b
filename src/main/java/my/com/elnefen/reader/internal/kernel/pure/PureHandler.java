/*
 * Runs one card transaction through a native payment kernel and turns its outcome into an integer
 * result code. Amounts, transaction type and terminal values come from the E0, E1 and E3
 * containers in the terminal TLV, and the configuration comes from two raw resource templates. The
 * native context is loaded with the configuration and CA data, then started with a callback that
 * passes card exchanges and UI messages to the client. An online request, or a declined refund,
 * sends the data record to online processing; any other outcome is mapped to a code. A single
 * shared instance owns one native context handle, which every call reuses.
 */
package my.com.elnefen.reader.internal.kernel.pure;

import android.content.Context;
import android.content.res.Resources;

import common.emv.configuration.ApplicationConfiguration;
import common.emv.configuration.ConfigurationTemplate;
import common.emv.configuration.DataObjectList;
import common.emv.kernel.TransactionData;
import common.emv.kernel.TransactionOutcome;
import common.emv.kernel.TransactionRequest;
import common.emv.util.HexUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import my.com.elnefen.reader.ILogger;
import my.com.elnefen.reader.R;
import my.com.elnefen.reader.SSKernelJNI;
import my.com.elnefen.reader.TEEReaderEngine;
import my.com.elnefen.reader.internal.kernel.AIDInfo$Decoder;
import my.com.elnefen.reader.internal.kernel.Kernel;
import my.com.elnefen.reader.internal.kernelconfig.BerTlv;
import my.com.elnefen.reader.internal.kernelconfig.KernelConfig$Decoder;
import my.com.elnefen.reader.internal.kernelconfig.Tag;

import pure.PureKernelCallback;
import pure.PureKernelJNI;
import pure.util.BerTlvEncoder;
import pure.util.TransactionOutcomeDecoder;

public class PureHandler {

  /**
   * Built once when the class loads and returned by getInstance; it stays null if the constructor
   * throws the caught exception.
   */
  private static PureHandler instance;

  static {
    try {
      instance = new PureHandler();
    } catch (PureHandler$ArrayOutOfBoundsException exception) {
    }
  }

  private final String kernelTag;
  /**
   * Created once per handler and passed to both setup and start, so each transaction reconfigures
   * this same native context.
   */
  private final long contextHandle;
  private final ILogger logger;


  public PureHandler() {
    this.kernelTag = AIDInfo$Decoder.decode("", 285);
    this.contextHandle = PureKernelJNI.newContext();
    this.logger = TEEReaderEngine.getInstance().getLogger();
  }

  /**
   * Declined, SelectNext, TryAgain and EndApplication map to their codes, and any other outcome
   * maps to 0. A UI request on restart overrides all of these with 7056, so a Declined outcome
   * with that flag returns 7056, not 7004.
   */
  private int toResultCode(TransactionOutcome outcome) {
    try {
      int code;
      switch (outcome.getOutcome()) {
        case Declined:
          code = 7004;
          break;
        case SelectNext:
          code = 7053;
          break;
        case TryAgain:
          code = 7056;
          break;
        case EndApplication:
          code = 7055;
          break;
        default:
          code = 0;
          break;
      }
      return outcome.isUiReqOnRestartPresent() ? 7056 : code;
    } catch (PureHandler$ArrayOutOfBoundsException exception) {
    }
    return 0;
  }

  /**
   * processTransaction fills these four slots with the searched AID, the performPoc bytes, the
   * computed flag byte and the encoded transaction data. The native start call uses the callback
   * for each card command and UI message, and its output bytes are decoded against the same
   * transaction data.
   */
  private TransactionOutcome runKernel(byte[] aid, byte[] tacDenial, byte performPoc,
      byte[] tacIso, Kernel.Callback client, TransactionData data) {
    logger.e(AIDInfo$Decoder.decode("", 166), AIDInfo$Decoder.decode("", 637));
    byte[] preOut = PureKernelJNI.start(contextHandle, aid, tacDenial, performPoc, tacIso, new PureKernelCallback() {
      @Override
      public byte[] exchange(byte[] request) throws IOException {
        try {
          return client.transceive(request);
        } catch (PureHandler$ArrayOutOfBoundsException exception) {
        }
        return null;
      }

      @Override
      public int updateUI(int message) {
        try {
          return client.updateUI(message);
        } catch (PureHandler$ArrayOutOfBoundsException exception) {
        }
        return 0;
      }
    });
    return TransactionOutcomeDecoder.decode(new TransactionRequest(data), preOut);
  }

  public static PureHandler getInstance() {
    return instance;
  }

  /**
   * amountAuth must be a decimal string for Long.parseLong, and appSelectionTimeout is in
   * milliseconds.
   */
  public int processTransaction(Context context,
      String amountAuth, int appSelectionTimeout, byte[] searchedAid,
      byte[] performPoc, byte[] terminalTlv, Kernel.Callback client, boolean onlineOption,
      boolean extraOnlineOption) {
    this.logger.e(KernelConfig$Decoder.decode(6, ""), new StringBuilder().append(KernelConfig$Decoder.decode(-12, ""))
        .append(HexUtil.encodeToString(searchedAid)).toString());

    // 224, 225 and 227 are the constructed tags E0, E1 and E3; inside E3, 40707 is 9F03 and 156 is
    // 9C.
    final byte[] e0Data = BerTlv.find(terminalTlv, 224).getValue();
    final byte[] e1Data = BerTlv.find(terminalTlv, 225).getValue();
    final byte[] e3Data = BerTlv.find(terminalTlv, 227).getValue();
    final String amountOther = BerTlv.find(e3Data, 40707).getHexValue();
    final TransactionData.TransactionType type =
        TransactionData.TransactionType.of(BerTlv.find(e3Data, 156).getHexValue());
    final TransactionData data = new TransactionData().setAmountAuth(Long.parseLong(amountAuth));
    data.setAmountOther(Long.parseLong(amountOther));
    data.setTransactionType(type);
    final byte[] td = BerTlvEncoder.encode(data.getData());

    logger.e(KernelConfig$Decoder.decode(91, ""), new StringBuilder().append(KernelConfig$Decoder.decode(159, ""))
        .append(HexUtil.encodeToString(td)).toString());
    final Resources r = context.getResources();
    final InputStream templateStream = r.openRawResource(R.raw.pure_template_main);
    final InputStream extraStream = r.openRawResource(R.raw.pure_template_extra);
    final ConfigurationTemplate template = ConfigurationTemplate.from(new InputStream[] {templateStream, extraStream});
    final String hexAid = HexUtil.encodeToString(searchedAid);

    // Every supported prefix of the AID overwrites the last, so the last match in set iteration
    // order wins, not the longest.
    String better = null;
    for (String maybeBetter : template.supportedAIDSet()) {
      if (hexAid.startsWith(maybeBetter)) {
        logger.e(KernelConfig$Decoder.decode(65, ""), new StringBuilder().append(KernelConfig$Decoder.decode(29, ""))
            .append(maybeBetter).toString());
        better = maybeBetter;
      }
    }

    // With no matching prefix, the full hex AID is used as the template key.
    final ApplicationConfiguration configuration = template.createConfiguration(better == null ? hexAid : better);

    DataObjectList list = configuration.getConfiguration(type);

    // kernel start flags; 0x10 is added once the amount reaches the configured limit
    byte flags = 36;

    // 14647590 is DF8126. Its hex digits are read as a decimal number: bytes 00 00 00 01 00 00
    // give "000000010000", which is 10000. An amount of "10000" then turns flags 0x24 into 0x34.
    final String limit = BerTlv.find(e1Data, 14647590).getHexValue();

    if (Long.parseLong(amountAuth) >= Long.parseLong(limit)) {
      flags |= 0x10;
    }

    this.logger.e(KernelConfig$Decoder.decode(-41, ""), new StringBuilder().append(KernelConfig$Decoder.decode(9, ""))
        .append(Integer.toHexString(flags)).toString());
    // Terminal values override the template list, keyed by the tag's uppercase hex; for example,
    // 40725 becomes "9F15".
    if (e0Data != null) {
      String value = BerTlv.find(e0Data, 40725).getHexValue();
      if (value != null && !value.isEmpty()) {
        list.put(Integer.toHexString(40725).toUpperCase(), value);
      }
    }
    if (e3Data != null) {
      // 40730, 24362 and 24374 are 9F1A, 5F2A and 5F36; each is copied only when E3 contains it.
      if (BerTlv.find(e3Data, 40730) != null) {
        list.put(Integer.toHexString(40730).toUpperCase(), BerTlv.find(e3Data, 40730).getHexValue());
      }
      if (BerTlv.find(e3Data, 24362) != null) {
        list.put(Integer.toHexString(24362).toUpperCase(), BerTlv.find(e3Data, 24362).getHexValue());
      }
      if (BerTlv.find(e3Data, 24374) != null) {
        list.put(Integer.toHexString(24374).toUpperCase(), BerTlv.find(e3Data, 24374).getHexValue());
      }
    }

    // Setup must come before start, because start runs against the list and CA keys stored in the
    // context here.
    PureKernelJNI.setup(this.contextHandle,
        BerTlvEncoder.encode(list),
        BerTlvEncoder.encode(configuration.getCa(),
            KernelConfig$Decoder.decode(134, ""), KernelConfig$Decoder.decode(5, "")));

    final byte kernelFlags = flags;
    FutureTask<TransactionOutcome> task =
        new FutureTask<>(() -> runKernel(searchedAid, performPoc, kernelFlags, td, client, data));

    // run executes runKernel on the calling thread, so get only returns the stored outcome or
    // throws the wrapped failure.
    task.run();
    try {
      final TransactionOutcome outcome = task.get(appSelectionTimeout,
          TimeUnit.MILLISECONDS);


      this.logger.e(KernelConfig$Decoder.decode(9, ""), new StringBuilder().append(KernelConfig$Decoder.decode(181, ""))
          .append(outcome.getOutcome()).toString());
      if (outcome.getDataRecord() != null && outcome.getDataRecord().length > 0) {
        this.logger.e(KernelConfig$Decoder.decode(405, ""), new StringBuilder().append(KernelConfig$Decoder.decode(221, ""))
            .append(outcome.getDataRecord().length).toString());
      }

      int cvm;
      // The CVM is mapped by ordinal: 1 gives 15, 2 gives 1, 3 gives 2, 4 gives 3, and any other
      // value gives 0.
      switch (outcome.getCvm().ordinal()) {
        case 1:
          cvm = 15;
          break;
        case 3:
          cvm = 2;
          break;
        case 2:
          cvm = 1;
          break;
        case 4:
          cvm = 3;
          break;
        default:
          cvm = 0;
          break;
      }
      this.logger.e(KernelConfig$Decoder.decode(1281, ""), new StringBuilder().append(KernelConfig$Decoder.decode(6, ""))
          .append(cvm).toString());
      int r0;
      // A declined purchase returns 7004 here, while a declined refund goes on to online
      // processing like an online request.
      if (outcome.getOutcome() != TransactionOutcome.Outcome.OnlineRequest
          && (type != TransactionData.TransactionType.Refund
          || outcome.getOutcome() != TransactionOutcome.Outcome.Declined)) {
        return toResultCode(outcome);
      }

      ByteBuffer b = ByteBuffer.wrap(outcome.getDataRecord());
      // When the AID equals a fixed value and the record has no 9F77 (40823), a 9F77 element is
      // appended; the new buffer is sized to hold both.
      if (hexAid.equals(KernelConfig$Decoder.decode(9, ""))
          && BerTlv.find(outcome.getDataRecord(), 40823) == null) {
        byte[] tag = BerTlv.create(new Tag(40823),
            HexUtil.decode(KernelConfig$Decoder.decode(3, ""))).toByteArray();
        b = ByteBuffer.allocate(b.capacity() + tag.length).put(outcome.getDataRecord()).put(tag);
      }

      r0 = SSKernelJNI.onlineProcessing(amountAuth, searchedAid,
          b.array(), cvm, onlineOption, extraOnlineOption);
      return r0;
    } catch (Exception e) {
      this.logger.e(KernelConfig$Decoder.decode(5, ""), KernelConfig$Decoder.decode(-24, ""), e);
      return 7055;
    }

  }
}
