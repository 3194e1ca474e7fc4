/*
 * Defines the gRPC client and server bindings for one unary call, GetFreeCallsAvailable on
 * escrow.FreeCallStateService, which takes a FreeCallStateRequest and returns a
 * FreeCallStateReply. The method descriptor and the service descriptor are each built on first use
 * and cached in volatile static fields, and each stub and the server binding reach them only
 * through their getters. Clients wrap a Channel in an async, blocking or future stub. Servers
 * subclass the base class, override the handler and register it through bindService, whose
 * MethodHandlers send each incoming call back to that override by its method id.
 */
package io.branotix.daemon.escrow;

public final class FreeCallStateServiceGrpc {

  private FreeCallStateServiceGrpc() {}

  /**
   * The fully qualified service name; the full method name for the call is this plus "/" plus the
   * method name.
   */
  public static final String SERVICE_NAME = "escrow.FreeCallStateService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<io.branotix.daemon.escrow.StateService.FreeCallStateRequest,
      io.branotix.daemon.escrow.StateService.FreeCallStateReply> getGetFreeCallsAvailableMethod;

  /**
   * Builds the descriptor at most once, using double-checked locking. The unlocked read lets later
   * calls skip the lock, and the second read inside the lock stops two threads that both saw null
   * from each building a descriptor.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetFreeCallsAvailable",
      requestType = io.branotix.daemon.escrow.StateService.FreeCallStateRequest.class,
      responseType = io.branotix.daemon.escrow.StateService.FreeCallStateReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.branotix.daemon.escrow.StateService.FreeCallStateRequest,
      io.branotix.daemon.escrow.StateService.FreeCallStateReply> getGetFreeCallsAvailableMethod() {
    io.grpc.MethodDescriptor<io.branotix.daemon.escrow.StateService.FreeCallStateRequest, io.branotix.daemon.escrow.StateService.FreeCallStateReply> getGetFreeCallsAvailableMethod;
    // Assigns the volatile field to the local and tests it in one step, so the fast path reads the
    // shared field only once.
    if ((getGetFreeCallsAvailableMethod = FreeCallStateServiceGrpc.getGetFreeCallsAvailableMethod) == null) {
      synchronized (FreeCallStateServiceGrpc.class) {
        if ((getGetFreeCallsAvailableMethod = FreeCallStateServiceGrpc.getGetFreeCallsAvailableMethod) == null) {
          // Writes the local and the shared field together, so this call returns the same instance
          // that later callers will read. Because the field is volatile, other threads only ever
          // see a fully built descriptor.
          FreeCallStateServiceGrpc.getGetFreeCallsAvailableMethod = getGetFreeCallsAvailableMethod =
              io.grpc.MethodDescriptor.<io.branotix.daemon.escrow.StateService.FreeCallStateRequest, io.branotix.daemon.escrow.StateService.FreeCallStateReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  "escrow.FreeCallStateService", "GetFreeCallsAvailable"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.branotix.daemon.escrow.StateService.FreeCallStateRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.branotix.daemon.escrow.StateService.FreeCallStateReply.getDefaultInstance()))
              .setSchemaDescriptor(new FreeCallStateServiceMethodDescriptorSupplier("GetFreeCallsAvailable"))
              .build();
        }
      }
    }
    // Returns the cached descriptor, or the one just built. Every caller gets the same object.
    return getGetFreeCallsAvailableMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static FreeCallStateServiceStub newStub(io.grpc.Channel channel) {
    // The anonymous factory lets the grpc base class create the stub; build below uses the same
    // constructor when a stub is copied with changed call options.
    return FreeCallStateServiceStub.newStub(new io.grpc.stub.AbstractStub.StubFactory<FreeCallStateServiceStub>() {
        @java.lang.Override
        public FreeCallStateServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new FreeCallStateServiceStub(channel, callOptions);
        }
      }, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static FreeCallStateServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // The blocking stub waits on the calling thread until the reply arrives or the call fails.
    return FreeCallStateServiceBlockingStub.newStub(new io.grpc.stub.AbstractStub.StubFactory<FreeCallStateServiceBlockingStub>() {
        @java.lang.Override
        public FreeCallStateServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new FreeCallStateServiceBlockingStub(channel, callOptions);
        }
      }, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static FreeCallStateServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // The future stub returns a ListenableFuture that completes with the reply or with the call's
    // failure.
    return FreeCallStateServiceFutureStub.newStub(new io.grpc.stub.AbstractStub.StubFactory<FreeCallStateServiceFutureStub>() {
        @java.lang.Override
        public FreeCallStateServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new FreeCallStateServiceFutureStub(channel, callOptions);
        }
      }, channel);
  }

  /**
   * Server-side base. Subclasses override getFreeCallsAvailable; bindService is final, so the
   * route from the wire to that override cannot be changed.
   */
  public static abstract class FreeCallStateServiceImplBase implements io.grpc.BindableService {

    /**
     * Default handler used when a subclass does not override it: the call ends with an
     * UNIMPLEMENTED status and produces no reply.
     */
    public void getFreeCallsAvailable(io.branotix.daemon.escrow.StateService.FreeCallStateRequest request,
        io.grpc.stub.StreamObserver<io.branotix.daemon.escrow.StateService.FreeCallStateReply> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetFreeCallsAvailableMethod(), responseObserver);
    }

