/*
 * Read access to PbPing's seq and ct values and their presence.
 */
package com.fenrenix.push.service.pb;

public
interface PbPingOrBuilder
        extends com.fenrenix.protobuf.MessageOrBuilder {
    boolean hasSeq();

    long getSeq();


    boolean hasCt();

    long getCt();

}
