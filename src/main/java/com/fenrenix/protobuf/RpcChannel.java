/*
 * Declares one method that invokes a described method with a request, response prototype and
 * completion callback.
 */
package com.fenrenix.protobuf;

public interface RpcChannel
{
    void callMethod(Descriptors.MethodDescriptor method, RpcController controller, Message request, Message responsePrototype, RpcCallback<Message> done);
}