    /**
     * Registers the single method under the shared service descriptor and wraps this instance in a
     * MethodHandlers tagged with METHODID_GET_FREE_CALLS_AVAILABLE, so incoming unary calls reach
     * the override above.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getGetFreeCallsAvailableMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                io.branotix.daemon.escrow.StateService.FreeCallStateRequest,
                io.branotix.daemon.escrow.StateService.FreeCallStateReply>(
                  this, METHODID_GET_FREE_CALLS_AVAILABLE)))
          .build();
    }
  }

  public static final class FreeCallStateServiceStub extends io.grpc.stub.AbstractAsyncStub<FreeCallStateServiceStub> {
    private FreeCallStateServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Used by the grpc base class whenever a with... call needs a copy of the stub carrying
     * different call options; the channel is kept as it is.
     */
    @java.lang.Override
    protected FreeCallStateServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new FreeCallStateServiceStub(channel, callOptions);
    }

    /**
     * Starts the call on a fresh ClientCall and returns at once. The reply, or the error, is
     * delivered to responseObserver.
     */
    public void getFreeCallsAvailable(io.branotix.daemon.escrow.StateService.FreeCallStateRequest request,
        io.grpc.stub.StreamObserver<io.branotix.daemon.escrow.StateService.FreeCallStateReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetFreeCallsAvailableMethod(), getCallOptions()), request, responseObserver);
    }
  }

  public static final class FreeCallStateServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<FreeCallStateServiceBlockingStub> {
    private FreeCallStateServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected FreeCallStateServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new FreeCallStateServiceBlockingStub(channel, callOptions);
    }

    /**
     * Blocks until the call completes. A failed call is thrown as a runtime exception instead of
     * being returned.
     */
    public io.branotix.daemon.escrow.StateService.FreeCallStateReply getFreeCallsAvailable(io.branotix.daemon.escrow.StateService.FreeCallStateRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetFreeCallsAvailableMethod(), getCallOptions(), request);
    }
  }

  public static final class FreeCallStateServiceFutureStub extends io.grpc.stub.AbstractFutureStub<FreeCallStateServiceFutureStub> {
    private FreeCallStateServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected FreeCallStateServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new FreeCallStateServiceFutureStub(channel, callOptions);
    }

    public com.google.common.util.concurrent.ListenableFuture<io.branotix.daemon.escrow.StateService.FreeCallStateReply> getFreeCallsAvailable(
        io.branotix.daemon.escrow.StateService.FreeCallStateRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetFreeCallsAvailableMethod(), getCallOptions()), request);
    }
  }

  /**
   * Index used to pick the handler in MethodHandlers.invoke. It must match the case label there
   * and the value passed in bindService.
   */
  private static final int METHODID_GET_FREE_CALLS_AVAILABLE = 0;

  /**
   * One adapter that implements all four server call shapes, so bindService can wrap any method.
   * Only the unary path has a case here.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final FreeCallStateServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(FreeCallStateServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Casts are unchecked but hold, because bindService only pairs this method id with the
      // matching request and reply types.
      switch (methodId) {
        case METHODID_GET_FREE_CALLS_AVAILABLE:
          serviceImpl.getFreeCallsAvailable((io.branotix.daemon.escrow.StateService.FreeCallStateRequest) request,
              (io.grpc.stub.StreamObserver<io.branotix.daemon.escrow.StateService.FreeCallStateReply>) responseObserver);
          break;
        // Reached only if an id is registered without a matching case.
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // No streaming methods exist on this service, so every id lands in the default case and
      // throws.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Gives gRPC reflection and tooling the protobuf descriptors of the StateService file and of
   * this service inside it.
   */
  private static abstract class FreeCallStateServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    FreeCallStateServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return io.branotix.daemon.escrow.StateService.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // Looks up the service by its simple name inside the StateService file descriptor.
      return getFileDescriptor().findServiceByName("FreeCallStateService");
    }
  }

  /**
   * Supplier attached to the whole service. It adds nothing to the base and only marks the file
   * and service level.
   */
  private static final class FreeCallStateServiceFileDescriptorSupplier
      extends FreeCallStateServiceBaseDescriptorSupplier {
    FreeCallStateServiceFileDescriptorSupplier() {}
  }

  /**
   * Per-method supplier. It keeps the method's simple name and resolves it against the service
   * descriptor only when asked.
   */
  private static final class FreeCallStateServiceMethodDescriptorSupplier
      extends FreeCallStateServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final String methodName;

    FreeCallStateServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // Resolves by the name given at construction, for example "GetFreeCallsAvailable" from the
      // method descriptor above.
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Lazily builds the grpc service descriptor with the same double-checked locking as the method
   * getter. It is used by bindService and by anyone listing the service's methods.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    // Reads the volatile field once into a local, so the null check and the return use the same
    // value.
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (FreeCallStateServiceGrpc.class) {
        result = serviceDescriptor;
        // Re-read under the lock, because another thread may have built the descriptor while this
        // one waited.
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new FreeCallStateServiceFileDescriptorSupplier())
              .addMethod(getGetFreeCallsAvailableMethod())
              .build();
        }
      }
    }
    return result;
  }
}
