/*
 * Holds the file descriptor for the message types behind PbMsg and PbPing, along with each type's
 * descriptor and field accessor table. The static block hands serialized descriptor data to
 * FileDescriptor.internalBuildGeneratedFileFrom with no dependency files. PbDescriptorAssigner
 * then writes the built results back into these package-private static fields. PbMsg, PbPing and
 * PbMsgType read those fields, so they only work once this class has been initialized.
 */
package com.fenrenix.push.service.pb;

public final class Pb {
    public static com.fenrenix.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }
    /**
     * Set by PbDescriptorAssigner while the static block below runs; null before that.
     */
    static com.fenrenix.protobuf.Descriptors.FileDescriptor
            descriptor;
    static {
        // Serialized descriptor bytes split across string literals; the library parses them, so
        // every escape must stay exactly as written.
        String[] descriptorData = {
                "\n\013kodec.proto\"z\n" +
                        "\003Msg\022\n\n" +
                        "\002id\030\001 \002(\t\022\013\n" +
                        "\003app\030\002 \002(\t\022\025\n" +
                        "\002tp\030\003 \002(\0162\t.Msg.Type\022\016\n" +
                        "\004desc\030\004 \001(\t:\0\022\t\n" +
                        "\001d\030\005 \002(\f\022\n\n" +
                        "\002ct\030\006 \002(\003\"\034\n" +
                        "\004Type\022\013\n" +
                        "\007UNKNOWN\020\0\022\007\n" +
                        "\003TXT\020\001\"\037\n" +
                        "\004Ping\022\013\n" +
                        "\003seq\030\001 \002(\003\022\n\n" +
                        "\002ct\030\002 \001(\003B\027\n" +
                        "\021com.fenrenix.pushB\002Pb"
        };
        // The assigner fills in the file and message descriptors once the file is built.
        com.fenrenix.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new PbDescriptorAssigner();
        // The empty array means the descriptor depends on no other files; building it invokes the
        // assigner with the finished descriptor.
        com.fenrenix.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.fenrenix.protobuf.Descriptors.FileDescriptor[] {
                        }, assigner);
    }
    /**
     * Filled in by the assigner; PbPing.getDescriptor returns it.
     */
    static com.fenrenix.protobuf.Descriptors.Descriptor
            pingDescriptor;
    /**
     * PbPing turns these names into reflective accessors the first time
     * internalGetFieldAccessorTable is called.
     */
    static
    com.fenrenix.protobuf.GeneratedMessage.FieldAccessorTable
            pingAccessorTable;
    static com.fenrenix.protobuf.Descriptors.Descriptor
            msgDescriptor;
    static
    com.fenrenix.protobuf.GeneratedMessage.FieldAccessorTable
            msgAccessorTable;
}
