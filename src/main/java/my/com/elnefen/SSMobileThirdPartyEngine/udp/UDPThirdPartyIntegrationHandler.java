/*
 * Runs an Android started service that listens for UDP datagrams on a fixed local port, checks
 * each datagram's trailing check byte, unpacks the BER-TLV fields it carries into a
 * UDPThirdPartyVO and broadcasts that object to receivers in the app's own package. A background
 * thread calls receivePacket in a loop until stopListening closes the socket and clears the
 * listening flag. onStartCommand must run first because it builds the shared broadcast intent that
 * the send helpers reuse. The reply path is the static responseUDPThirdPartyIntegration. It takes
 * a filled VO, serializes its non-null fields into nested TLVs with a check byte, and sends one
 * datagram back to the sender address stored in that VO.
 */
package my.com.elnefen.SSMobileThirdPartyEngine.udp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.BerTlv;
import my.com.elnefen.SSMobileReaderEngine.integration.internal.helper.onBoardKernel.Tag;
import my.com.elnefen.SSMobileThirdPartyEngine.ThirdPartyIntegrationAPI;
import my.com.elnefen.SSMobileThirdPartyEngine.udp.model.UDPThirdPartyVO;
import my.com.elnefen.SSMobileUtilEngine.codec.HexUtil;

public class UDPThirdPartyIntegrationHandler extends Service {
    /**
     * Loop condition for the listener thread. onStartCommand sets it true and stopListening sets
     * it false, but a thread blocked in receive only rereads it after receive returns or throws.
     */
    private Boolean listening = Boolean.valueOf(true);
    /**
     * Local port bound the first time receivePacket finds no open socket; changing it has no
     * effect on a socket that is already open.
     */
    private int port = 5555;
    /**
     * Static, so each valid datagram on any instance overwrites it. Replies read the copy placed
     * in the VO, not this field.
     */
    private static int senderPort;
    private static String senderIP;
    /**
     * Created lazily by receivePacket and closed by stopListening; after an exception the listener
     * loop treats a null or closed socket as the signal to stop.
     */
    DatagramSocket socket;
    /**
     * Built by onStartCommand and reused by every send helper. Extras put by one call stay on the
     * intent until overwritten, so a later call that sets only "status" still carries the previous
     * "data".
     */
    private Intent broadcastIntent;

    private static String emptyString() {
        return "";
    }

