/*
 * Sends an audio file to a gRPC splitting service on a background thread and hands progress
 * labels, errors and the saved tracks back to MainActivity. openProxyServiceChannel must run
 * before either call method, since it creates the channel and blocking stub that
 * callSoundSpleeterService uses. Each call thread reads the audio through the content resolver and
 * sends it as one request, with a deadline taken from resources. It then saves the returned vocal
 * and accompaniment bytes through StorageUtil and reports a SplitResult. The static
 * isCallingService flag and the threadCalling field are the shared state; interruptCall clears
 * both, and closeServiceChannel calls it before shutting the channel down.
 */
package io.evtaren.songsplit;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.protobuf.ByteString;

import io.grpc.ManagedChannel;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.branotix.service.soundspleeter.SoundSpleeterGrpc;
import io.branotix.service.soundspleeter.SoundSpleeterOuterClass;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.acra.ACRA;

public class ServiceHelper
{
    /**
     * Static, so it is shared by every ServiceHelper. It is set true when a call thread starts,
     * and interruptCall sets it back to false, on every way out of the call.
     */
    public static boolean isCallingService = false;
    /**
     * Null until openProxyServiceChannel runs; a call made before that fails inside
     * callSoundSpleeterService and ends in the general-error branch.
     */
    private SoundSpleeterGrpc.SoundSpleeterBlockingStub stub;
    /**
     * Holds only the most recently started call thread; interruptCall interrupts that thread and
     * sets this back to null.
     */
    private Thread threadCalling;
    private ManagedChannel channel = null;
    private MainActivity mainActivity;

    public ServiceHelper(Context context)
    {
        // The cast throws ClassCastException unless the context passed in is a MainActivity, which
        // supplies the UI callbacks used by every stage.
        mainActivity = (MainActivity)context;
    }

    /**
     * Must run before callServiceAsync or callServiceAsyncQ: it sets both channel and stub, and
     * the stub sends every later request over this channel.
     */
    public void openProxyServiceChannel()
    {
        // Open a gRPC channel to the proxy
        GrpcTlsChannelProvider grpcTlsChannelProvider =
                new GrpcTlsChannelProvider(mainActivity.getApplicationContext());

        channel = grpcTlsChannelProvider.getChannel();

        // stubs (clients) are designed against channels
        stub = SoundSpleeterGrpc.newBlockingStub(channel);
    }

