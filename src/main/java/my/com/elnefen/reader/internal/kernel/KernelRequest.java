/*
 * Bundles a header, a body and a list of chunks, built through create(). A null or empty list
 * becomes a fresh ArrayList, so chunks is never null.
 */
package my.com.elnefen.reader.internal.kernel;

import java.util.ArrayList;
import java.util.List;

class KernelRequest {
    final byte[] header;
    final byte[] body;
    final List<byte[]> chunks;

    private KernelRequest(byte[] header, byte[] body, List<byte[]> list) {
        this.header = header;
        this.body = body;
        this.chunks = list == null ? new ArrayList<>() : list;
    }

    static KernelRequest create(byte[] header, byte[] body, List<byte[]> list) {
        try {
            boolean empty = true;
            // A non-empty list is kept by reference, so later changes the caller makes to it show
            // up in chunks.
            if (list != null && list.size() != 0) {
                empty = false;
            }
            return new KernelRequest(header, body, empty ? null : list);
        } catch (ApplicationConfiguration$Exception e) {
            return null;
        }
    }
}
