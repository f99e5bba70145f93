/*
 * Message with six fields (two strings, an enum, an optional string, a byte string and a 64-bit
 * integer) that reads and writes the protobuf wire format. PARSER hands input to the stream
 * constructor, which fills fields and sets one has-bit per field in bitField0_. writeTo and
 * getSerializedSize emit only fields whose bit is set, in field-number order, then any unknown
 * fields. String fields are held as either String or ByteString and converted lazily in whichever
 * direction is asked for. Descriptor and accessor lookups rely on Pb having been initialized.
 */
package com.fenrenix.push.service.pb;

public final
class PbMsg extends
        com.fenrenix.protobuf.GeneratedMessage
        implements PbMsgOrBuilder {

    /**
     * Used when a builder produces the message; it takes over the builder's unknown field set.
     */
    PbMsg(
            com.fenrenix.protobuf.GeneratedMessage.Builder<?> builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    /**
     * Skips field setup; it is called only by the static block, which then runs initFields on the
     * result.
     */
    private PbMsg(boolean noInit) {
        this.unknownFields =
                com.fenrenix.protobuf.UnknownFieldSet.getDefaultInstance();
    }

    /**
     * Shared empty message: fields at their defaults and no has-bits set, so isInitialized returns
     * false for it.
     */
    private static final PbMsg defaultInstance;

    public static PbMsg getDefaultInstance() {
        return defaultInstance;
    }

    public PbMsg getDefaultInstanceForType() {
        return defaultInstance;
    }

    /**
     * Fields whose tag or enum value this class does not recognize, kept so that writing the
     * message out again preserves them.
     */
    private final com.fenrenix.protobuf.UnknownFieldSet unknownFields;

    @Override
    public final com.fenrenix.protobuf.UnknownFieldSet getUnknownFields() {
        return this.unknownFields;
    }

    /**
     * Reads tag/value pairs until end of input (tag 0) or an end-group tag that parseUnknownField
     * rejects. A tag packs field number and wire type as number*8+type, so 10 is field 1
     * length-delimited and 48 is field 6 varint. A field that appears twice keeps its last value.
     */
    PbMsg(
            com.fenrenix.protobuf.CodedInputStream input,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        // Defaults go in first, so absent fields read as empty strings, UNKNOWN, empty bytes or 0.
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
                    // Any unmatched tag, including a known field number sent with a different wire
                    // type, is kept in unknownFields.
                    default: {
                        if (!parseUnknownField(input, unknownFields,
                                extensionRegistry, tag)) {
                            done = true;
                        }
                        break;
                    }
                    case 10: {
                        bitField0_ |= 0x00000001;
                        id_ = input.readBytes();
                        break;
                    }
                    case 18: {
                        bitField0_ |= 0x00000002;
                        app_ = input.readBytes();
                        break;
                    }
                    case 24: {
                        // An enum number that valueOf does not recognize is moved to the unknown
                        // fields under number 3, and hasTp stays false. For example, raw value 7
                        // leaves tp_ as UNKNOWN.
                        int rawValue = input.readEnum();
                        com.fenrenix.push.service.pb.PbMsgType value = com.fenrenix.push.service.pb.PbMsgType.valueOf(rawValue);
                        if (value == null) {
                            unknownFields.mergeVarintField(3, rawValue);
                        } else {
                            bitField0_ |= 0x00000004;
                            tp_ = value;
                        }
                        break;
                    }
                    case 34: {
                        bitField0_ |= 0x00000008;
                        desc_ = input.readBytes();
                        break;
                    }
                    case 42: {
                        bitField0_ |= 0x00000010;
                        d_ = input.readBytes();
                        break;
                    }
                    case 48: {
                        bitField0_ |= 0x00000020;
                        ct_ = input.readInt64();
                        break;
                    }
                }
            }
        } catch (com.fenrenix.protobuf.InvalidProtocolBufferException e) {
            // Attaching this half-built message lets callers see what was read before the failure.
            throw e.setUnfinishedMessage(this);
        } catch (java.io.IOException e) {
            // Other I/O errors are rewrapped so callers only have to handle one exception type.
            throw new com.fenrenix.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this);
        } finally {
            // Runs on success and on failure, so the unfinished message attached above still
            // carries the unknown fields read so far.
            this.unknownFields = unknownFields.build();
            makeExtensionsImmutable();
        }
    }

    public static final com.fenrenix.protobuf.Descriptors.Descriptor
    getDescriptor() {
        return com.fenrenix.push.service.pb.Pb.msgDescriptor;
    }

    /**
     * Binds reflective accessors for PbMsg and PbMsgBuilder on first use and reuses them
     * afterwards.
     */
    protected FieldAccessorTable
    internalGetFieldAccessorTable() {
        return com.fenrenix.push.service.pb.Pb.msgAccessorTable.ensureFieldAccessorsInitialized(
                com.fenrenix.push.service.pb.PbMsg.class, com.fenrenix.push.service.pb.PbMsgBuilder.class);
    }

    /**
     * Shared parser that every static parseFrom and parseDelimitedFrom overload below delegates
     * to.
     */
    public static com.fenrenix.protobuf.Parser<PbMsg> PARSER =
            new com.fenrenix.push.service.pb.PbMsgParser();

    @Override
    public com.fenrenix.protobuf.Parser<PbMsg> getParserForType() {
        return PARSER;
    }

    /**
     * One presence bit per field: 0x01 id, 0x02 app, 0x04 tp, 0x08 desc, 0x10 d, 0x20 ct. Only the
     * bit decides whether a field is written, not whether its value differs from the default.
     */
    int bitField0_;
    public static final int ID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString; getId and getIdBytes swap it to whichever form was
     * last requested.
     */
    java.lang.Object id_;

    public boolean hasId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    /**
     * Caches the decoded String only when the bytes are valid UTF-8. Malformed bytes are decoded
     * again on each call, and the original bytes stay in place for writing.
     */
    public java.lang.String getId() {
        java.lang.Object ref = id_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            com.fenrenix.protobuf.ByteString bs =
                    (com.fenrenix.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                id_ = s;
            }
            return s;
        }
    }

    /**
     * Encodes a cached String to UTF-8 and keeps the ByteString, so the size and write passes
     * reuse it instead of encoding twice.
     */
    public com.fenrenix.protobuf.ByteString
    getIdBytes() {
        java.lang.Object ref = id_;
        if (ref instanceof java.lang.String) {
            com.fenrenix.protobuf.ByteString b =
                    com.fenrenix.protobuf.ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            id_ = b;
            return b;
        } else
            return (com.fenrenix.protobuf.ByteString) ref;
    }

    public static final int APP_FIELD_NUMBER = 2;
    java.lang.Object app_;

    public boolean hasApp() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * Same lazy String/ByteString caching as getId, applied to app_.
     */
    public java.lang.String getApp() {
        java.lang.Object ref = app_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            com.fenrenix.protobuf.ByteString bs =
                    (com.fenrenix.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                app_ = s;
            }
            return s;
        }
    }

    public com.fenrenix.protobuf.ByteString
    getAppBytes() {
        java.lang.Object ref = app_;
        if (ref instanceof java.lang.String) {
            com.fenrenix.protobuf.ByteString b =
                    com.fenrenix.protobuf.ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            app_ = b;
            return b;
        } else
            return (com.fenrenix.protobuf.ByteString) ref;
    }

    public static final int TP_FIELD_NUMBER = 3;
    /**
     * The parse constructor and default instance start it at UNKNOWN; parsing replaces it only
     * with a recognized value.
     */
    com.fenrenix.push.service.pb.PbMsgType tp_;

    public boolean hasTp() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    public com.fenrenix.push.service.pb.PbMsgType getTp() {
        return tp_;
    }

    public static final int DESC_FIELD_NUMBER = 4;
    java.lang.Object desc_;

    public boolean hasDesc() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    /**
     * Same lazy caching as getId; desc is the one string field that isInitialized does not
     * require.
     */
    public java.lang.String getDesc() {
        java.lang.Object ref = desc_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        } else {
            com.fenrenix.protobuf.ByteString bs =
                    (com.fenrenix.protobuf.ByteString) ref;
            java.lang.String s = bs.toStringUtf8();
            if (bs.isValidUtf8()) {
                desc_ = s;
            }
            return s;
        }
    }

    public com.fenrenix.protobuf.ByteString
    getDescBytes() {
        java.lang.Object ref = desc_;
        if (ref instanceof java.lang.String) {
            com.fenrenix.protobuf.ByteString b =
                    com.fenrenix.protobuf.ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            desc_ = b;
            return b;
        } else
            return (com.fenrenix.protobuf.ByteString) ref;
    }

    public static final int D_FIELD_NUMBER = 5;
    /**
     * Raw bytes with no String conversion; the parse constructor and default instance start it as
     * ByteString.EMPTY.
     */
    com.fenrenix.protobuf.ByteString d_;

    public boolean hasD() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    public com.fenrenix.protobuf.ByteString getD() {
        return d_;
    }

    public static final int CT_FIELD_NUMBER = 6;
    long ct_;

    public boolean hasCt() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    public long getCt() {
        return ct_;
    }

    /**
     * Sets the defaults without touching bitField0_, so the has* methods still report false for
     * these values.
     */
    private void initFields() {
        id_ = "";
        app_ = "";
        tp_ = com.fenrenix.push.service.pb.PbMsgType.UNKNOWN;
        desc_ = "";
        d_ = com.fenrenix.protobuf.ByteString.EMPTY;
        ct_ = 0L;
    }

    /**
     * Cache for isInitialized: -1 means not yet computed, 0 means a required field is missing, 1
     * means complete.
     */
    private byte memoizedIsInitialized = -1;

    /**
     * Requires id, app, tp, d and ct; desc is not checked. For example, a message parsed with
     * everything except ct returns false and caches 0.
     */
    public final boolean isInitialized() {
        byte isInitialized = memoizedIsInitialized;
        if (isInitialized != -1) return isInitialized == 1;

        if (!hasId()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasApp()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasTp()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasD()) {
            memoizedIsInitialized = 0;
            return false;
        }
        if (!hasCt()) {
            memoizedIsInitialized = 0;
            return false;
        }
        memoizedIsInitialized = 1;
        return true;
    }

    /**
     * Computes the size first so it is memoized. The string getters it calls also leave id_, app_
     * and desc_ as ByteStrings, which the writes below reuse.
     */
    public void writeTo(com.fenrenix.protobuf.CodedOutputStream output)
            throws java.io.IOException {
        getSerializedSize();
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            output.writeBytes(1, getIdBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            output.writeBytes(2, getAppBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            output.writeEnum(3, tp_.getNumber());
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            output.writeBytes(4, getDescBytes());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            output.writeBytes(5, d_);
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            output.writeInt64(6, ct_);
        }
        // Unknown fields are written after all known fields.
        getUnknownFields().writeTo(output);
    }

    /**
     * -1 means not yet computed; once set, the value is returned without looking at the fields
     * again.
     */
    private int memoizedSerializedSize = -1;

    /**
     * Sums tag plus payload for each set field, then adds the unknown fields. For example, id "ab"
     * costs 1 tag byte, 1 length byte and 2 data bytes, 4 in all. A ct of 300 costs 1 tag byte
     * plus a 2-byte varint, 3 in all, while any negative ct takes a 10-byte varint.
     */
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (((bitField0_ & 0x00000001) == 0x00000001)) {
            size += com.fenrenix.protobuf.CodedOutputStream
                    .computeBytesSize(1, getIdBytes());
        }
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
            size += com.fenrenix.protobuf.CodedOutputStream
                    .computeBytesSize(2, getAppBytes());
        }
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
            size += com.fenrenix.protobuf.CodedOutputStream
                    .computeEnumSize(3, tp_.getNumber());
        }
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
            size += com.fenrenix.protobuf.CodedOutputStream
                    .computeBytesSize(4, getDescBytes());
        }
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
            size += com.fenrenix.protobuf.CodedOutputStream
                    .computeBytesSize(5, d_);
        }
        if (((bitField0_ & 0x00000020) == 0x00000020)) {
            size += com.fenrenix.protobuf.CodedOutputStream
                    .computeInt64Size(6, ct_);
        }
        size += getUnknownFields().getSerializedSize();
        memoizedSerializedSize = size;
        return size;
    }

    private static final long serialVersionUID = 0L;

    /**
     * Java serialization uses the replacement object supplied by the base class.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace() throws java.io.ObjectStreamException {
        return super.writeReplace();
    }

    /**
     * Each parseFrom overload hands its input to PARSER, some also passing an extension registry.
     */
    public static com.fenrenix.push.service.pb.PbMsg parseFrom(
            com.fenrenix.protobuf.ByteString data)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static com.fenrenix.push.service.pb.PbMsg parseFrom(
            com.fenrenix.protobuf.ByteString data,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static com.fenrenix.push.service.pb.PbMsg parseFrom(byte[] data)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data);
    }

    public static com.fenrenix.push.service.pb.PbMsg parseFrom(
            byte[] data,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(data, extensionRegistry);
    }

    public static com.fenrenix.push.service.pb.PbMsg parseFrom(
            java.io.InputStream input)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static com.fenrenix.push.service.pb.PbMsg parseFrom(
            java.io.InputStream input,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    /**
     * Delegates the length-prefixed form to PARSER.
     */
    public static com.fenrenix.push.service.pb.PbMsg parseDelimitedFrom(java.io.InputStream input)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input);
    }

    public static com.fenrenix.push.service.pb.PbMsg parseDelimitedFrom(
            java.io.InputStream input,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static com.fenrenix.push.service.pb.PbMsg parseFrom(
            com.fenrenix.protobuf.CodedInputStream input)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(input);
    }

    public static com.fenrenix.push.service.pb.PbMsg parseFrom(
            com.fenrenix.protobuf.CodedInputStream input,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        return PARSER.parseFrom(input, extensionRegistry);
    }

    public static PbMsgBuilder newBuilder() {
        return com.fenrenix.push.service.pb.PbMsgBuilder.create();
    }

    @Override
    public PbMsgBuilder newBuilderForType() {
        return newBuilder();
    }

    /**
     * Starts a builder with the prototype's fields merged in; toBuilder uses this to copy the
     * current message.
     */
    public static PbMsgBuilder newBuilder(com.fenrenix.push.service.pb.PbMsg prototype) {
        return newBuilder().mergeFrom(prototype);
    }

    @Override
    public PbMsgBuilder toBuilder() {
        return newBuilder(this);
    }

    /**
     * Creates a builder attached to a parent builder, which the base class uses for nested
     * building.
     */
    @Override
    protected PbMsgBuilder newBuilderForType(
            com.fenrenix.protobuf.GeneratedMessage.BuilderParent parent) {
        return new PbMsgBuilder(parent);
    }

    static {
        // The default instance comes from the setup-skipping constructor and then gets field
        // defaults; its has-bits all stay clear.
        defaultInstance = new PbMsg(true);
        defaultInstance.initFields();
    }

}
