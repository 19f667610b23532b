package my.com.elnefen.SSMobileAndroidUtilEngine.qrcode.dto;

/**
 * One data object read from a QR payload: its ID, its length field as written, and its value.
 */
public class QRObject {

	private String id;
	private String len;
	private String content;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLen() {
		return len;
	}

	public void setLen(String len) {
		this.len = len;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
