/*
 * Holds a byte payload, an extra byte array, a title, an index and three flags, with getters but
 * no setters. Instances come from the nested Builder: create() gives an empty builder, chained
 * setters store one field each, and build() copies them into a new object. Any field left unset
 * keeps the Java default of null, 0 or false.
 */
package my.com.elnefen.reader.internal.kernel;

public class KernelDelegateParam {
    private byte[] data, extra;
    private String title;
    private int index;
    private boolean enabled, secure, cancellable;

    /**
     * Private, so the only way to get an instance is Builder.build().
     */
    private KernelDelegateParam() {
    }

    public byte[] getData() {
        return data;
    }

    public String getTitle() {
        return title;
    }

    public byte[] getExtra() {
        return extra;
    }

    public int getIndex() {
        return index;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSecure() {
        return secure;
    }

    public boolean isCancellable() {
        return cancellable;
    }

    public static class Builder {
        private byte[] data, extra;
        private String title;
        private int index;
        private boolean enabled, secure, cancellable;

        private Builder() {
        }

        public static Builder create() {
            return new Builder();
        }

        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setEnabled(boolean kek) {
            this.enabled = kek;
            return this;
        }

        public Builder setSecure(boolean secure) {
            this.secure = secure;
            return this;
        }

        public Builder setExtra(byte[] extra) {
            this.extra = extra;
            return this;
        }

        public Builder setCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        public Builder setIndex(int index) {
            this.index = index;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current fields, so one builder can
         * produce several objects. Arrays are shared by reference, so changing one after build
         * changes it in every instance built from it.
         */
        public KernelDelegateParam build() {
            KernelDelegateParam kernelDelegateParam = new KernelDelegateParam();
            kernelDelegateParam.title = this.title;
            kernelDelegateParam.index = this.index;
            kernelDelegateParam.data = this.data;
            kernelDelegateParam.extra = this.extra;
            kernelDelegateParam.enabled = this.enabled;
            kernelDelegateParam.secure = this.secure;
            kernelDelegateParam.cancellable = this.cancellable;
            return kernelDelegateParam;
        }

    }
}
