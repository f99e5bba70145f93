/*
 * Receives the built file descriptor and stores it in Pb. It also stores the first and second
 * message types and builds an accessor table for each from its camel-case field names.
 */
package com.fenrenix.push.service.pb;

final
class PbDescriptorAssigner implements com.fenrenix.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner {

    @Override
    public com.fenrenix.protobuf.ExtensionRegistry assignDescriptors(
            com.fenrenix.protobuf.Descriptors.FileDescriptor root) {

        // Must be stored first, because the following lines read it back through
        // Pb.getDescriptor().
        Pb.descriptor = root;
        // Index 0 is used as PbMsg's type and index 1 as PbPing's; the name arrays list fields in
        // declaration order.
        Pb.msgDescriptor =
                Pb.getDescriptor().getMessageTypes().get(0);
        Pb.msgAccessorTable = new
                com.fenrenix.protobuf.GeneratedMessage.FieldAccessorTable(
                Pb.msgDescriptor,
                new java.lang.String[]{"Id", "App", "Tp", "Desc", "D", "Ct",});
        Pb.pingDescriptor =
                Pb.getDescriptor().getMessageTypes().get(1);
        Pb.pingAccessorTable = new
                com.fenrenix.protobuf.GeneratedMessage.FieldAccessorTable(
                Pb.pingDescriptor,
                new java.lang.String[]{"Seq", "Ct",});
        // A null return signals that no extension registry needs to be supplied.
        return null;
    }
}
