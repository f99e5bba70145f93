/*
 * Declares a service contract that exposes its descriptor, dispatches calls by method descriptor
 * to a callback, and supplies per-method request and response prototypes.
 */
package com.fenrenix.protobuf;

public interface Service
{
	Descriptors.ServiceDescriptor getDescriptorForType();

	void callMethod(Descriptors.MethodDescriptor method, RpcController controller, Message request, RpcCallback<Message> done);

	Message getRequestPrototype(Descriptors.MethodDescriptor method);

	Message getResponsePrototype(Descriptors.MethodDescriptor method);
}
