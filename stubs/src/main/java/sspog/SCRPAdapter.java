// Stand-in for the attestation service library's SCRP adapter interface (sspog.SCRPAdapter), not served.
// The members are the ones my.com.elnefen.sspog.ScrpAdapterStub implements.
package sspog;

public interface SCRPAdapter {
    int b(int i, byte[] b);

    byte[] b(byte[] b);

    byte[] c();

    int t(boolean b);

    byte[] t(byte[] b);

    int t(byte[] b, byte[] b1, byte[] b2);

    boolean a();

    int a(boolean b);

    int a(byte[] a, byte[] b, byte[] c, byte[] d, byte[] e);

    byte[] t();

    int a(byte[] b);

    int h(byte[] e, byte[] ek);

    byte[] h(boolean b);

    byte[] s();

    SCRPInfo b();

    void d();
}
