/*
 * Defines the gRPC client and server bindings for one unary call, GetChannelState on
 * escrow.PaymentChannelStateService, which exchanges a ChannelStateRequest for a
 * ChannelStateReply. The method and service descriptors are created once, on demand, and held in
 * volatile static fields that each stub and the server binding read through their getters. Callers
 * choose an async, blocking or future stub over a Channel. Server code extends the base class,
 * overrides getChannelState and registers it with bindService, which wraps it in MethodHandlers so
 * that calls reach the override by method id.
 */
package io.branotix.daemon.escrow;

public final class PaymentChannelStateServiceGrpc {

  private PaymentChannelStateServiceGrpc() {}

  /**
   * Qualified service name. It is combined with "GetChannelState" to form the full method name
   * that travels on the wire.
   */
  public static final String SERVICE_NAME = "escrow.PaymentChannelStateService";

  // Static method descriptors that strictly reflect the proto.
  private static volatile io.grpc.MethodDescriptor<io.branotix.daemon.escrow.StateService.ChannelStateRequest,
      io.branotix.daemon.escrow.StateService.ChannelStateReply> getGetChannelStateMethod;

  /**
   * Creates the descriptor on the first call only. The outer null check avoids taking the class
   * lock once the descriptor exists, and the inner check prevents a second build by a thread that
   * waited on the lock.
   */
  @io.grpc.stub.annotations.RpcMethod(
      fullMethodName = SERVICE_NAME + '/' + "GetChannelState",
      requestType = io.branotix.daemon.escrow.StateService.ChannelStateRequest.class,
      responseType = io.branotix.daemon.escrow.StateService.ChannelStateReply.class,
      methodType = io.grpc.MethodDescriptor.MethodType.UNARY)
  public static io.grpc.MethodDescriptor<io.branotix.daemon.escrow.StateService.ChannelStateRequest,
      io.branotix.daemon.escrow.StateService.ChannelStateReply> getGetChannelStateMethod() {
    io.grpc.MethodDescriptor<io.branotix.daemon.escrow.StateService.ChannelStateRequest, io.branotix.daemon.escrow.StateService.ChannelStateReply> getGetChannelStateMethod;
    // Reads the volatile field into the local once, so the fast path costs a single volatile read.
    if ((getGetChannelStateMethod = PaymentChannelStateServiceGrpc.getGetChannelStateMethod) == null) {
      synchronized (PaymentChannelStateServiceGrpc.class) {
        if ((getGetChannelStateMethod = PaymentChannelStateServiceGrpc.getGetChannelStateMethod) == null) {
          // Sets the field and the local in one chained assignment. The volatile write publishes
          // the completed descriptor to other threads.
          PaymentChannelStateServiceGrpc.getGetChannelStateMethod = getGetChannelStateMethod =
              io.grpc.MethodDescriptor.<io.branotix.daemon.escrow.StateService.ChannelStateRequest, io.branotix.daemon.escrow.StateService.ChannelStateReply>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  "escrow.PaymentChannelStateService", "GetChannelState"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.branotix.daemon.escrow.StateService.ChannelStateRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.ProtoUtils.marshaller(
                  io.branotix.daemon.escrow.StateService.ChannelStateReply.getDefaultInstance()))
              .setSchemaDescriptor(new PaymentChannelStateServiceMethodDescriptorSupplier("GetChannelState"))
              .build();
        }
      }
    }
    return getGetChannelStateMethod;
  }

  /**
   * Creates a new async stub that supports all call types for the service
   */
  public static PaymentChannelStateServiceStub newStub(io.grpc.Channel channel) {
    // The factory lets the grpc base create instances of this stub type; the private constructor
    // keeps creation going through here and through build.
    return PaymentChannelStateServiceStub.newStub(new io.grpc.stub.AbstractStub.StubFactory<PaymentChannelStateServiceStub>() {
        @java.lang.Override
        public PaymentChannelStateServiceStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new PaymentChannelStateServiceStub(channel, callOptions);
        }
      }, channel);
  }

  /**
   * Creates a new blocking-style stub that supports unary and streaming output calls on the service
   */
  public static PaymentChannelStateServiceBlockingStub newBlockingStub(
      io.grpc.Channel channel) {
    // Calls made through this stub hold the calling thread until they finish.
    return PaymentChannelStateServiceBlockingStub.newStub(new io.grpc.stub.AbstractStub.StubFactory<PaymentChannelStateServiceBlockingStub>() {
        @java.lang.Override
        public PaymentChannelStateServiceBlockingStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new PaymentChannelStateServiceBlockingStub(channel, callOptions);
        }
      }, channel);
  }

  /**
   * Creates a new ListenableFuture-style stub that supports unary calls on the service
   */
  public static PaymentChannelStateServiceFutureStub newFutureStub(
      io.grpc.Channel channel) {
    // Calls made through this stub return immediately with a future that completes with the reply.
    return PaymentChannelStateServiceFutureStub.newStub(new io.grpc.stub.AbstractStub.StubFactory<PaymentChannelStateServiceFutureStub>() {
        @java.lang.Override
        public PaymentChannelStateServiceFutureStub newStub(io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
          return new PaymentChannelStateServiceFutureStub(channel, callOptions);
        }
      }, channel);
  }

  /**
   * Base class for the server side. Override getChannelState to serve real replies; the final
   * bindService is the only wiring from the server to it.
   */
  public static abstract class PaymentChannelStateServiceImplBase implements io.grpc.BindableService {

    /**
     * Fallback when the handler is not overridden: the client receives an UNIMPLEMENTED status.
     */
    public void getChannelState(io.branotix.daemon.escrow.StateService.ChannelStateRequest request,
        io.grpc.stub.StreamObserver<io.branotix.daemon.escrow.StateService.ChannelStateReply> responseObserver) {
      io.grpc.stub.ServerCalls.asyncUnimplementedUnaryCall(getGetChannelStateMethod(), responseObserver);
    }

    /**
     * Builds the server definition on the shared service descriptor, adding the unary method with
     * a handler bound to this instance and to METHODID_GET_CHANNEL_STATE.
     */
    @java.lang.Override public final io.grpc.ServerServiceDefinition bindService() {
      return io.grpc.ServerServiceDefinition.builder(getServiceDescriptor())
          .addMethod(
            getGetChannelStateMethod(),
            io.grpc.stub.ServerCalls.asyncUnaryCall(
              new MethodHandlers<
                io.branotix.daemon.escrow.StateService.ChannelStateRequest,
                io.branotix.daemon.escrow.StateService.ChannelStateReply>(
                  this, METHODID_GET_CHANNEL_STATE)))
          .build();
    }
  }

  public static final class PaymentChannelStateServiceStub extends io.grpc.stub.AbstractAsyncStub<PaymentChannelStateServiceStub> {
    private PaymentChannelStateServiceStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Invoked by the grpc base when a stub is derived with new call options, such as a deadline,
     * so that each derived stub keeps this concrete type.
     */
    @java.lang.Override
    protected PaymentChannelStateServiceStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new PaymentChannelStateServiceStub(channel, callOptions);
    }

    /**
     * Non-blocking. The reply, or the failure, is pushed to responseObserver when the call
     * finishes.
     */
    public void getChannelState(io.branotix.daemon.escrow.StateService.ChannelStateRequest request,
        io.grpc.stub.StreamObserver<io.branotix.daemon.escrow.StateService.ChannelStateReply> responseObserver) {
      io.grpc.stub.ClientCalls.asyncUnaryCall(
          getChannel().newCall(getGetChannelStateMethod(), getCallOptions()), request, responseObserver);
    }
  }

  public static final class PaymentChannelStateServiceBlockingStub extends io.grpc.stub.AbstractBlockingStub<PaymentChannelStateServiceBlockingStub> {
    private PaymentChannelStateServiceBlockingStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected PaymentChannelStateServiceBlockingStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new PaymentChannelStateServiceBlockingStub(channel, callOptions);
    }

    /**
     * Waits for the reply. Failures surface as a thrown runtime exception rather than a returned
     * value.
     */
    public io.branotix.daemon.escrow.StateService.ChannelStateReply getChannelState(io.branotix.daemon.escrow.StateService.ChannelStateRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGetChannelStateMethod(), getCallOptions(), request);
    }
  }

  public static final class PaymentChannelStateServiceFutureStub extends io.grpc.stub.AbstractFutureStub<PaymentChannelStateServiceFutureStub> {
    private PaymentChannelStateServiceFutureStub(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      super(channel, callOptions);
    }

    @java.lang.Override
    protected PaymentChannelStateServiceFutureStub build(
        io.grpc.Channel channel, io.grpc.CallOptions callOptions) {
      return new PaymentChannelStateServiceFutureStub(channel, callOptions);
    }

    /**
     * Wraps the call in a ListenableFuture. Cancelling the future cancels the call.
     */
    public com.google.common.util.concurrent.ListenableFuture<io.branotix.daemon.escrow.StateService.ChannelStateReply> getChannelState(
        io.branotix.daemon.escrow.StateService.ChannelStateRequest request) {
      return io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getGetChannelStateMethod(), getCallOptions()), request);
    }
  }

  /**
   * Method index shared by bindService and the switch in MethodHandlers; the values must agree or
   * dispatch fails with an AssertionError.
   */
  private static final int METHODID_GET_CHANNEL_STATE = 0;

  /**
   * Adapter covering every server call shape, though only the unary invoke has a real branch.
   */
  private static final class MethodHandlers<Req, Resp> implements
      io.grpc.stub.ServerCalls.UnaryMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ServerStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.ClientStreamingMethod<Req, Resp>,
      io.grpc.stub.ServerCalls.BidiStreamingMethod<Req, Resp> {
    private final PaymentChannelStateServiceImplBase serviceImpl;
    private final int methodId;

    MethodHandlers(PaymentChannelStateServiceImplBase serviceImpl, int methodId) {
      this.serviceImpl = serviceImpl;
      this.methodId = methodId;
    }

    /**
     * The unchecked casts are sound because this handler is registered only for the
     * ChannelStateRequest to ChannelStateReply method.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public void invoke(Req request, io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // Dispatches on the id fixed at construction. With one method, id 0 is the only value that
      // leads anywhere.
      switch (methodId) {
        case METHODID_GET_CHANNEL_STATE:
          serviceImpl.getChannelState((io.branotix.daemon.escrow.StateService.ChannelStateRequest) request,
              (io.grpc.stub.StreamObserver<io.branotix.daemon.escrow.StateService.ChannelStateReply>) responseObserver);
          break;
        default:
          throw new AssertionError();
      }
    }

    @java.lang.Override
    @java.lang.SuppressWarnings("unchecked")
    public io.grpc.stub.StreamObserver<Req> invoke(
        io.grpc.stub.StreamObserver<Resp> responseObserver) {
      // The service has no streaming calls, so this overload always throws.
      switch (methodId) {
        default:
          throw new AssertionError();
      }
    }
  }

  /**
   * Exposes the protobuf file and service descriptors behind this service, so that tools can
   * inspect its schema.
   */
  private static abstract class PaymentChannelStateServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoFileDescriptorSupplier, io.grpc.protobuf.ProtoServiceDescriptorSupplier {
    PaymentChannelStateServiceBaseDescriptorSupplier() {}

    @java.lang.Override
    public com.google.protobuf.Descriptors.FileDescriptor getFileDescriptor() {
      return io.branotix.daemon.escrow.StateService.getDescriptor();
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.ServiceDescriptor getServiceDescriptor() {
      // Looks up the service inside the StateService file by its simple name.
      return getFileDescriptor().findServiceByName("PaymentChannelStateService");
    }
  }

  /**
   * Attached to the service descriptor as its schema. Its only purpose is to report the file and
   * service level.
   */
  private static final class PaymentChannelStateServiceFileDescriptorSupplier
      extends PaymentChannelStateServiceBaseDescriptorSupplier {
    PaymentChannelStateServiceFileDescriptorSupplier() {}
  }

  /**
   * Supplier attached to a method descriptor. It stores the simple method name and looks it up
   * lazily.
   */
  private static final class PaymentChannelStateServiceMethodDescriptorSupplier
      extends PaymentChannelStateServiceBaseDescriptorSupplier
      implements io.grpc.protobuf.ProtoMethodDescriptorSupplier {
    private final String methodName;

    PaymentChannelStateServiceMethodDescriptorSupplier(String methodName) {
      this.methodName = methodName;
    }

    @java.lang.Override
    public com.google.protobuf.Descriptors.MethodDescriptor getMethodDescriptor() {
      // For the descriptor above, the name is "GetChannelState".
      return getServiceDescriptor().findMethodByName(methodName);
    }
  }

  /**
   * Cache for the lazily built service descriptor. It is volatile, so that the double-checked read
   * in the getter is sound.
   */
  private static volatile io.grpc.ServiceDescriptor serviceDescriptor;

  /**
   * Returns the one shared service descriptor and builds it under the class lock on first use. It
   * also forces the method descriptor to be built, through the addMethod call.
   */
  public static io.grpc.ServiceDescriptor getServiceDescriptor() {
    io.grpc.ServiceDescriptor result = serviceDescriptor;
    if (result == null) {
      synchronized (PaymentChannelStateServiceGrpc.class) {
        // Checked again inside the lock, because a competing thread may have finished the build
        // first.
        result = serviceDescriptor;
        if (result == null) {
          serviceDescriptor = result = io.grpc.ServiceDescriptor.newBuilder(SERVICE_NAME)
              .setSchemaDescriptor(new PaymentChannelStateServiceFileDescriptorSupplier())
              .addMethod(getGetChannelStateMethod())
              .build();
        }
      }
    }
    return result;
  }
}
