/*
 * Declares per-call controller operations: reset, failure state and error text, cancellation and
 * cancel notification.
 */
package com.fenrenix.protobuf;

public interface RpcController
{

    void reset();

    boolean failed();

    String errorText();

    void startCancel();

    void setFailed(String s);

    boolean isCanceled();

    void notifyOnCancel(RpcCallback<Object> rpcCallback);

}
