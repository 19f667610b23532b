/*
 * Holds one kernel's name and version read from the library's KernelInfo. Instances come only from
 * fromKernelInfo, since the constructor is private, and toString is the one way to read them back
 * out.
 */
package my.com.elnefen.ssfasstapwrapper;

import androidx.annotation.NonNull;

import my.com.elnefen.ssfasstapsdk.KernelInfo;

/**
 * Name and version of one kernel in the tap-on-phone library.
 */
public class WrapperKernelInfo {
    private final String name;
    private final String version;

    private WrapperKernelInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }

    static WrapperKernelInfo fromKernelInfo(@NonNull KernelInfo kernelInfo) {
        return new WrapperKernelInfo(kernelInfo.getName(), kernelInfo.getVersion());
    }

    @Override
    public String toString() {
        // When a field is null, string concatenation prints the word null inside the quotes, so
        // the output is name='null' rather than an empty value.
        return "WrapperKernelInfo{name='" + name + "', version='" + version + "'}";
    }
}
