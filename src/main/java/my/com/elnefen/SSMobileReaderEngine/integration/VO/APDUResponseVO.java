/*
 * Holds one card response as a data byte array plus two separate status bytes, sw1 and sw2, stored
 * and returned without any checks or copying.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.VO;

public class APDUResponseVO {

  private byte[] bytes;
  private byte sw1;
  private byte sw2;

  public byte[] getBytes() {
    return bytes;
  }

  public byte getSw1() {
    return sw1;
  }

  public byte getSw2() {
    return sw2;
  }

  public void setBytes(byte[] bytes) {
    this.bytes = bytes;
  }

  public void setSw1(byte sw1) {
    this.sw1 = sw1;
  }

  public void setSw2(byte sw2) {
    this.sw2 = sw2;
  }

}
