/*
 * Builds PbMsg messages: six fields, each with a presence bit in bitField0_. Setters set a field
 * and its bit, and clear methods reset both. buildPartial copies values and bits into a new PbMsg,
 * and build adds the required-field check. Merging overlays only the fields present on the other
 * message; the stream form parses through PbMsg.PARSER and merges even a partial result. String
 * fields are held as String or ByteString, converted on demand, with the converted form cached.
 */
package com.fenrenix.push.service.pb;

/**
 * Mutable builder for PbMsg. id, app, tp, d and ct are required by build(); desc is optional.
 */
public final
class PbMsgBuilder extends
        com.fenrenix.protobuf.GeneratedMessage.Builder<PbMsgBuilder>
        implements PbMsgOrBuilder {

    /**
     * Same descriptor as getDescriptorForType, taken from Pb.
     */
    public static final com.fenrenix.protobuf.Descriptors.Descriptor
    getDescriptor() {
        return com.fenrenix.push.service.pb.Pb.msgDescriptor;
    }

    protected com.fenrenix.protobuf.GeneratedMessage.FieldAccessorTable
    internalGetFieldAccessorTable() {
        // The accessor table is bound to PbMsg and this builder on first use, which lets the base
        // class reach fields by reflection.
        return com.fenrenix.push.service.pb.Pb.msgAccessorTable.ensureFieldAccessorsInitialized(
                com.fenrenix.push.service.pb.PbMsg.class, com.fenrenix.push.service.pb.PbMsgBuilder.class);
    }

    private PbMsgBuilder() {
    }

    /**
     * GeneratedMessage.BuilderParent is protected, so a builder outside PbMsg cannot name it. PbMsg is
     * never a field of another message, so there is no parent to tell of changes.
     */
    PbMsgBuilder(Object parent) {
    }

    /**
     * The constructor is private, so builders come from here.
     */
    static PbMsgBuilder create() {
        return new PbMsgBuilder();
    }

    /**
     * super.clear() drops unknown fields; then each field returns to its default and all presence
     * bits are zeroed.
     */
    public PbMsgBuilder clear() {
        super.clear();
        id_ = "";
        app_ = "";
        tp_ = com.fenrenix.push.service.pb.PbMsgType.UNKNOWN;
        desc_ = "";
        d_ = com.fenrenix.protobuf.ByteString.EMPTY;
        ct_ = 0L;
        bitField0_ = 0;
        return this;
    }

    public PbMsgBuilder clone() {
        // Goes through buildPartial, so a builder with required fields unset can still be cloned.
        return create().mergeFrom(buildPartial());
    }

    public com.fenrenix.protobuf.Descriptors.Descriptor
    getDescriptorForType() {
        return com.fenrenix.push.service.pb.Pb.msgDescriptor;
    }

    public com.fenrenix.push.service.pb.PbMsg getDefaultInstanceForType() {
        return com.fenrenix.push.service.pb.PbMsg.getDefaultInstance();
    }

    /**
     * Throws when a required field is unset.
     */
    public com.fenrenix.push.service.pb.PbMsg build() {
        // For example, a builder with only id and app set fails isInitialized here and throws.
        com.fenrenix.push.service.pb.PbMsg result = buildPartial();
        if (!result.isInitialized()) {
            throw newUninitializedMessageException(result);
        }
        return result;
    }

    public com.fenrenix.push.service.pb.PbMsg buildPartial() {
        com.fenrenix.push.service.pb.PbMsg result = new com.fenrenix.push.service.pb.PbMsg(this);
        result.id_ = id_;
        result.app_ = app_;
        result.tp_ = tp_;
        result.desc_ = desc_;
        result.d_ = d_;
        result.ct_ = ct_;
        // Copying the bits makes the message's has methods match this builder, so desc stays unset
        // if it was never set.
        result.bitField0_ = bitField0_;
        onBuilt();
        return result;
    }

    public PbMsgBuilder mergeFrom(com.fenrenix.protobuf.Message other) {
        // Any other message type falls back to the base class's generic merge by descriptor.
        if (other instanceof com.fenrenix.push.service.pb.PbMsg) {
            return mergeFrom((com.fenrenix.push.service.pb.PbMsg) other);
        } else {
            super.mergeFrom(other);
            return this;
        }
    }

    /**
     * String fields are copied in whatever form the message holds them, String or bytes.
     */
    public PbMsgBuilder mergeFrom(com.fenrenix.push.service.pb.PbMsg other) {
        // The default instance has no field set, so merging it would change nothing.
        if (other == com.fenrenix.push.service.pb.PbMsg.getDefaultInstance()) return this;
        if (other.hasId()) {
            bitField0_ |= 0x00000001;
            // id, app and desc are copied in raw form with their bits set directly; tp, d and ct
            // go through their setters; onChanged runs once at the end.
            id_ = other.id_;
        }
        if (other.hasApp()) {
            bitField0_ |= 0x00000002;
            app_ = other.app_;
        }
        if (other.hasTp()) {
            setTp(other.getTp());
        }
        if (other.hasDesc()) {
            bitField0_ |= 0x00000008;
            desc_ = other.desc_;
        }
        if (other.hasD()) {
            setD(other.getD());
        }
        if (other.hasCt()) {
            setCt(other.getCt());
        }
        // Unknown fields of the other message are kept too, so fields this message does not
        // declare survive a merge.
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
    }

    public final boolean isInitialized() {
        // Every field but desc is required; with id, app, tp and d set but no ct, this is false.
        return hasId() && hasApp() && hasTp() && hasD() && hasCt();
    }

    /**
     * Merges what was read even when parsing fails part way, then rethrows.
     */
    public PbMsgBuilder mergeFrom(
            com.fenrenix.protobuf.CodedInputStream input,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
        // Stays null if the parser fails with another IOException, and then nothing is merged.
        com.fenrenix.push.service.pb.PbMsg parsedMessage = null;
        try {
            parsedMessage = com.fenrenix.push.service.pb.PbMsg.PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.fenrenix.protobuf.InvalidProtocolBufferException e) {
            // The unfinished message holds the fields read before the failure; the finally block
            // merges them before the exception leaves.
            parsedMessage = (com.fenrenix.push.service.pb.PbMsg) e.getUnfinishedMessage();
            throw e;
        } finally {
            if (parsedMessage != null) {
                mergeFrom(parsedMessage);
            }
        }
        return this;
    }

    /**
     * Presence bits: 0x01 id, 0x02 app, 0x04 tp, 0x08 desc, 0x10 d, 0x20 ct, as in PbMsg.
     */
    private int bitField0_;

    /**
     * Holds either a String or a ByteString; the getters switch it between the two.
     */
    private java.lang.Object id_ = "";

    public boolean hasId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
    }

    public java.lang.String getId() {
        java.lang.Object ref = id_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        }
        // The first getId after a bytes value decodes it as UTF-8 and caches the String, so later
        // calls skip decoding; getIdBytes does the reverse.
        java.lang.String s = ((com.fenrenix.protobuf.ByteString) ref).toStringUtf8();
        id_ = s;
        return s;
    }

    public com.fenrenix.protobuf.ByteString
    getIdBytes() {
        java.lang.Object ref = id_;
        if (ref instanceof java.lang.String) {
            com.fenrenix.protobuf.ByteString b =
                    com.fenrenix.protobuf.ByteString.copyFromUtf8(
                            (java.lang.String) ref);
            id_ = b;
            return b;
        }
        return (com.fenrenix.protobuf.ByteString) ref;
    }

    public PbMsgBuilder setId(java.lang.String value) {
        // null is refused; clearId is how the field is unset.
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        id_ = value;
        onChanged();
        return this;
    }

    public PbMsgBuilder clearId() {
        bitField0_ = (bitField0_ & ~0x00000001);
        id_ = "";
        onChanged();
        return this;
    }

    private java.lang.Object app_ = "";

    public boolean hasApp() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
    }

    /**
     * Same caching between String and ByteString as getId.
     */
    public java.lang.String getApp() {
        java.lang.Object ref = app_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        }
        java.lang.String s = ((com.fenrenix.protobuf.ByteString) ref).toStringUtf8();
        app_ = s;
        return s;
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
        }
        return (com.fenrenix.protobuf.ByteString) ref;
    }

    public PbMsgBuilder setApp(java.lang.String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        app_ = value;
        onChanged();
        return this;
    }

    public PbMsgBuilder clearApp() {
        bitField0_ = (bitField0_ & ~0x00000002);
        app_ = "";
        onChanged();
        return this;
    }

    /**
     * hasTp tells an explicit UNKNOWN apart from an unset tp, since both read back as UNKNOWN.
     */
    private com.fenrenix.push.service.pb.PbMsgType tp_ = com.fenrenix.push.service.pb.PbMsgType.UNKNOWN;

    public boolean hasTp() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
    }

    public com.fenrenix.push.service.pb.PbMsgType getTp() {
        return tp_;
    }

    public PbMsgBuilder setTp(com.fenrenix.push.service.pb.PbMsgType value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        tp_ = value;
        onChanged();
        return this;
    }

    public PbMsgBuilder clearTp() {
        bitField0_ = (bitField0_ & ~0x00000004);
        tp_ = com.fenrenix.push.service.pb.PbMsgType.UNKNOWN;
        onChanged();
        return this;
    }

    private java.lang.Object desc_ = "";

    public boolean hasDesc() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
    }

    /**
     * Same caching between String and ByteString as getId.
     */
    public java.lang.String getDesc() {
        java.lang.Object ref = desc_;
        if (ref instanceof java.lang.String) {
            return (java.lang.String) ref;
        }
        java.lang.String s = ((com.fenrenix.protobuf.ByteString) ref).toStringUtf8();
        desc_ = s;
        return s;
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
        }
        return (com.fenrenix.protobuf.ByteString) ref;
    }

    public PbMsgBuilder setDesc(java.lang.String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        desc_ = value;
        onChanged();
        return this;
    }

    public PbMsgBuilder clearDesc() {
        bitField0_ = (bitField0_ & ~0x00000008);
        desc_ = "";
        onChanged();
        return this;
    }

    /**
     * An unset d reads as empty bytes; only hasD shows whether it was set.
     */
    private com.fenrenix.protobuf.ByteString d_ = com.fenrenix.protobuf.ByteString.EMPTY;

    public boolean hasD() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
    }

    public com.fenrenix.protobuf.ByteString getD() {
        return d_;
    }

    public PbMsgBuilder setD(com.fenrenix.protobuf.ByteString value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        d_ = value;
        onChanged();
        return this;
    }

    public PbMsgBuilder clearD() {
        bitField0_ = (bitField0_ & ~0x00000010);
        d_ = com.fenrenix.protobuf.ByteString.EMPTY;
        onChanged();
        return this;
    }

    private long ct_ = 0L;

    public boolean hasCt() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
    }

    public long getCt() {
        return ct_;
    }

    /**
     * Any long, 0 included, marks ct present.
     */
    public PbMsgBuilder setCt(long value) {
        bitField0_ |= 0x00000020;
        ct_ = value;
        onChanged();
        return this;
    }

    public PbMsgBuilder clearCt() {
        bitField0_ = (bitField0_ & ~0x00000020);
        ct_ = 0L;
        onChanged();
        return this;
    }
}
