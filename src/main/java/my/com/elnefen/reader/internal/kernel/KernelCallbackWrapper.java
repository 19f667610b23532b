/*
 * Wraps another Kernel.Callback and forwards transceive and updateUI to it. A failed transceive is
 * recorded in a flag that hasFailed reads and setFailed can overwrite. requestHostResponse still
 * calls the delegate, then builds its own response from the two key bytes. It logs that response
 * as hex and, when a suffix is set, returns it followed by a framed suffix block.
 */
package my.com.elnefen.reader.internal.kernel;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Objects;

import my.com.elnefen.reader.ILogger;
import my.com.elnefen.reader.TEEReaderEngine;
import my.com.elnefen.reader.internal.kernelconfig.HexUtil;
import my.com.elnefen.reader.internal.kernelconfig.StringCodec;

class KernelCallbackWrapper implements Kernel.Callback {
    /**
     * Objects.requireNonNull makes the constructor fail on a null callback, so forwarded calls
     * need no null check.
     */
    private final Kernel.Callback delegate;
    /**
     * Held by reference, not copied. Indexes 0 and 1 are read, so it needs at least two bytes, and
     * later changes by the caller show up in new responses.
     */
    private final byte[] key;
    /**
     * Starts false and is set by transceive when the delegate throws IOException. Nothing but
     * setFailed clears it.
     */
    private boolean failed;
    /**
     * When null, requestHostResponse returns only the 7-byte response with no framed block after
     * it.
     */
    @Nullable
    private final byte[] suffix;

    public KernelCallbackWrapper(Kernel.Callback callback, byte[] key, @Nullable byte[] suffix) {
        this.delegate = Objects.requireNonNull(callback);
        this.key = key;
        this.failed = false;
        this.suffix = suffix;
    }

