// Stand-in for the Mastercard contactless terminal library (com.mastercard.terminalsdk), which is not served;
// an EMV tag: id, format, length range and name.
package com.mastercard.terminalsdk.emv;

public class Tag {
    public enum Format { b }

    private final int id;
    private final Format format;
    private final int minLength;
    private final int maxLength;
    private final String name;

    public Tag(int id, Format format, int minLength, int maxLength, String name) {
        this.id = id;
        this.format = format;
        this.minLength = minLength;
        this.maxLength = maxLength;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    /** Whether a value of this length fits the tag's length range. */
    public boolean accepts(int length) {
        return length >= minLength && length <= maxLength;
    }

    @Override
    public String toString() {
        return name + "(" + Integer.toHexString(id).toUpperCase() + ", " + format + ")";
    }
}
