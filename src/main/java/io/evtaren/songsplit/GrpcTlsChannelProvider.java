/*
 * Builds a new OkHttp-based gRPC channel on each getChannel call, reading host and port from
 * resources at that moment; the caller owns the channel and must shut it down.
 */
package io.evtaren.songsplit;

import android.content.Context;
import android.content.res.Resources;

import io.grpc.ManagedChannel;
import io.grpc.okhttp.OkHttpChannelBuilder;

/**
 * Makes the channel to the SoundSpleeter service: TLS with the platform's trust, to the host and
 * port that res/values names.
 */
public class GrpcTlsChannelProvider
{
    /**
     * A reply carries two audio files, so it may pass gRPC's default limit of 4 MiB.
     */
    private static final int MAX_INBOUND_MESSAGE_SIZE = 64 * 1024 * 1024;
    private final Context context;

    public GrpcTlsChannelProvider(Context context)
    {
        this.context = context;
    }

    public ManagedChannel getChannel()
    {
        Resources resources = context.getResources();
        // The inbound limit set here is 64 * 1024 * 1024 = 67,108,864 bytes, sixteen times gRPC's
        // default.
        return OkHttpChannelBuilder
                .forAddress(resources.getString(R.string.service_host),
                        resources.getInteger(R.integer.service_port))
                .useTransportSecurity()
                .maxInboundMessageSize(MAX_INBOUND_MESSAGE_SIZE)
                .build();
    }
}