    /**
     * Builds one TLV as a hex string. The tag text is used verbatim as the tag hex, the length
     * comes from BerTlv.getLengthBytes over value.getBytes(), and the value is the hex of those
     * same bytes. The length argument is not read, so the encoded length counts bytes in the
     * platform default charset, not characters. For value "00", the bytes are 0x30 0x30 and the
     * value hex is "3030".
     */
    private static String encodeTlvField(String tag, int length, String value) {
        BerTlv berTlv = new BerTlv(HexUtil.toInt(tag), value.getBytes());
        return  tag + HexUtil.encodeToString(berTlv.getLengthBytes()) + berTlv.getValueHex();
    }
    /**
     * Serializes the reply as a flat hex string of child TLVs in a fixed order, decodes it to
     * bytes, wraps those bytes in one outer TLV, appends a check byte and sends the result as a
     * single datagram. Null fields are left out entirely rather than sent empty. Only creating the
     * sending socket can throw. Encoding and send failures are swallowed, so the caller gets no
     * signal that the reply was lost.
     */
    public static void responseUDPThirdPartyIntegration(UDPThirdPartyVO udpThirdPartyVO) throws SocketException {
        // Action code goes first and response code second; the remaining fields follow in the
        // order of the if blocks below, which is their order on the wire.
        String tlv = udpThirdPartyVO.getActionCode() != null ? encodeTlvField("21", udpThirdPartyVO.getActionCode().length(), udpThirdPartyVO.getActionCode()) : emptyString();
        String response = tlv + (udpThirdPartyVO.getResponseCode() != null ? encodeTlvField("22", udpThirdPartyVO.getResponseCode().length(), udpThirdPartyVO.getResponseCode()) : emptyString());
        // Each block below appends one child TLV when its VO getter is non-null. A new field needs
        // its own block with its tag, and where the block sits decides the field's position in the
        // datagram.
        if (udpThirdPartyVO.getReferenceNo() != null) {
            // Tags 21, 01, 05, 3C, 46, 06, 17, 2A, 2B, 31, 0F, 55, 56 and 57 are also parsed from
            // requests in receivePacket; the other tags here occur only in replies.
            response = response + encodeTlvField("01", udpThirdPartyVO.getReferenceNo().length(), udpThirdPartyVO.getReferenceNo());
        }
        if (udpThirdPartyVO.getVoidRefID() != null) {
            response = response + encodeTlvField("05", udpThirdPartyVO.getVoidRefID().length(), udpThirdPartyVO.getVoidRefID());
        }
        if (udpThirdPartyVO.getTransactionID() != null) {
            response = response + encodeTlvField("3C", udpThirdPartyVO.getTransactionID().length(), udpThirdPartyVO.getTransactionID());
        }
        if (udpThirdPartyVO.getEReceiptRequestID() != null) {
            response = response + encodeTlvField("46", udpThirdPartyVO.getEReceiptRequestID().length(), udpThirdPartyVO.getEReceiptRequestID());
        }
        if (udpThirdPartyVO.getApprovalCode() != null) {
            response = response + encodeTlvField("06", udpThirdPartyVO.getApprovalCode().length(), udpThirdPartyVO.getApprovalCode());
        }
        if (udpThirdPartyVO.getCardType() != null) {
            response = response + encodeTlvField("07", udpThirdPartyVO.getCardType().length(), udpThirdPartyVO.getCardType());
        }
        if (udpThirdPartyVO.getApplicationLabel() != null) {
            response = response + encodeTlvField("08", udpThirdPartyVO.getApplicationLabel().length(), udpThirdPartyVO.getApplicationLabel());
        }
        if (udpThirdPartyVO.getCardNo() != null) {
            response = response + encodeTlvField("09", udpThirdPartyVO.getCardNo().length(), udpThirdPartyVO.getCardNo());
        }
        if (udpThirdPartyVO.getCardHolderName() != null) {
            response = response + encodeTlvField("0A", udpThirdPartyVO.getCardHolderName().length(), udpThirdPartyVO.getCardHolderName());
        }
        if (udpThirdPartyVO.getTraceNo() != null) {
            response = response + encodeTlvField("0B", udpThirdPartyVO.getTraceNo().length(), udpThirdPartyVO.getTraceNo());
        }
        if (udpThirdPartyVO.getTransactionCert() != null) {
            response = response + encodeTlvField("0C", udpThirdPartyVO.getTransactionCert().length(), udpThirdPartyVO.getTransactionCert());
        }
        if (udpThirdPartyVO.getAid() != null) {
            response = response + encodeTlvField("0D", udpThirdPartyVO.getAid().length(), udpThirdPartyVO.getAid());
        }
        if (udpThirdPartyVO.getCvmType() != null) {
            response = response + encodeTlvField("0E", udpThirdPartyVO.getCvmType().length(), udpThirdPartyVO.getCvmType());
        }
        if (udpThirdPartyVO.getTransactionDate() != null) {
            response = response + encodeTlvField("11", udpThirdPartyVO.getTransactionDate().length(), udpThirdPartyVO.getTransactionDate());
        }
        if (udpThirdPartyVO.getTransactionTime() != null) {
            response = response + encodeTlvField("12", udpThirdPartyVO.getTransactionTime().length(), udpThirdPartyVO.getTransactionTime());
        }
        if (udpThirdPartyVO.getTID() != null) {
            response = response + encodeTlvField("13", udpThirdPartyVO.getTID().length(), udpThirdPartyVO.getTID());
        }
        if (udpThirdPartyVO.getMID() != null) {
            response = response + encodeTlvField("14", udpThirdPartyVO.getMID().length(), udpThirdPartyVO.getMID());
        }
        if (udpThirdPartyVO.getBatchNo() != null) {
            response = response + encodeTlvField("15", udpThirdPartyVO.getBatchNo().length(), udpThirdPartyVO.getBatchNo());
        }
        if (udpThirdPartyVO.getInvoiceNo() != null) {
            response = response + encodeTlvField("16", udpThirdPartyVO.getInvoiceNo().length(), udpThirdPartyVO.getInvoiceNo());
        }
        if (udpThirdPartyVO.getRRefNo() != null) {
            response = response + encodeTlvField("17", udpThirdPartyVO.getRRefNo().length(), udpThirdPartyVO.getRRefNo());
        }
        if (udpThirdPartyVO.getTsi() != null) {
            response = response + encodeTlvField("18", udpThirdPartyVO.getTsi().length(), udpThirdPartyVO.getTsi());
        }
        if (udpThirdPartyVO.getTvr() != null) {
            response = response + encodeTlvField("19", udpThirdPartyVO.getTvr().length(), udpThirdPartyVO.getTvr());
        }
        if (udpThirdPartyVO.getEntType() != null) {
            response = response + encodeTlvField("20", udpThirdPartyVO.getEntType().length(), udpThirdPartyVO.getEntType());
        }
        if (udpThirdPartyVO.getAmountAuthorized() != null) {
            response = response + encodeTlvField("26", udpThirdPartyVO.getAmountAuthorized().length(), udpThirdPartyVO.getAmountAuthorized());
        }
        if (udpThirdPartyVO.getTotalTransactionAmount() != null) {
            response = response + encodeTlvField("2A", udpThirdPartyVO.getTotalTransactionAmount().length(), udpThirdPartyVO.getTotalTransactionAmount());
        }
        if (udpThirdPartyVO.getTotalTransactionCount() != null) {
            response = response + encodeTlvField("2B", udpThirdPartyVO.getTotalTransactionCount().length(), udpThirdPartyVO.getTotalTransactionCount());
        }
        if (udpThirdPartyVO.getSalesTransactionCount() != null) {
            response = response + encodeTlvField("3D", udpThirdPartyVO.getSalesTransactionCount().length(), udpThirdPartyVO.getSalesTransactionCount());
        }
        if (udpThirdPartyVO.getSalesTransactionAmount() != null) {
            response = response + encodeTlvField("3E", udpThirdPartyVO.getSalesTransactionAmount().length(), udpThirdPartyVO.getSalesTransactionAmount());
        }
        if (udpThirdPartyVO.getRefundTransactionCount() != null) {
            response = response + encodeTlvField("40", udpThirdPartyVO.getRefundTransactionCount().length(), udpThirdPartyVO.getRefundTransactionCount());
        }
        if (udpThirdPartyVO.getRefundTransactionAmount() != null) {
            response = response + encodeTlvField("41", udpThirdPartyVO.getRefundTransactionAmount().length(), udpThirdPartyVO.getRefundTransactionAmount());
        }
        if (udpThirdPartyVO.getPrivateField() != null) {
            response = response + encodeTlvField("31", udpThirdPartyVO.getPrivateField().length(), udpThirdPartyVO.getPrivateField());
        }
        if (udpThirdPartyVO.getCardEntryType() != null) {
            response = response + encodeTlvField("3B", udpThirdPartyVO.getCardEntryType().length(), udpThirdPartyVO.getCardEntryType());
        }
        if (udpThirdPartyVO.getTransactionStatus() != null) {
            response = response + encodeTlvField("24", udpThirdPartyVO.getTransactionStatus().length(), udpThirdPartyVO.getTransactionStatus());
        }
        if (udpThirdPartyVO.getQrType() != null) {
            response = response + encodeTlvField("0F", udpThirdPartyVO.getQrType().length(), udpThirdPartyVO.getQrType());
        }
        if (udpThirdPartyVO.getEncryptedPan() != null) {
            response += encodeTlvField("55", udpThirdPartyVO.getEncryptedPan().length(), udpThirdPartyVO.getEncryptedPan());
        }
        if (udpThirdPartyVO.getExpiryDate() != null) {
            response += encodeTlvField("56", udpThirdPartyVO.getExpiryDate().length(), udpThirdPartyVO.getExpiryDate());
        }
        if (udpThirdPartyVO.getBalanceAmount() != null) {
            response += encodeTlvField("57", udpThirdPartyVO.getBalanceAmount().length(), udpThirdPartyVO.getBalanceAmount());
        }
        if (udpThirdPartyVO.getEccCpuDeviceID() != null) {
            response += encodeTlvField("58", udpThirdPartyVO.getEccCpuDeviceID().length(), udpThirdPartyVO.getEccCpuDeviceID());
        }
        if (udpThirdPartyVO.getEccPreviousCardBalance() != null) {
            response += encodeTlvField("59", udpThirdPartyVO.getEccPreviousCardBalance().length(), udpThirdPartyVO.getEccPreviousCardBalance());
        }
        if (udpThirdPartyVO.getEccAutoReloadAmount() != null) {
            response += encodeTlvField("5A", udpThirdPartyVO.getEccAutoReloadAmount().length(), udpThirdPartyVO.getEccAutoReloadAmount());
        }
        if (udpThirdPartyVO.getEccCardBalance() != null) {
            response += encodeTlvField("5B", udpThirdPartyVO.getEccCardBalance().length(), udpThirdPartyVO.getEccCardBalance());
        }
        if (udpThirdPartyVO.getEccCardExpiryDate() != null) {
            response += encodeTlvField("5C", udpThirdPartyVO.getEccCardExpiryDate().length(), udpThirdPartyVO.getEccCardExpiryDate());
        }
        if (udpThirdPartyVO.getEccBankCode() != null) {
            response += encodeTlvField("5D", udpThirdPartyVO.getEccBankCode().length(), udpThirdPartyVO.getEccBankCode());
        }
        if (udpThirdPartyVO.getEccAreaCode() != null) {
            response += encodeTlvField("5E", udpThirdPartyVO.getEccAreaCode().length(), udpThirdPartyVO.getEccAreaCode());
        }
        if (udpThirdPartyVO.getEccTotalAutoReloadAmount() != null) {
            response += encodeTlvField("60", udpThirdPartyVO.getEccTotalAutoReloadAmount().length(), udpThirdPartyVO.getEccTotalAutoReloadAmount());
        }
        if (udpThirdPartyVO.getEccTotalAutoReloadTrxCount() != null) {
            response += encodeTlvField("61", udpThirdPartyVO.getEccTotalAutoReloadTrxCount().length(), udpThirdPartyVO.getEccTotalAutoReloadTrxCount());
        }
        if (udpThirdPartyVO.getEccSettlementStatus() != null) {
            response += encodeTlvField("62", udpThirdPartyVO.getEccSettlementStatus().length(), udpThirdPartyVO.getEccSettlementStatus());
        }
        if (udpThirdPartyVO.getEccTotalNetAmount() != null) {
            response += encodeTlvField("63", udpThirdPartyVO.getEccTotalNetAmount().length(), udpThirdPartyVO.getEccTotalNetAmount());
        }
        if (udpThirdPartyVO.getEccMerchantCode() != null) {
            response += encodeTlvField("64", udpThirdPartyVO.getEccMerchantCode().length(), udpThirdPartyVO.getEccMerchantCode());
        }

        // The hex string has no separators, so trim only strips surrounding whitespace. With every
        // field null, response is empty and the outer TLV carries an empty value.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // All child TLVs are nested inside one outer TLV with this fixed tag number; receivePacket
        // likewise reads incoming fields as children of a single outer TLV.
        BerTlv berTlv = BerTlv.create(new Tag(15957), HexUtil.decode(response.trim()));
        try {
            // toBytes gives the outer TLV's tag, length and value. ByteArrayOutputStream does not
            // actually throw from write, so the empty catch is not reached through these two
            // writes.
            byteArrayOutputStream.write(berTlv.toBytes());
            // trailing CRC byte over the encoded TLV
            byteArrayOutputStream.write(HexUtil.checkCRCByte(byteArrayOutputStream.toByteArray()));
        } catch (IOException ignored) {
        }
        // Logged before sending, so a reply whose datagram is lost still appears in debug output.
        if (ThirdPartyIntegrationAPI.getLogger().isDebugEnabled()) {
            ThirdPartyIntegrationAPI.getLogger().debug("UDP 3rd Party Response : " + HexUtil.encodeToString(byteArrayOutputStream.toByteArray()));
        }
        // Taken after the check byte is appended, so the datagram ends with it, matching what
        // receivePacket checks on incoming data.
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // A new unbound socket is used for each reply because this static method cannot reach the
        // listener's instance socket. The reply's source port is therefore not the listening port.
        DatagramSocket datagramSocket = new DatagramSocket();
        try {
            // Sent to the address and port the VO carries. receivePacket fills these from the
            // request, so a VO built elsewhere must set them itself. A host name that does not
            // resolve raises UnknownHostException, an IOException, which is swallowed here.
            datagramSocket.send(new DatagramPacket(byteArray, byteArray.length, InetAddress.getByName(udpThirdPartyVO.getSenderIP()), udpThirdPartyVO.getSenderPort()));
        } catch (IOException ignored) {
        } finally {
            // Closed in finally so each reply releases its socket even when sending fails.
            datagramSocket.close();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no component can bind; the service works only as a started service.
        return null;
    }

    @Override
    public void onDestroy(){
        // Closing the socket here unblocks the listener thread's receive call, which is what lets
        // that thread see the closed socket and exit.
        stopListening();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The action string plus setPackage limit delivery to receivers in this app's own package
        // that are registered for that action.
        broadcastIntent = new Intent("my.com.elnefen.SSMobileThirdPartyEngine.udp.UDPStatusNotifierService");
        broadcastIntent.setPackage(getPackageName());
        // Reset so that a start after stopListening runs the loop again.
        listening = Boolean.valueOf(true);
        // Each call starts another listener thread. Repeated start commands therefore leave
        // several threads sharing the one socket field.
        startListening();
        // START_STICKY asks the system to recreate the service after it is killed; onStartCommand
        // then runs again, rebuilding the intent and starting a new thread.
        return START_STICKY;
    }

    /**
     * Sets only the status extra, so any data extra left by an earlier helper call is still sent
     * with it.
     */
    private void sendStatus(String status) {
        broadcastIntent.putExtra("status", status);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Every typed helper puts its value under the same "data" key with a different type, so a
     * receiver must read "data" according to the status it gets.
     */
    private void sendIntStatus(String status, int value) {
        broadcastIntent.putExtra("status", status);
        broadcastIntent.putExtra("data", value);
        sendBroadcast(broadcastIntent);
    }

    /**
     * receivePacket uses this helper to deliver the filled VO under the status
     * "UDPPacketReceived".
     */
    private void sendSerializableStatus(String status, Serializable data) {
        broadcastIntent.putExtra("status", status);
        broadcastIntent.putExtra("data", data);
        sendBroadcast(broadcastIntent);
    }

    private void sendStringStatus(String status, String data) {
        broadcastIntent.putExtra("status", status);
        broadcastIntent.putExtra("data", data);
        sendBroadcast(broadcastIntent);
    }

    /**
     * putStringArrayListExtra stores the list under the same shared "data" key.
     */
    private void sendStringListStatus(String status, ArrayList<String> dataArray) {
        broadcastIntent.putExtra("status", status);
        broadcastIntent.putStringArrayListExtra("data", dataArray);
        sendBroadcast(broadcastIntent);
    }

    private void sendBooleanStatus(String status, boolean data) {
        broadcastIntent.putExtra("status", status);
        broadcastIntent.putExtra("data", data);
        sendBroadcast(broadcastIntent);
    }

    /**
     * Unlike the other helpers, this one removes "data" for a null array, so receivers do not see
     * a value left by an earlier call.
     */
    private void sendBytesStatus(String status, byte[] data) {
        broadcastIntent.putExtra("status", status);
        if (data != null) {
            broadcastIntent.putExtra("data", data);
        } else {
            broadcastIntent.removeExtra("data");
        }
        sendBroadcast(broadcastIntent);
    }

    /**
     * Joins a TLV with a lowercase hex length padded to at least four digits; tag "21", length 3
     * and value "abc" give "210003abc". It trusts the length argument, and a length of 65536 or
     * more widens the field, so 65536 becomes "10000".
     */
    private static String joinTagLengthValue(String tag, int length, String value) {
        return tag + String.format("%04x", length) + value;
    }

    /**
     * Handles one datagram per call: it makes sure the socket exists, blocks until a packet
     * arrives, validates the trailing check byte, then parses and broadcasts. Any exception
     * propagates to startListening, whose loop decides whether to keep going.
     */
    private void receivePacket() throws Exception {
        DatagramPacket packet;
        // Datagrams longer than 2048 bytes are cut to this size by receive, so the last byte read
        // is then not the sender's final byte.
        byte[] buffer = new byte[2048];
        if (socket == null || socket.isClosed()) {
            // Binding throws if the port is in use. socket then stays null, or closed from an
            // earlier run, and the listener loop stops.
            socket = new DatagramSocket(port);
            socket.setBroadcast(true);
        }
        // Both the buffer and the packet are new on each call, so no bytes from an earlier
        // datagram remain.
        packet = new DatagramPacket(buffer, buffer.length);
        if (ThirdPartyIntegrationAPI.getLogger().isDebugEnabled()) {
            ThirdPartyIntegrationAPI.getLogger().debug("Waiting for UDP broadcast");
        }
        // Blocks until a datagram arrives or the socket is closed; a close from stopListening
        // makes this throw.
        socket.receive(packet);

        // Copies only the bytes actually received, using the packet's offset and length rather
        // than the whole buffer. A zero-length datagram gives an empty array, and the check below
        // then throws an index exception, which the loop catches while the socket stays open.
        byte[] trimmedData = Arrays.copyOfRange(packet.getData(), packet.getOffset(), packet.getOffset() + packet.getLength());
        String packetString = HexUtil.encodeToString(trimmedData);
        if (ThirdPartyIntegrationAPI.getLogger().isDebugEnabled()) {
            ThirdPartyIntegrationAPI.getLogger().debug("UDP 3rd Party Request String : " + packetString);
        }

        // last byte is a CRC over the preceding bytes
        if ( HexUtil.fromInt(trimmedData[trimmedData.length - 1]).equalsIgnoreCase(HexUtil.checkCRC(Arrays.copyOfRange(trimmedData, 0, trimmedData.length - 1)))) {
            // Sender details are taken only from packets whose check byte matches; a failed packet
            // leaves the previous sender in place.
            senderIP = packet.getAddress().getHostAddress();
            senderPort = packet.getPort();
            // The wrapped view starts at index 1 and runs to the end of the array. The first
            // received byte is skipped, and the trailing check byte lies inside the buffer handed
            // to parse.
            BerTlv serverBerTLVObject = BerTlv.parse(ByteBuffer.wrap(trimmedData, 1, trimmedData.length - 1));

            // Sender address and port are copied into the VO so that a later
            // responseUDPThirdPartyIntegration call can reply to this datagram.
            UDPThirdPartyVO udpThirdPartyVO = new UDPThirdPartyVO();
            udpThirdPartyVO.setSenderIP(senderIP);
            udpThirdPartyVO.setSenderPort(senderPort);
            // These are the child TLVs of the outer value. Each lookup below fills one VO field
            // when its tag is present and leaves it null otherwise. Tags not listed here are
            // ignored.
            List<BerTlv> tlvList = BerTlv.parseList(serverBerTLVObject.getValue());
            BerTlv tlvActionCode = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("21")));
            if (tlvActionCode != null) {
                // The value bytes are hex-encoded and passed to HexUtil.fromHexString to produce
                // the String stored in the VO; every tag below repeats the same two steps.
                udpThirdPartyVO.setActionCode(HexUtil.fromHexString(HexUtil.encodeToString(tlvActionCode.getValue())));
            }
            BerTlv tlvReferenceNo = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("01")));
            if (tlvReferenceNo != null) {
                udpThirdPartyVO.setReferenceNo(HexUtil.fromHexString(HexUtil.encodeToString(tlvReferenceNo.getValue())));
            }
            BerTlv tlvDeveloperID = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("02")));
            if (tlvDeveloperID != null) {
                udpThirdPartyVO.setDeveloperID(HexUtil.fromHexString(HexUtil.encodeToString(tlvDeveloperID.getValue())));
            }
            BerTlv tlvAmount = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("03")));
            if (tlvAmount != null) {
                udpThirdPartyVO.setAmount(HexUtil.fromHexString(HexUtil.encodeToString(tlvAmount.getValue())));
            }
            BerTlv tlvDescription = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("04")));
            if (tlvDescription != null) {
                udpThirdPartyVO.setDescription(HexUtil.fromHexString(HexUtil.encodeToString(tlvDescription.getValue())));
            }
            BerTlv tlvVoidRefID = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("05")));
            if (tlvVoidRefID != null) {
                udpThirdPartyVO.setVoidRefID(HexUtil.fromHexString(HexUtil.encodeToString(tlvVoidRefID.getValue())));
            }
            BerTlv tlvPaymentType = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("23")));
            if (tlvPaymentType != null) {
                udpThirdPartyVO.setPaymentType(HexUtil.fromHexString(HexUtil.encodeToString(tlvPaymentType.getValue())));
            }
            BerTlv tlvProductType = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("25")));
            if (tlvProductType != null) {
                udpThirdPartyVO.setProductType(HexUtil.fromHexString(HexUtil.encodeToString(tlvProductType.getValue())));
            }
            BerTlv tlvCardBINListCountry = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("45")));
            if (tlvCardBINListCountry != null) {
                udpThirdPartyVO.setBinList(HexUtil.fromHexString(HexUtil.encodeToString(tlvCardBINListCountry.getValue())));
            }
            BerTlv tlvCouponCode = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("1A")));
            if (tlvCouponCode != null) {
                udpThirdPartyVO.setCouponCode(HexUtil.fromHexString(HexUtil.encodeToString(tlvCouponCode.getValue())));
            }
            BerTlv tlvNetworkSelectionField = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("37")));
            if (tlvNetworkSelectionField != null) {
                udpThirdPartyVO.setNetworkSelection(HexUtil.fromHexString(HexUtil.encodeToString(tlvNetworkSelectionField.getValue())));
            }
            BerTlv tlvPrivateField = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("31")));
            if (tlvPrivateField != null) {
                udpThirdPartyVO.setPrivateField(HexUtil.fromHexString(HexUtil.encodeToString(tlvPrivateField.getValue())));
            }
            BerTlv tlvOriginalTransactionID = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("49")));
            if (tlvOriginalTransactionID != null) {
                udpThirdPartyVO.setOriginalTransactionID(HexUtil.fromHexString(HexUtil.encodeToString(tlvOriginalTransactionID.getValue())));
            }
            BerTlv tlvVATAmount = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("50")));
            if (tlvVATAmount != null) {
                udpThirdPartyVO.setvATAmount(HexUtil.fromHexString(HexUtil.encodeToString(tlvVATAmount.getValue())));
            }
            BerTlv tlvTaxAllowanceAmount = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("51")));
            if (tlvTaxAllowanceAmount != null) {
                udpThirdPartyVO.setTaxAllowanceAmount(HexUtil.fromHexString(HexUtil.encodeToString(tlvTaxAllowanceAmount.getValue())));
            }
            BerTlv tlvMerchantUniqueValue = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("52")));
            if (tlvMerchantUniqueValue != null) {
                udpThirdPartyVO.setMerchantUniqueValue(HexUtil.fromHexString(HexUtil.encodeToString(tlvMerchantUniqueValue.getValue())));
            }
            BerTlv tlvCampaignType = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("53")));
            if (tlvCampaignType != null) {
                udpThirdPartyVO.setCampaignType(HexUtil.fromHexString(HexUtil.encodeToString(tlvCampaignType.getValue())));
            }
            BerTlv tlvMerchantTaxID = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("54")));
            if (tlvMerchantTaxID != null) {
                udpThirdPartyVO.setMerchantTaxID(HexUtil.fromHexString(HexUtil.encodeToString(tlvMerchantTaxID.getValue())));
            }
            BerTlv tlvQrType = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("0F")));
            if (tlvQrType != null) {
                udpThirdPartyVO.setQrType(HexUtil.fromHexString(HexUtil.encodeToString(tlvQrType.getValue())));
            }
            BerTlv tlvTransactionID = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("3C")));
            if (tlvTransactionID != null) {
                udpThirdPartyVO.setTransactionID(HexUtil.fromHexString(HexUtil.encodeToString(tlvTransactionID.getValue())));
            }
            BerTlv tlvPhoneNumber = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("27")));
            if (tlvPhoneNumber != null) {
                udpThirdPartyVO.setPhoneNumber(HexUtil.fromHexString(HexUtil.encodeToString(tlvPhoneNumber.getValue())));
            }
            BerTlv tlvEmail = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("28")));
            if (tlvEmail != null) {
                udpThirdPartyVO.setEmail(HexUtil.fromHexString(HexUtil.encodeToString(tlvEmail.getValue())));
            }
            BerTlv tlvEReceiptRequestID = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("46")));
            if (tlvEReceiptRequestID != null) {
                udpThirdPartyVO.setEReceiptRequestID(HexUtil.fromHexString(HexUtil.encodeToString(tlvEReceiptRequestID.getValue())));
            }
            BerTlv tlvApprovalCode = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("06")));
            if (tlvApprovalCode != null) {
                udpThirdPartyVO.setApprovalCode(HexUtil.fromHexString(HexUtil.encodeToString(tlvApprovalCode.getValue())));
            }
            BerTlv tlvRRefNo = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("17")));
            if (tlvRRefNo != null) {
                udpThirdPartyVO.setRRefNo(HexUtil.fromHexString(HexUtil.encodeToString(tlvRRefNo.getValue())));
            }
            BerTlv tlvEncryptedPan = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("55")));
            if (tlvEncryptedPan != null) {
                udpThirdPartyVO.setEncryptedPan(HexUtil.fromHexString(HexUtil.encodeToString(tlvEncryptedPan.getValue())));
            }
            BerTlv tlvExpiryCode = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("56")));
            if (tlvExpiryCode != null) {
                udpThirdPartyVO.setExpiryDate(HexUtil.fromHexString(HexUtil.encodeToString(tlvExpiryCode.getValue())));
            }
            BerTlv tlvBalanceAmount = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("57")));
            if (tlvBalanceAmount != null) {
                udpThirdPartyVO.setBalanceAmount(HexUtil.fromHexString(HexUtil.encodeToString(tlvBalanceAmount.getValue())));
            }
            BerTlv tlvTotalTransactionAmount = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("2A")));
            if (tlvTotalTransactionAmount != null) {
                udpThirdPartyVO.setTotalTransactionAmount(HexUtil.fromHexString(HexUtil.encodeToString(tlvTotalTransactionAmount.getValue())));
            }
            BerTlv tlvTotalTransactionCount = BerTlv.findByTag(tlvList, new Tag(HexUtil.decode("2B")));
            if (tlvTotalTransactionCount != null) {
                udpThirdPartyVO.setTotalTransactionCount(HexUtil.fromHexString(HexUtil.encodeToString(tlvTotalTransactionCount.getValue())));
            }

            // Only packets that pass the check reach listeners; a failed check is just logged
            // below, with no broadcast.
            sendSerializableStatus("UDPPacketReceived", udpThirdPartyVO);
        } else if (ThirdPartyIntegrationAPI.getLogger().isDebugEnabled()) {
            ThirdPartyIntegrationAPI.getLogger().debug("UDP 3rd Party Request String : Wrong CRC!!!");
        }
    }

    /**
     * Runs the receive loop on its own thread so onStartCommand returns at once. Exceptions raised
     * while the socket is still open, such as a malformed TLV, are dropped, and the loop waits for
     * the next datagram.
     */
    private void startListening() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // listening is read once per pass, so clearing it alone does not stop a thread
                // that is blocked inside receive.
                while (listening.booleanValue()) {
                    try {
                        receivePacket();
                    } catch (Exception e) {
                        // This is the exit besides listening turning false: a socket closed by
                        // stopListening, or a failed bind that left socket null.
                        if (socket == null || socket.isClosed()) {
                            if (ThirdPartyIntegrationAPI.getLogger().isDebugEnabled()) {
                                ThirdPartyIntegrationAPI.getLogger().debug(new StringBuilder().append("no longer listening for UDP broadcasts cause of error ")
                                        .append(e.getMessage()).toString());
                            }
                            break;
                        }
                    }
                }
            }
        }).start();
    }

    /**
     * Closes the socket before clearing the flag, so a blocked receive throws and the loop leaves
     * through the closed-socket branch without waiting for another datagram.
     */
    private void stopListening() {
        if (socket != null) {
            socket.close();
        }
        listening = false;
    }
}
