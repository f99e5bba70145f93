/*
 * Maps PbMsg's enum field between wire numbers and Java constants, and to its descriptor, which is
 * the first enum type in PbMsg's descriptor.
 */
package com.fenrenix.push.service.pb;

import com.fenrenix.protobuf.Internal;
import com.fenrenix.protobuf.ProtocolMessageEnum;

public
enum PbMsgType implements ProtocolMessageEnum {
    /**
     * Each constant holds its position in the descriptor's value list and then its wire number;
     * for these two constants they match.
     */
    UNKNOWN(0, 0),
    TXT(1, 1),
    ;

    public final static int UNKNOWN_VALUE = 0;
    public final static int TXT_VALUE = 1;


    public final int getNumber() {
        return value;
    }

    /**
     * Returns null for any number other than 0 or 1; PbMsg's parser then keeps that number as an
     * unknown field.
     */
    public static PbMsgType valueOf(int value) {
        switch (value) {
            case 0:
                return UNKNOWN;
            case 1:
                return TXT;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap<PbMsgType>
    internalGetValueMap() {
        return internalValueMap;
    }

    private static Internal.EnumLiteMap<PbMsgType>
            internalValueMap =
            new Internal.EnumLiteMap<PbMsgType>() {
                public com.fenrenix.push.service.pb.PbMsgType findValueByNumber(int number) {
                    return com.fenrenix.push.service.pb.PbMsgType.valueOf(number);
                }
            };

    public final com.fenrenix.protobuf.Descriptors.EnumValueDescriptor
    getValueDescriptor() {
        // Looks the value up by its position in the descriptor, not by its wire number.
        return getDescriptor().getValues().get(index);
    }

    public final com.fenrenix.protobuf.Descriptors.EnumDescriptor
    getDescriptorForType() {
        return getDescriptor();
    }

    public static final com.fenrenix.protobuf.Descriptors.EnumDescriptor
    getDescriptor() {
        return com.fenrenix.push.service.pb.PbMsg.getDescriptor().getEnumTypes().get(0);
    }

    /**
     * Cached once, because values() returns a fresh copy of the array on each call.
     */
    private static final PbMsgType[] VALUES = values();

    public static PbMsgType valueOf(
            com.fenrenix.protobuf.Descriptors.EnumValueDescriptor desc) {
        // Rejects a value descriptor from any other enum before VALUES is indexed by its position.
        if (desc.getType() != getDescriptor()) {
            throw new java.lang.IllegalArgumentException(
                    "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
    }

    private final int index;
    private final int value;

    private PbMsgType(int index, int value) {
        this.index = index;
        this.value = value;
    }


}
