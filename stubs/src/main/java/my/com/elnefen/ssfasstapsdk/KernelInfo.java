// Stand-in for the tap-on-phone library's kernel description (my.com.elnefen.ssfasstapsdk.KernelInfo), not served.
package my.com.elnefen.ssfasstapsdk;

public class KernelInfo {
    private final String name;
    private final String version;

    public KernelInfo(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public String getName() { return name; }
    public String getVersion() { return version; }
}
