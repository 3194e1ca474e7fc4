/*
 * Exercises the generated stubs of the two escrow state services against one in-process gRPC
 * server that implements both. Each blocking stub must get back exactly the reply of its own
 * service. The replies are default instances, so assertEquals compares them by value. The last
 * checks make sure each method's schema descriptor resolves to its method in the proto file
 * descriptor.
 */
package io.evtaren.songsplit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import io.branotix.daemon.escrow.FreeCallStateServiceGrpc;
import io.branotix.daemon.escrow.PaymentChannelStateServiceGrpc;
import io.branotix.daemon.escrow.StateService;
import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.protobuf.ProtoMethodDescriptorSupplier;
import io.grpc.stub.StreamObserver;

import org.junit.Test;

public class EscrowStateServiceTest {

  @Test
  public void eachEscrowClientGetsTheReplyOfTheServerThatImplementsItsService() throws Exception {
    StateService.ChannelStateReply channelState = StateService.ChannelStateReply.getDefaultInstance();
    StateService.FreeCallStateReply freeCalls = StateService.FreeCallStateReply.getDefaultInstance();
    // A freshly generated name keeps this server apart from any other in-process server in the
    // same JVM.
    String name = InProcessServerBuilder.generateName();
    Server server = InProcessServerBuilder.forName(name)
        .addService(new PaymentChannelStateServiceGrpc.PaymentChannelStateServiceImplBase() {
          @Override
          public void getChannelState(StateService.ChannelStateRequest request,
              StreamObserver<StateService.ChannelStateReply> responseObserver) {
            responseObserver.onNext(channelState);
            // onNext then onCompleted make up the whole unary reply; without onCompleted the
            // blocking call would not return.
            responseObserver.onCompleted();
          }
        })
        .addService(new FreeCallStateServiceGrpc.FreeCallStateServiceImplBase() {
          @Override
          public void getFreeCallsAvailable(StateService.FreeCallStateRequest request,
              StreamObserver<StateService.FreeCallStateReply> responseObserver) {
            responseObserver.onNext(freeCalls);
            responseObserver.onCompleted();
          }
        })
        .build()
        .start();
    // An in-process channel reaches the server by its name, with no network.
    ManagedChannel channel = InProcessChannelBuilder.forName(name).build();
    try {
      assertEquals(channelState, PaymentChannelStateServiceGrpc.newBlockingStub(channel)
          .getChannelState(StateService.ChannelStateRequest.getDefaultInstance()));
      assertEquals(freeCalls, FreeCallStateServiceGrpc.newBlockingStub(channel)
          .getFreeCallsAvailable(StateService.FreeCallStateRequest.getDefaultInstance()));
      // The names that the clients look up are the schema's.
      assertNotNull(((ProtoMethodDescriptorSupplier) PaymentChannelStateServiceGrpc.getGetChannelStateMethod()
          .getSchemaDescriptor()).getMethodDescriptor());
      assertNotNull(((ProtoMethodDescriptorSupplier) FreeCallStateServiceGrpc.getGetFreeCallsAvailableMethod()
          .getSchemaDescriptor()).getMethodDescriptor());
    } finally {
      // Being in finally, this frees the channel and the server even when an assertion fails.
      channel.shutdownNow();
      server.shutdownNow();
    }
  }
}
