package com.fenrenix.push.service.pb;

/**
 * Parser behind PbPing.PARSER; the message's stream constructor does the reading.
 */
final
class PbPingParser extends
        com.fenrenix.protobuf.AbstractParser<PbPing> {

    public PbPing parsePartialFrom(
            com.fenrenix.protobuf.CodedInputStream input,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        // Returns without checking that seq is set. AbstractParser's parseFrom does that check.
        return new PbPing(input, extensionRegistry);
    }
}
