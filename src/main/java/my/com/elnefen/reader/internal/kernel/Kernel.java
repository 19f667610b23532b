package my.com.elnefen.reader.internal.kernel;

import java.io.IOException;

/**
 * The kernel front end; its callback is the kernels' link to the card, the host and the UI.
 */
public final class Kernel {

    public interface Callback {
        byte[] requestHostResponse(byte[] request, byte[] data) throws IOException;

        byte[] transceive(byte[] apdu) throws IOException;

        boolean hasFailed();

        void setFailed(boolean failed);

        int updateUI(int message);
    }

    private Kernel() {
    }
}
