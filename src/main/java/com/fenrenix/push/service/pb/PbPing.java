/*
 * Message with two 64-bit integer fields, seq and ct, that reads and writes the protobuf wire
 * format. PARSER passes input to the parsing constructor, which sets a has-bit in bitField0_ for
 * each field it reads. writeTo and getSerializedSize emit only set fields, followed by unknown
 * fields. isInitialized requires only seq. Descriptor and accessor lookups read Pb's static
 * fields, so Pb must be initialized first.
 */
package com.fenrenix.push.service.pb;

public final
class PbPing extends
        com.fenrenix.protobuf.GeneratedMessage
        implements PbPingOrBuilder {

    /**
     * Used when a builder produces the message; it takes over the builder's unknown field set.
     */
    PbPing(
            com.fenrenix.protobuf.GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Skips field setup; only the static block calls it, and it runs initFields on the result
     * afterwards.
     */
    private PbPing(boolean noInit) {
        this.unknownFields =
                com.fenrenix.protobuf.UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Shared empty message with both values 0 and no has-bits set.
     */
    private static final PbPing defaultInstance;

    public static PbPing getDefaultInstance() {
        return defaultInstance;
    }

    public PbPing getDefaultInstanceForType() {
        return defaultInstance;
    }

    private final com.fenrenix.protobuf.UnknownFieldSet unknownFields;

    @Override
    public final com.fenrenix.protobuf.UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Loops over tags until end of input (tag 0) or an end-group tag. Tags 8 and 16 are fields 1
     * and 2 as varints (number*8+0); the same numbers sent with another wire type go to
     * unknownFields. A repeated field keeps its last value.
     */
    PbPing(
            com.fenrenix.protobuf.CodedInputStream input,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        // Both values start at 0, so an absent field reads as 0.
        initFields();
        int mutable_bitField0_ = 0;
        com.fenrenix.protobuf.UnknownFieldSet.Builder unknownFields =
                com.fenrenix.protobuf.UnknownFieldSet.newBuilder();
        try {
            boolean done = false;
            while (!done) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        done = true;
                        break;
                    default: {
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 8: {
                        bitField0_ |= 0x00000001;
                        seq_ = input.readInt64();
                        break;
                    }
                    case 16: {
                        bitField0_ |= 0x00000002;
                        ct_ = input.readInt64();
                        break;
                    }
                }
            }
        } catch (com.fenrenix.protobuf.InvalidProtocolBufferException e) {
            // Attaching the partly filled message lets callers see what was read before the error.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Other I/O errors are rewrapped as InvalidProtocolBufferException too.
            throw new com.fenrenix.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on both success and failure, so unknown fields read before an error are kept.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final com.fenrenix.protobuf.Descriptors.Descriptor
    getDescriptor() {
        return com.fenrenix.push.service.pb.Pb.pingDescriptor;
    }

    /**
     * Binds reflective accessors for PbPing and PbPingBuilder the first time they are needed.
     */
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return Pb.pingAccessorTable.ensureFieldAccessorsInitialized(
                com.fenrenix.push.service.pb.PbPing.class, com.fenrenix.push.service.pb.PbPingBuilder.class);
    }

    /**
     * Shared parser that every static parse method below delegates to.
     */
    public static com.fenrenix.protobuf.Parser<PbPing> PARSER =
            new com.fenrenix.push.service.pb.PbPingParser();

    @Override
    public com.fenrenix.protobuf.Parser<PbPing> getParserForType() {
        return PARSER;
    }

    /**
     * 0x01 marks seq present and 0x02 marks ct present; a 0 value with its bit set is still
     * written.
     */
    int bitField0_;
    public static final int SEQ_FIELD_NUMBER = 1;
    long seq_;

    public boolean hasSeq() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    public long getSeq() {
        return seq_;
    }

    public static final int CT_FIELD_NUMBER = 2;
    long ct_;

    public boolean hasCt() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    public long getCt() {
        return ct_;
    }

    /**
     * Zeroes both values without touching bitField0_, so hasSeq and hasCt stay false.
     */
    private void initFields() {
        seq_ = 0L;
        ct_ = 0L;
    }

    /**
     * -1 means not yet computed, 0 means seq is missing, 1 means complete.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Requires seq only, so ct may be absent. The default instance returns false because its seq
     * bit is clear.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        if (!hasSeq()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Computes and memoizes the size first, then writes seq and ct if set, then the unknown
     * fields.
     */
    public void writeTo(com.fenrenix.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeInt64(1, seq_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeInt64(2, ct_);
        }
        getUnknownFields().writeTo(output);
    }

    /**
     * -1 until the first call to getSerializedSize; later calls return the stored value.
     */
    private int memoizedSerializedSize = -1;

    /**
     * For example, seq 5 and ct 0 both set cost 1 tag byte and 1 varint byte each, 4 in total. A
     * lone seq of -1 costs 1 + 10 = 11, because negative int64 values take a 10-byte varint.
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += com.fenrenix.protobuf.CodedOutputStream
                    .computeInt64Size(1, seq_);
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += com.fenrenix.protobuf.CodedOutputStream
                    .computeInt64Size(2, ct_);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;

    @java.lang.Override
    protected java.lang.Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    /**
     * Each parseFrom and parseDelimitedFrom overload hands its input to PARSER, some also passing
     * an extension registry.
     */
    public static com.fenrenix.push.service.pb.PbPing parseFrom(
            com.fenrenix.protobuf.ByteString data)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static com.fenrenix.push.service.pb.PbPing parseFrom(
            com.fenrenix.protobuf.ByteString data,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static com.fenrenix.push.service.pb.PbPing parseFrom(byte[] data)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static com.fenrenix.push.service.pb.PbPing parseFrom(
            byte[] data,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static com.fenrenix.push.service.pb.PbPing parseFrom(java.io.InputStream input)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static com.fenrenix.push.service.pb.PbPing parseFrom(
            java.io.InputStream input,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static com.fenrenix.push.service.pb.PbPing parseDelimitedFrom(java.io.InputStream input)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static com.fenrenix.push.service.pb.PbPing parseDelimitedFrom(
            java.io.InputStream input,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static com.fenrenix.push.service.pb.PbPing parseFrom(
            com.fenrenix.protobuf.CodedInputStream input)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static com.fenrenix.push.service.pb.PbPing parseFrom(
            com.fenrenix.protobuf.CodedInputStream input,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static PbPingBuilder newBuilder() {
        return com.fenrenix.push.service.pb.PbPingBuilder.create();
    }

    @Override
    public PbPingBuilder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Returns a builder already holding the prototype's fields; toBuilder relies on this.
     */
    public static PbPingBuilder newBuilder(com.fenrenix.push.service.pb.PbPing prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public PbPingBuilder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Creates a builder attached to a parent builder, which the base class uses for nested
     * building.
     */
    @Override
    protected PbPingBuilder newBuilderForType(
            com.fenrenix.protobuf.GeneratedMessage.BuilderParent parent) {
        return new PbPingBuilder(parent);
    }

    static {
        // Built with the setup-skipping constructor, then given zero values with no has-bits set.
        defaultInstance = new PbPing(true);
        defaultInstance.initFields();
    }

}