    /**
     * Stops any running call first, then shuts the channel down on a separate thread so the caller
     * does not wait up to five seconds in awaitTermination.
     */
    public void closeServiceChannel()
    {
        interruptCall();

        // request ManagedChannel to be shutdown
        Thread threadCloseChannel = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                // channel is still null if openProxyServiceChannel never ran, and then there is
                // nothing to shut down.
                if (channel != null) {
                    try {
                        // shut down immediately and wait for termination
                        channel.shutdownNow().awaitTermination(5, TimeUnit.SECONDS);
                    }
                    catch (InterruptedException e) {
                        // shutdownNow was already requested before the wait, so an interrupt here
                        // only cuts the wait short; it is logged and sent as a custom ACRA report.
                        Log.e("CloseServiceChannelTask", "Closing channel error", e);
                        // send custom report for ACRA lib
                        ACRA.getErrorReporter().handleException(e);
                    }
                }

            }
        });
        threadCloseChannel.start();
    }

    /**
     * Returns at once and the work runs on a new thread. uriVocal and uriAccomp are existing
     * content Uris that receive the two result tracks. The flag is set before the thread starts,
     * so it reads true as soon as this method returns.
     */
    public void callServiceAsyncQ(final Audio audio, Uri uriVocal, Uri uriAccomp)
    {
        isCallingService = true;
        threadCalling = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] audioBytesArray;
                // Starts empty only so the variable is definitely assigned after the try; both
                // catch blocks return, so the empty array is never sent.
                audioBytesArray = new byte[0];
                try {
                    // show label Uploading file
                    mainActivity.setTextViewProgressAsync("Uploading file");
                    // An interrupt during this wait comes from interruptCall, so the call ends.
                    TimeUnit.MILLISECONDS.sleep(200);
                    // read file to byte array
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    InputStream isAudio = mainActivity.getContentResolver().openInputStream(audio.getUri());
                    // The whole file is buffered in memory, because the request carries the audio
                    // as a single bytes field.
                    AudioListLoader.copyInputStreamToOutputStream(isAudio, byteArrayOutputStream);
                    audioBytesArray = byteArrayOutputStream.toByteArray();
                } catch (InterruptedException e) {
                    Log.e("CallingServiceTask", "Interrupted", e);
                    return;
                } catch (IOException e) {
                    // Covers a failure to open the Uri as well as a failed copy; the exception
                    // itself is shown to the user.
                    Log.e("CallingServiceTask", "Exception on loading file", e);
                    // show error and finish task
                    mainActivity.showErrorAsync(e);
                    // Called from inside the call thread, interruptCall interrupts this very
                    // thread and clears the shared state; the return right after means the raised
                    // interrupt flag affects nothing.
                    interruptCall();
                    return;
                }

                // Set only when the call returns; every other way out of this step ends the task.
                SoundSpleeterOuterClass.Output response = null;
                // Taken before the label update and the 200 ms pause, so responseTimeNanos
                // includes them: a service call of 1.3 s is reported as about 1.5 s.
                long beforeRequest = System.nanoTime();
                try {
                    // show label Splitting
                    mainActivity.setTextViewProgressAsync("Splitting");
                    TimeUnit.MILLISECONDS.sleep(200);
                    // do service call
                    response = callSoundSpleeterService(audioBytesArray);
                } catch (InterruptedException e) {
                    Log.e("CallingServiceTask", "Interrupted", e);
                    return;
                } catch (StatusRuntimeException e) {
                    // The blocking stub throws this for a non-OK status, including
                    // DEADLINE_EXCEEDED when the resource timeout passes;
                    // handleGrpcStatusException picks the message.
                    Log.e("CallingServiceTask", "StatusRuntimeException on service call", e);
                    // handle gRPC StatusRuntimeException
                    handleGrpcStatusException(e);
                    // stop UI progress and do nothing
                    interruptCall();
                    return;
                } catch (Exception e) {
                    // Any other failure in this step, such as a NullPointerException from a stub
                    // that was never created, is shown as a general error.
                    Log.e("CallingServiceTask", "Exception on service call", e);
                    // show general error
                    showGeneralError(e);
                    interruptCall();
                    return;
                }

                // calculate <service response time>
                final long responseTimeNanos = System.nanoTime() - beforeRequest;

                try {
                    // response is non-null here, since only a successful call reaches this point;
                    // an unset bytes field yields an empty array rather than null.
                    byte[] vocalBytesArray = response.getVocals().toByteArray();
                    byte[] accompBytesArray = response.getAccomp().toByteArray();

                    // show label Decoding
                    mainActivity.setTextViewProgressAsync("Decoding");
                    // An interrupt here is only logged by the first catch below; the finally block
                    // still resets the call state.
                    TimeUnit.MILLISECONDS.sleep(200);

                    // track name used for the output files
                    String trackName = audio.getTitle();
                    // save the result to files
                    StorageUtil.PathSplitterResult result =
                                        StorageUtil.SaveSplitterResultQ(
                                                mainActivity.getApplicationContext(),
                                                                trackName,
                                                                vocalBytesArray,
                                                                uriVocal,
                                                                accompBytesArray,
                                                                uriAccomp);
                    // SaveSplitterResultQ returns null when either write fails; reading a field of
                    // it then throws the NullPointerException caught below, which shows a general
                    // error.
                    String pathVocal = result.pathVocal;
                    String pathAccomp = result.pathAccomp;
                    Uri resultUriVocal = result.uriVocal;
                    Uri resultUriAccomp = result.uriAccomp;
                    mainActivity.serviceResultReceivedAsync(
                            new ServiceHelper.SplitResult(
                                    pathVocal,
                                    pathAccomp,
                                    resultUriVocal,
                                    resultUriAccomp,
                                    responseTimeNanos));
                } catch (InterruptedException e) {
                    Log.e("CallingServiceTask", "Interrupted", e);
                } catch (IOException e) {
                    Log.e("CallingServiceTask", "Exception on file creation", e);
                    // show general error
                    showGeneralError(e);
                } catch (NullPointerException e) {
                    Log.e("CallingServiceTask", "Result not found", e);
                    // show general error
                    showGeneralError(e);
                } finally {
                    // Runs after success and after each caught error in this stage, so the
                    // progress state is reset whatever the outcome.
                    interruptCall();
                    isCallingService = false;
                }
            }
        });
        threadCalling.start();
    }
    /**
     * Has the same three stages as callServiceAsyncQ, except the save step: it writes plain files
     * under the public Music folder itself and reports paths without Uris.
     */
    public void callServiceAsync(final Audio audio)
    {
        isCallingService = true;
        threadCalling = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] audioBytesArray;
                audioBytesArray = new byte[0];
                try {
                    // show label Uploading file
                    mainActivity.setTextViewProgressAsync("Uploading file");
                    TimeUnit.MILLISECONDS.sleep(200);
                    // read file to byte array
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    InputStream isAudio = mainActivity.getContentResolver().openInputStream(audio.getUri());
                    AudioListLoader.copyInputStreamToOutputStream(isAudio, byteArrayOutputStream);
                    audioBytesArray = byteArrayOutputStream.toByteArray();
                } catch (InterruptedException e) {
                    Log.e("CallingServiceTask", "Interrupted", e);
                    return;
                } catch (IOException e) {
                    Log.e("CallingServiceTask", "Exception on loading file", e);
                    // show error and finish task
                    mainActivity.showErrorAsync(e);
                    interruptCall();
                    return;
                }

                SoundSpleeterOuterClass.Output response = null;
                long beforeRequest = System.nanoTime();
                try {
                    // show label Splitting
                    mainActivity.setTextViewProgressAsync("Splitting");
                    TimeUnit.MILLISECONDS.sleep(200);
                    // do service call
                    response = callSoundSpleeterService(audioBytesArray);
                } catch (InterruptedException e) {
                    Log.e("CallingServiceTask", "Interrupted", e);
                    return;
                } catch (StatusRuntimeException e) {
                    Log.e("CallingServiceTask", "StatusRuntimeException on service call", e);
                    // handle gRPC StatusRuntimeException
                    handleGrpcStatusException(e);
                    // stop UI progress and do nothing
                    interruptCall();
                    return;
                } catch (Exception e) {
                    Log.e("CallingServiceTask", "Exception on service call", e);
                    // show general error
                    showGeneralError(e);
                    interruptCall();
                    return;
                }

                // calculate <service response time>
                final long responseTimeNanos = System.nanoTime() - beforeRequest;

                try {
                    byte[] vocalBytesArray = response.getVocals().toByteArray();
                    byte[] accompBytesArray = response.getAccomp().toByteArray();

                    // show label Decoding
                    mainActivity.setTextViewProgressAsync("Decoding");
                    TimeUnit.MILLISECONDS.sleep(200);

                    // track name used for the output files
                    String trackName = audio.getTitle();
                    // save the result to files
                    StorageUtil.PathSplitterResult result = StorageUtil.SaveSplitterResult(trackName, vocalBytesArray, accompBytesArray);
                    // SaveSplitterResult returns null when the track folder cannot be created, and
                    // the field read then throws the NullPointerException caught below. Before
                    // writing, it deletes the files already in that folder.
                    String pathVocal = result.pathVocal;
                    String pathAccomp = result.pathAccomp;
                    mainActivity.serviceResultReceivedAsync(new ServiceHelper.SplitResult(pathVocal, pathAccomp, responseTimeNanos));
                } catch (InterruptedException e) {
                    Log.e("CallingServiceTask", "Interrupted", e);
                } catch (IOException e) {
                    Log.e("CallingServiceTask", "Exception on file creation", e);
                    // show general error
                    showGeneralError(e);
                } catch (NullPointerException e) {
                    Log.e("CallingServiceTask", "Result not found", e);
                    // show general error
                    showGeneralError(e);
                } finally {
                    interruptCall();
                    isCallingService = false;
                }
            }
        });
        threadCalling.start();
    }
    /**
     * Maps the status code to a message: UNAVAILABLE gets the unavailable text, DEADLINE_EXCEEDED
     * falls through to share the high-load text with RESOURCE_EXHAUSTED, and every other code
     * shows the exception itself.
     */
    private void handleGrpcStatusException(StatusRuntimeException e)
    {
        Status status = e.getStatus();
        switch (status.getCode()) {
            case UNAVAILABLE:
                showUnavailableMessage();
                break;

            case DEADLINE_EXCEEDED:
            case RESOURCE_EXHAUSTED:
                showHighLoadMessage();
                break;

            default:
                showGeneralError(e);
        }
    }
    private void showGeneralError(Exception e)
    {
        mainActivity.showErrorAsync(e);
    }
    private void showUnavailableMessage()
    {
        mainActivity.showErrorAsync("Service is temporary unavailable, please try again later");
    }
    private void showHighLoadMessage()
    {
        mainActivity.showErrorAsync("Service is under high load, please try again later");
    }
    /**
     * Result handed to MainActivity. Paths and response time are final; the Uris are null when it
     * is built by the three-argument constructor, which callServiceAsync uses. serviceResponseTime
     * is in nanoseconds.
     */
    public static class SplitResult {
        final String vocalPath;
        final String accompPath;
        final long serviceResponseTime;
        Uri vocalUri;
        Uri accompUri;
        SplitResult(String vocalPath, String accompPath, long responseTime) {
            this.vocalPath = vocalPath;
            this.accompPath = accompPath;
            this.serviceResponseTime = responseTime;
            this.vocalUri = null;
            this.accompUri = null;
        }
        SplitResult(String vocalPath, String accompPath, Uri vocalUri, Uri accompUri, long responseTime) {
            this.vocalPath = vocalPath;
            this.accompPath = accompPath;
            this.serviceResponseTime = responseTime;
            this.vocalUri = vocalUri;
            this.accompUri = accompUri;
        }
        // Gets formatted name of a song using the nomenclature of a folder
        String getTrackName() {
            if (vocalPath != null) {
                // The extension is dropped: "/Music/Songsplitter/A/vocal_A.mp3" gives "vocal_A". A
                // path with no "." after its last "/" makes substring throw.
                return vocalPath.substring(this.vocalPath.lastIndexOf("/") + 1, this.vocalPath.lastIndexOf("."));
            } else {
                return null;
            }
        }
    }
    /**
     * Synchronized on this ServiceHelper, though isCallingService is shared by all instances.
     * Returns true only when a call thread was stored, so a second call in a row returns false.
     * After the interrupt, a sleep that is running or starts later in that thread throws
     * InterruptedException.
     */
    public synchronized boolean interruptCall()
    {
        isCallingService = false;
        if(threadCalling != null) {
            threadCalling.interrupt();
            threadCalling = null;
            return true;
        }
        return false;
    }

    // Calls SoundSpleeter service
    private SoundSpleeterOuterClass.Output callSoundSpleeterService(byte[] audio)
    {
        // build request message
        final SoundSpleeterOuterClass.Input request =
                SoundSpleeterOuterClass.Input.newBuilder().setAudio(ByteString.copyFrom(audio)).build();

        // get the number of seconds to wait for response
        int timeout = mainActivity.getResources().getInteger(R.integer.response_timeout_in_seconds);
        Log.i("CallingServiceTask", "timeout set to: " + timeout + " seconds");

        // make the call
        return stub.withDeadlineAfter(timeout, TimeUnit.SECONDS).spleeter(request);
    }
}
