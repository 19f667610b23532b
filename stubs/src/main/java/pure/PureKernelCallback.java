// Stand-in for the PURE contactless kernel's callback interface (pure.PureKernelCallback, JNI side), which is not
// in the tree: the kernel's card link and UI messages.
package pure;

import java.io.IOException;

public interface PureKernelCallback {
    byte[] exchange(byte[] command) throws IOException;

    int updateUI(int message);
}