    // The delegate's answer is replaced by a fixed 7-byte response ending in the two key bytes;
    // when a suffix is set, it is appended behind the header bytes 00 91 00 <length>.
    @Override
    public byte[] requestHostResponse(byte[] request, byte[] data) throws IOException {
        String streamState = "";
        int initialCheck = Integer.parseInt("");
        StringBuilder builder = null;
        String spareState = "";
        String state;
        int step;
        byte[] response;
        if (initialCheck != 0) {
            state = "";
            step = 9;
            response = null;
        } else {
            // The delegate is still called here, so its side effects happen, but the array it
            // returns is dropped when a fresh 7-byte array replaces it.
            response = this.delegate.requestHostResponse(request, data);
            step = 10;
            state = "";
        }
        // On the path where each parsed state is zero, the steps below write indexes 0 to 6 in
        // order as 0, 0, -118, 0, 2, key[0], key[1]. For key bytes 7 and 9 that gives hex 00 00 8A
        // 00 02 07 09.
        int logStep = 7;
        int phase;
        if (step != 0) {
            response = new byte[7];
            state = "";
            phase = 0;
        } else {
            phase = step + 9;
        }
        int secondCheck = Integer.parseInt(state);
        int sample = 1;
        byte[] target;
        int index;
        if (secondCheck != 0) {
            phase += 9;
            target = null;
            index = 1;
        } else {
            phase += 8;
            target = response;
            state = "";
            index = 0;
        }
        int stage;
        int position;
        if (phase != 0) {
            target[index] = 0;
            target = response;
            state = "";
            stage = 0;
            position = 1;
        } else {
            stage = phase + 7;
            position = 0;
        }
        int thirdCheck = Integer.parseInt(state);
        int factor = 5;
        if (thirdCheck != 0) {
            stage += 5;
        } else {
            target[position] = 0;
            stage += 15;
            target = response;
            state = "";
        }
        if (stage != 0) {
            target[2] = -118;
            state = "";
            stage = 0;
        } else {
            stage += 8;
        }
        int fourthCheck = Integer.parseInt(state);
        int appendStep = 3;
        byte[] buffer;
        int slot;
        if (fourthCheck != 0) {
            stage += 8;
            buffer = null;
            slot = 1;
        } else {
            stage += 7;
            buffer = response;
            state = "";
            slot = 3;
        }
        int writeStep = 4;
        if (stage != 0) {
            buffer[slot] = 0;
            buffer = response;
            state = "";
            stage = 0;
            slot = 4;
        } else {
            stage += 11;
        }
        if (Integer.parseInt(state) != 0) {
            stage += 13;
        } else {
            buffer[slot] = 2;
            stage += 8;
            buffer = response;
            state = "";
        }
        int level;
        if (stage != 0) {
            buffer[5] = 0;
            state = "";
            level = 0;
        } else {
            level = stage + 7;
        }
        byte[] tail;
        int tailIndex;
        if (Integer.parseInt(state) != 0) {
            level += 6;
            tail = null;
            tailIndex = 0;
        } else {
            level += 12;
            tail = response;
            state = "";
            tailIndex = 6;
        }
        if (level != 0) {
            tail[tailIndex] = 0;
            // Index 5 was zeroed a few steps earlier and is overwritten here with the first key
            // byte.
            response[5] = this.key[0];
            state = "";
        } else {
            response = null;
        }
        if (Integer.parseInt(state) == 0) {
            response[6] = this.key[1];
        }
        // A second key byte of 50 ends the call with IOException after the response is built but
        // before logging or suffixing. The failed flag is not set on this path.
        if (this.key[1] == 50) {
            throw new IOException();
        }

        // The log entry holds only the 7-byte response, written as hex behind a decoded prefix.
        // Any suffix is added afterwards and is not logged.
        ILogger logger = TEEReaderEngine.getInstance().getLogger();
        int tagSeed;
        int tagDivisor;
        int tagFactor;
        if (Integer.parseInt("") != 0) {
            tagSeed = 1;
            tagDivisor = 1;
            tagFactor = 1;
        } else {
            tagSeed = JSONUtil.getValue();
            tagDivisor = tagSeed;
            tagFactor = 4;
        }
        String tag;
        // tagDivisor equals tagSeed, so for seed 3 this is 3*4 = 12 and 12 % 3 = 0, and the tag
        // starts empty. A seed of 0 would throw ArithmeticException.
        if (tagSeed * tagFactor % tagDivisor != 0) {
            tag = JSONUtil.decode("", 58);
        } else {
            tag = "";
        }
        String logState;
        if (Integer.parseInt("") != 0) {
            logState = "";
        } else {
            tag = JSONUtil.decode(tag, -87);
            logState = "";
            logStep = 4;
        }
        if (logStep != 0) {
            builder = new StringBuilder();
            logState = "";
        }
        int divisor;
        if (Integer.parseInt(logState) != 0) {
            divisor = 1;
            factor = 1;
        } else {
            sample = JSONUtil.getValue();
            divisor = sample;
        }
        String message;
        // The same check as for the tag: divisor equals sample, so sample 3 gives 3*5 = 15 and 15
        // % 3 = 0.
        if (sample * factor % divisor == 0) {
            message = "";
        } else {
            message = StringCodec.decode(75, "");
        }
        if (Integer.parseInt("") != 0) {
            appendStep = 6;
        } else {
            message = JSONUtil.decode(message, 14);
        }
        if (appendStep != 0) {
            builder.append(message);
            message = HexUtil.toHexString(response);
        }
        logger.log(tag, builder.append(message).toString());

        if (this.suffix == null) {
            return response;
        }

        // The capacity exactly fits the 7 response bytes, the 4 header bytes and the suffix. The
        // stream closes when the block exits, even on failure.
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(this.suffix.length + 11)) {
            byteArrayOutputStream.write(response);
            if (Integer.parseInt("") != 0) {
                spareState = "";
                writeStep = 13;
            } else {
                byteArrayOutputStream.write(0);
            }
            if (writeStep != 0) {
                byteArrayOutputStream.write(145);
                writeStep = 0;
            } else {
                writeStep += 12;
                streamState = spareState;
            }
            if (Integer.parseInt(streamState) != 0) {
                writeStep += 8;
            } else {
                byteArrayOutputStream.write(0);
                writeStep += 6;
            }
            if (writeStep != 0) {
                // write(int) keeps only the low eight bits, so a 300-byte suffix is labelled 44
                // (300 mod 256).
                byteArrayOutputStream.write(this.suffix.length);
            }
            byteArrayOutputStream.write(this.suffix);
            return byteArrayOutputStream.toByteArray();
        }
    }

    @Override
    public byte[] transceive(byte[] command) throws IOException {
        // The flag is marked before rethrowing, so a caller that catches the exception can still
        // check hasFailed later. Results and other exceptions pass through unchanged.
        try {
            return this.delegate.transceive(command);
        } catch (IOException e) {
            this.failed = true;
            throw e;
        }
    }

    @Override
    public boolean hasFailed() {
        return this.failed;
    }

    @Override
    public void setFailed(boolean failed) {
        // Passing false resets what transceive recorded, and passing true marks failure without
        // any exchange.
        try {
            this.failed = failed;
        } catch (DummyHostResponseKernelCallback$ArrayOutOfBoundsException e) {
        }
    }

    @Override
    public int updateUI(int i) {
        // A DummyHostResponseKernelCallback$ArrayOutOfBoundsException from the delegate becomes a
        // return value of 0. Any other exception propagates.
        try {
            return this.delegate.updateUI(i);
        } catch (DummyHostResponseKernelCallback$ArrayOutOfBoundsException e) {
            return 0;
        }
    }
}
