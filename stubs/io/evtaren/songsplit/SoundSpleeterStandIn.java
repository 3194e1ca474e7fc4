package io.evtaren.songsplit;

import android.content.Context;

import io.branotix.service.soundspleeter.SoundSpleeterGrpc;
import io.branotix.service.soundspleeter.SoundSpleeterOuterClass;
import io.grpc.Server;
import io.grpc.TlsServerCredentials;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;

/**
 * Stand-in for the SoundSpleeter service: a gRPC server over TLS on this machine, on the port that
 * the app's settings name. Real source separation would outgrow all its callers, so it answers
 * with the uploaded audio as both the vocals and the accompaniment. It keeps gRPC's default
 * inbound limit of 4 MiB, so a larger upload gets RESOURCE_EXHAUSTED as from a real server. Its
 * key is the one for localhost that the build makes, which the test JVM trusts.
 */
public class SoundSpleeterStandIn extends SoundSpleeterGrpc.SoundSpleeterImplBase {

  @Override
  public void spleeter(SoundSpleeterOuterClass.Input request,
      StreamObserver<SoundSpleeterOuterClass.Output> responseObserver) {
    responseObserver.onNext(SoundSpleeterOuterClass.Output.newBuilder()
        .setVocals(request.getAudio())
        .setAccomp(request.getAudio())
        .build());
    responseObserver.onCompleted();
  }

  public static Server start(Context context) throws Exception {
    char[] password = System.getProperty("keystore.password").toCharArray();
    KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
      keyStore.load(in, password);
    }
    KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keyStore, password);
    int port = context.getResources().getInteger(R.integer.service_port);
    return NettyServerBuilder.forPort(port, TlsServerCredentials.newBuilder().keyManager(keyManagers.getKeyManagers()).build())
        .addService(new SoundSpleeterStandIn())
        .build()
        .start();
  }
}
