/*
 * Holds the service set, UUIDs and buffer size that a Bluetooth LE connection uses. Instances are
 * created only through a builder, which rejects a missing service set, a missing read, write,
 * power or connection UUID, or a negative buffer size. After build, the values are only read
 * through getters.
 */
package my.com.elnefen.SSMobileReaderEngine.integration.internal.helper;

import androidx.annotation.NonNull;

import java.util.Set;
import java.util.UUID;

public class BluetoothBLEFields {

    private Set<UUID> serviceUuids;
    private UUID readUuid;
    private UUID writeUuid;
    private UUID powerUuid;
    private UUID connUuid;
    private int maxCharacteristicBuffer;

    /**
     * Collects values with chained setters; the service set comes through the constructor and can
     * be replaced later with setServiceUuids.
     */
    public static class BluetoothBLEFieldsBuilder {

        private Set<UUID> serviceUuids;
        private UUID readUuid;
        private UUID writeUuid;
        private UUID powerUuid;
        private UUID connUuid;
        private int maxCharacteristicBuffer;

        public BluetoothBLEFieldsBuilder(@NonNull Set<UUID> serviceUuids) {

            // Stores the set reference, not a copy, so later changes to the caller's set show up
            // in the built object.
            this.serviceUuids = serviceUuids;
        }

        /**
         * Checks run in field order, so the first missing value decides the exception message. A
         * maxCharacteristicBuffer that was never set stays 0, which passes the check.
         */
        public BluetoothBLEFields build() {

            if (this.serviceUuids == null)
                throw new IllegalArgumentException("serviceUUID must be set");

            if (this.readUuid == null)
                throw new IllegalArgumentException("readUUID must be set");

            if (this.writeUuid == null)
                throw new IllegalArgumentException("writeUUID must be set");

            if (this.powerUuid == null)
                throw new IllegalArgumentException("powerUUID must be set");

            if (this.connUuid == null)
                throw new IllegalArgumentException("connUUID must be set");

            if (this.maxCharacteristicBuffer < 0)
                throw new IllegalArgumentException("maxCharacteristicBuffer shouldn't be negative");

            return new BluetoothBLEFields(serviceUuids, readUuid, writeUuid,
                    powerUuid, connUuid, maxCharacteristicBuffer);
        }

        public BluetoothBLEFieldsBuilder setConnUuid(@NonNull UUID connUuid) {

            this.connUuid = connUuid;
            return this;
        }

        public BluetoothBLEFieldsBuilder setMaxCharacteristicBuffer(int maxCharacteristicBuffer) {

            this.maxCharacteristicBuffer = maxCharacteristicBuffer;
            return this;
        }

        public BluetoothBLEFieldsBuilder setPowerUuid(@NonNull UUID powerUuid) {

            this.powerUuid = powerUuid;
            return this;
        }

        public BluetoothBLEFieldsBuilder setReadUuid(@NonNull UUID readUuid) {

            this.readUuid = readUuid;
            return this;
        }

        public BluetoothBLEFieldsBuilder setServiceUuids(@NonNull Set<UUID> serviceUuids) {

            this.serviceUuids = serviceUuids;
            return this;
        }

        public BluetoothBLEFieldsBuilder setWriteUuid(@NonNull UUID writeUuid) {

            this.writeUuid = writeUuid;
            return this;
        }
    }

    /**
     * Leaves every UUID except the service set null and the buffer size 0; build does not call it.
     */
    private BluetoothBLEFields(@NonNull Set<UUID> serviceUuids) {

        this.serviceUuids = serviceUuids;
    }

    /**
     * Called only by build, after its checks have passed.
     */
    private BluetoothBLEFields(@NonNull Set<UUID> serviceUuids, @NonNull UUID readUuid,
                               @NonNull UUID writeUuid, @NonNull UUID powerUuid,
                               @NonNull UUID connUuid, int maxCharacteristicBuffer) {

        this.serviceUuids = serviceUuids;
        this.readUuid = readUuid;
        this.writeUuid = writeUuid;
        this.powerUuid = powerUuid;
        this.connUuid = connUuid;
        this.maxCharacteristicBuffer = maxCharacteristicBuffer;
    }

    public UUID getConnUuid() {

        return connUuid;
    }

    public int getMaxCharacteristicBuffer() {

        return maxCharacteristicBuffer;
    }

    public UUID getPowerUuid() {

        return powerUuid;
    }

    public UUID getReadUuid() {

        return readUuid;
    }

    /**
     * Returns the stored set itself, so callers can change its contents.
     */
    public Set<UUID> getServiceUuids() {

        return this.serviceUuids;
    }

    public UUID getWriteUuid() {

        return writeUuid;
    }
}
