/*
 * Declares uploading file bytes under a name and downloading them by that name.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.intf;

public interface IRemoteFileMethod {
    void uploadFile(String a_fileName, byte[] a_fileData);
    byte[] downloadFile(String a_fileName);
}
