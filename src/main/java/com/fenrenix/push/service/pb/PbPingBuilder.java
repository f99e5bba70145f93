/*
 * Builds PbPing messages: seq and ct, each with a presence bit. Setters set the value and bit and
 * call onChanged, and buildPartial copies values and bits into a new PbPing. build additionally
 * requires seq. mergeFrom copies only the fields present on the other message, and the stream form
 * merges whatever was parsed before a failure, then rethrows.
 */
package com.fenrenix.push.service.pb;

/**
 * Mutable builder for PbPing. seq is required by build(); ct is optional.
 */
public final
class PbPingBuilder extends
        com.fenrenix.protobuf.GeneratedMessage.Builder<PbPingBuilder>
        implements PbPingOrBuilder {

    public static final com.fenrenix.protobuf.Descriptors.Descriptor
    getDescriptor() {
        return com.fenrenix.push.service.pb.Pb.pingDescriptor;
    }

    protected com.fenrenix.protobuf.GeneratedMessage.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // Binds the accessor table to PbPing and this builder on first use.
        return Pb.pingAccessorTable.ensureFieldAccessorsInitialized(
                com.fenrenix.push.service.pb.PbPing.class, com.fenrenix.push.service.pb.PbPingBuilder.class);
    }

    private PbPingBuilder() {
    }

    /**
     * GeneratedMessage.BuilderParent is protected, so a builder outside PbPing cannot name it. PbPing is
     * never a field of another message, so there is no parent to tell of changes.
     */
    PbPingBuilder(Object parent) {
    }

    static PbPingBuilder create() {
        return new PbPingBuilder();
    }

    public PbPingBuilder clear() {
        // super.clear() drops unknown fields; both values go back to 0 and both bits are cleared.
        super.clear();
        seq_ = 0L;
        ct_ = 0L;
        bitField0_ = 0;
        return this;
    }

    public PbPingBuilder clone() {
        // Goes through buildPartial, so a builder without seq can still be cloned.
        return create().mergeFrom(buildPartial());
    }

    public com.fenrenix.protobuf.Descriptors.Descriptor
    getDescriptorForType() {
        return com.fenrenix.push.service.pb.Pb.pingDescriptor;
    }

    public com.fenrenix.push.service.pb.PbPing getDefaultInstanceForType() {
        return com.fenrenix.push.service.pb.PbPing.getDefaultInstance();
    }

    /**
     * Throws when seq is unset.
     */
    public com.fenrenix.push.service.pb.PbPing build() {
        com.fenrenix.push.service.pb.PbPing result = buildPartial();
        // Presence counts, not value: seq explicitly set to 0 passes, while a builder with only ct
        // set throws.
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    public com.fenrenix.push.service.pb.PbPing buildPartial() {
        com.fenrenix.push.service.pb.PbPing result = new com.fenrenix.push.service.pb.PbPing(this);
        result.seq_ = seq_;
        result.ct_ = ct_;
        // Copying the bits makes the message's hasSeq and hasCt match this builder.
        result.bitField0_ = bitField0_;
        onBuilt();
        return result;
    }

    public PbPingBuilder mergeFrom(com.fenrenix.protobuf.Message other) {
        if (other instanceof com.fenrenix.push.service.pb.PbPing) {
            // Any other message type falls back to the base class's generic merge.
            return mergeFrom((com.fenrenix.push.service.pb.PbPing) other);
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    public PbPingBuilder mergeFrom(com.fenrenix.push.service.pb.PbPing other) {
        // The default instance has nothing set, so merging it is skipped.
        if (other == com.fenrenix.push.service.pb.PbPing.getDefaultInstance()) return this;
        if (other.hasSeq()) {
            // Present fields go through the setters, each of which calls onChanged; unknown fields
            // are merged after them.
            setSeq(other.getSeq());
        }
        if (other.hasCt()) {
            setCt(other.getCt());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
    }

    public final boolean isInitialized() {
        // Only seq is required; ct may stay unset.
        return hasSeq();
    }

    /**
     * Merges what was read even when parsing fails part way, then rethrows.
     */
    public PbPingBuilder mergeFrom(
            com.fenrenix.protobuf.CodedInputStream input,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        com.fenrenix.push.service.pb.PbPing parsedMessage = null;
        try {
            parsedMessage = com.fenrenix.push.service.pb.PbPing.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.fenrenix.protobuf.InvalidProtocolBufferException e) {
            // Fields read before the failure are merged in the finally block before the exception
            // propagates.
            parsedMessage = (com.fenrenix.push.service.pb.PbPing) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    /**
     * Presence bits: 0x01 seq, 0x02 ct, as in PbPing.
     */
    private int bitField0_;

    private long seq_;

    public boolean hasSeq() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    public long getSeq() {
        return seq_;
    }

    public PbPingBuilder setSeq(long value) {
        bitField0_ |= 0x00000001;
        seq_ = value;
        onChanged();
        return this;
    }

    public PbPingBuilder clearSeq() {
        // Clearing resets both the bit and the value to 0.
        bitField0_ = (bitField0_ & ~0x00000001);
        seq_ = 0L;
        onChanged();
        return this;
    }

    private long ct_;

    public boolean hasCt() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    public long getCt() {
        return ct_;
    }

    public PbPingBuilder setCt(long value) {
        // ct uses presence bit 0x02.
        bitField0_ |= 0x00000002;
        ct_ = value;
        onChanged();
        return this;
    }

    public PbPingBuilder clearCt() {
        bitField0_ = (bitField0_ & ~0x00000002);
        ct_ = 0L;
        onChanged();
        return this;
    }
}
