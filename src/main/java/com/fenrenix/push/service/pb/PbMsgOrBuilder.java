/*
 * Read-only view of PbMsg's six fields, each with a has* presence check; the three text fields can
 * also be read as raw bytes.
 */
package com.fenrenix.push.service.pb;

public
interface PbMsgOrBuilder
        extends com.fenrenix.protobuf.MessageOrBuilder {
    boolean hasId();

    String getId();

    com.fenrenix.protobuf.ByteString
    getIdBytes();


    boolean hasApp();

    String getApp();

    com.fenrenix.protobuf.ByteString
    getAppBytes();


    boolean hasTp();

    com.fenrenix.push.service.pb.PbMsgType getTp();


    boolean hasDesc();

    String getDesc();

    com.fenrenix.protobuf.ByteString
    getDescBytes();


    boolean hasD();

    com.fenrenix.protobuf.ByteString getD();


    boolean hasCt();

    long getCt();

}
