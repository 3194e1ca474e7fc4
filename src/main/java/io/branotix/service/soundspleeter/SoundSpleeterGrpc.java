/*
 * Defines the gRPC client stubs and server base for a service named "SoundSpleeter" with one unary
 * call, "spleeter", which takes an Input message and returns an Output message. The method and
 * service descriptors are built lazily on first use and cached in static fields, and every stub
 * and the server binding read them from there. A client wraps a Channel in an async, blocking or
 * future stub, and each stub sends one Input over that channel. On the server side, a subclass of
 * SoundSpleeterImplBase overrides spleeter. Its bindService routes each incoming request through
 * MethodHandlers, which dispatches by a numeric method id.
 */
package io.branotix.service.soundspleeter;

public final class SoundSpleeterGrpc {

  private SoundSpleeterGrpc() {}

  /**
   * Used both as the prefix of the full method name ("SoundSpleeter/spleeter") and as the service
   * descriptor's name, so it must match the service name that client and server agree on.
   */
  public static final String SERVICE_NAME = "SoundSpleeter";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Input,
      io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Output> getSpleeterMethod;

  public static io.grpc.MethodDescriptor<io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Input,
      io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Output> getSpleeterMethod() {
    io.grpc.MethodDescriptor<io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Input, io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Output> getSpleeterMethod;
    // Double-checked locking: the volatile field is read once into a local, and the lock is taken
    // only while it is still null, so later calls cost a single volatile read.
    if ((getSpleeterMethod = SoundSpleeterGrpc.getSpleeterMethod) == null) {
      synchronized (SoundSpleeterGrpc.class) {
        if ((getSpleeterMethod = SoundSpleeterGrpc.getSpleeterMethod) == null) {
          // Assigns the field and the local together, so this thread returns the built descriptor
          // without a second volatile read. Every caller after the first gets this same instance.
          SoundSpleeterGrpc.getSpleeterMethod = getSpleeterMethod =
              io.grpc.MethodDescriptor.<io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Input, io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Output>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(SERVICE_NAME, "spleeter"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Input.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Output.getDefaultInstance()))
              .setSchemaDescriptor(new SoundSpleeterMethodDescriptorSupplier("spleeter"))
              .build();
        }
      }
    }
    return getSpleeterMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static SoundSpleeterStub newStub(io.grpc.Channel channel) {
    // StubFactory lets AbstractStub.newStub build the concrete stub type; the stub starts with
    // default call options.
    io.grpc.stub.AbstractStub.StubFactory<SoundSpleeterStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<SoundSpleeterStub>() {
        @java.lang.Override
        public SoundSpleeterStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new SoundSpleeterStub(channel, callOptions);
        }
      };
    return SoundSpleeterStub.newStub(factory, channel);
  }

  /**
   * Creates a new blocking-style stub that supports all types of calls on the service
   */
  public static SoundSpleeterBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<SoundSpleeterBlockingStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<SoundSpleeterBlockingStub>() {
        @java.lang.Override
        public SoundSpleeterBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new SoundSpleeterBlockingStub(channel, callOptions);
        }
      };
    return SoundSpleeterBlockingStub.newStub(factory, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static SoundSpleeterFutureStub newFutureStub(
      io.grpc.Channel channel) {
    io.grpc.stub.AbstractStub.StubFactory<SoundSpleeterFutureStub> factory =
      new io.grpc.stub.AbstractStub.StubFactory<SoundSpleeterFutureStub>() {
        @java.lang.Override
        public SoundSpleeterFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new SoundSpleeterFutureStub(channel, callOptions);
        }
      };
    return SoundSpleeterFutureStub.newStub(factory, channel);
  }

  /**
   * Null until the first getServiceDescriptor call; volatile so other threads see the fully built
   * descriptor once it is published.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // The field is read into a local so the null check and the return use the same value.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (SoundSpleeterGrpc.class) {
        result = serviceDescriptor;
        if (result == null) {
          // Calls getSpleeterMethod while already holding the class lock; that method synchronizes
          // on the same monitor, and Java monitors are reentrant, so this cannot deadlock.
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new SoundSpleeterFileDescriptorSupplier())
              .addMethod(getSpleeterMethod())
              .build();
        }
      }
    }
    return result;
  }

  /**
   * Supplies protobuf descriptors for the service so tools such as server reflection can find the
   * proto schema behind the gRPC descriptors.
   */
  private static abstract class SoundSpleeterBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    SoundSpleeterBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return io.branotix.service.soundspleeter.SoundSpleeterOuterClass.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // findServiceByName returns null if the compiled proto file has no service with this exact
      // name.
      return getFileDescriptor().findServiceByName("SoundSpleeter");
    }
  }

  private static final class SoundSpleeterFileDescriptorSupplier
      extends SoundSpleeterBaseDescriptorSupplier {
    SoundSpleeterFileDescriptorSupplier() {}
  }

  /**
   * Adds method-level lookup on top of the file and service lookup, keyed by the method name it
   * was constructed with.
   */
  private static final class SoundSpleeterMethodDescriptorSupplier
      extends SoundSpleeterBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final String methodName;

    SoundSpleeterMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Resolves the name against the service found by the inherited lookup; the result is null if
      // the proto has no method of that name.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Server implementations extend this and override spleeter; any call left unoverridden is
   * answered with an error.
   */
  public static abstract class SoundSpleeterImplBase implements io.grpc.BindableService {

    public void spleeter(io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Input request,
        io.grpc.stub.StreamObserver<io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Output> responseObserver) {
      // Completes the call with gRPC status UNIMPLEMENTED instead of leaving the client waiting.
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getSpleeterMethod(), responseObserver);
    }

    /**
     * Final so subclasses cannot change the routing. It pairs the spleeter descriptor with a
     * handler carrying METHODID_SPLEETER, which is how requests reach the overridden spleeter.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getSpleeterMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Input,
                io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Output>(
                  this, METHODID_SPLEETER)))
          .build();
    }
  }

  public static final class SoundSpleeterStub extends io.grpc.stub.AbstractAsyncStub<SoundSpleeterStub> {
    private SoundSpleeterStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected SoundSpleeterStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      // Called by the with* methods of AbstractStub to make a copy with changed call options, so
      // each stub type has to rebuild its own class here.
      return new SoundSpleeterStub(channel, callOptions);
    }

    public void spleeter(io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Input request,
        io.grpc.stub.StreamObserver<io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Output> responseObserver) {
      // Returns immediately. The single Output, or an error, arrives later through
      // responseObserver's callbacks.
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getSpleeterMethod(), getCallOptions()), request, responseObserver);
    }
  }

  public static final class SoundSpleeterBlockingStub extends io.grpc.stub.AbstractBlockingStub<SoundSpleeterBlockingStub> {
    private SoundSpleeterBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected SoundSpleeterBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new SoundSpleeterBlockingStub(channel, callOptions);
    }

    /**
     * Blocks the calling thread until the server replies. A failed call surfaces as a
     * StatusRuntimeException instead of a return value.
     */
    public io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Output spleeter(io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Input request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getSpleeterMethod(), getCallOptions(), request);
    }
  }

  public static final class SoundSpleeterFutureStub extends io.grpc.stub.AbstractFutureStub<SoundSpleeterFutureStub> {
    private SoundSpleeterFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected SoundSpleeterFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      // Same copy-on-configure hook as the other stubs, keeping the future-stub type.
      return new SoundSpleeterFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Output> spleeter(
        io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Input request) {
      // The returned future completes with the Output or fails with the call's error status.
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getSpleeterMethod(), getCallOptions()), request);
    }
  }

  /**
   * Ids select the branch in MethodHandlers.invoke, so each method needs its own value; this
   * service has only id 0.
   */
  private static final int METHODID_SPLEETER = 0;

  /**
   * Implements all four call-shape interfaces so a single handler class can serve any method, but
   * only the unary path has a matching id here.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final SoundSpleeterImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(SoundSpleeterImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Dispatches on the id fixed at construction; the casts are valid because bindService pairs
      // this id only with the Input/Output descriptor.
      switch (methodId) {
        case METHODID_SPLEETER:
          serviceImpl.spleeter((io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Input) request,
              (io.grpc.stub.StreamObserver<io.branotix.service.soundspleeter.SoundSpleeterOuterClass.Output>) responseObserver);
          break;
        default:
          // Reached only if a handler is built with an id that has no case, which bindService
          // never does.
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // This service has no streaming methods, so every id falls to the default case and throws.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

}
