/*
 * Answers every SCRPAdapter call with a fixed value, so code that needs an adapter can run without
 * a real one. The int methods return 0, a() returns false and d() does nothing. Byte-array methods
 * return either an empty array or null depending on the method, and c() throws.
 */
package my.com.elnefen.sspog;

import androidx.annotation.Nullable;

import sspog.SCRPAdapter;
import sspog.SCRPInfo;

/**
 * Stub implementation of {@link SCRPAdapter} that performs no work.
 */
public class ScrpAdapterStub implements SCRPAdapter {


    @Override
    public int b(int i, byte[] b) {
        return 0;
    }

    @Override
    public byte[] b(byte[] b) {
        return new byte[0];
    }

    /**
     * Unlike the other methods, this one throws UnsupportedOperationException instead of returning
     * a value, so a caller that reaches it fails.
     */
    @Override
    public byte[] c() {
        throw new UnsupportedOperationException();
    }

    @Override
    public int t(boolean b) {
        return 0;
    }

    @Override
    public byte[] t(byte[] b) {
        // Returns null rather than an empty array, so callers must check before using the result.
        return null;
    }

    @Override
    public int t(byte[] b, byte[] b1, byte[] b2) {
        return 0;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public int a(boolean b) {
        return 0;
    }

    @Override
    public int a(byte[] a, byte[] b, byte[] c, byte[] d, byte[] e) {
        return 0;
    }

    @Override
    public byte[] t() {
        return null;
    }

    @Override
    public int a(byte[] b) {
        return 0;
    }

    @Override
    public int h(byte[] e, byte[] ek) {
        return 0;
    }

    /**
     * Marked Nullable, but this stub returns an empty array.
     */
    @Override
    @Nullable
    public byte[] h(boolean b) {
        return new byte[0];
    }

    @Override
    public byte[] s() {
        return new byte[0];
    }

    @Override
    public SCRPInfo b() {
        // No SCRPInfo is available from the stub; callers receive null.
        return null;
    }

    @Override
    public void d() {

    }
}
