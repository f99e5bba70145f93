package com.fenrenix.push.service.pb;

/**
 * Parser behind PbMsg.PARSER; the message's stream constructor does the reading.
 */
final
class PbMsgParser extends
        com.fenrenix.protobuf.AbstractParser<PbMsg> {

    public PbMsg parsePartialFrom(
            com.fenrenix.protobuf.CodedInputStream input,
            com.fenrenix.protobuf.ExtensionRegistryLite extensionRegistry)
            throws com.fenrenix.protobuf.InvalidProtocolBufferException {
        // Required fields are not checked here. AbstractParser's parseFrom checks them after this
        // returns.
        return new PbMsg(input, extensionRegistry);
    }
}
