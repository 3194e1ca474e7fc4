/*
 * Wires the song list, the results list and the service together. Songs load once the audio read
 * permission is held, and row taps either select a song or toggle its playback through one shared
 * MediaPlayer. Split hands the selected song to ServiceHelper; from Q on, the two result media
 * store entries are reused or created before the call. ServiceHelper reports back through the
 * Async methods, which post to the UI thread, and a result refreshes both lists.
 */
package io.evtaren.songsplit;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The start: the song list with its play buttons, the Split button with its progress label, and
 * the list of split results with the buttons that play them.
 */
public class MainActivity extends Activity
{
    private static final int REQUEST_READ_AUDIO = 1;
    /**
     * The adapter is given this list, and togglePlaying indexes it with adapter positions, so both
     * must hold the same rows in the same order.
     */
    private final ArrayList<AudioItem> songs = new ArrayList<>();
    private SongListViewAdapter songAdapter;
    private RecyclerView songList;
    private DirListingView dirListingView;
    private TextView progressLabel;
    private ServiceHelper serviceHelper;
    /**
     * The one player for songs and results; null whenever nothing plays, and released by
     * stopPlaying before a new one is made.
     */
    private MediaPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        progressLabel = findViewById(R.id.progress_label);
        dirListingView = findViewById(R.id.results_list);
        songList = findViewById(R.id.song_list);
        songList.setLayoutManager(new LinearLayoutManager(this));
        songAdapter = new SongListViewAdapter(songs, this);
        songAdapter.setOnItemClickListener(this::togglePlaying);
        songList.setAdapter(songAdapter);
        selectSongOnRowTap();
        findViewById(R.id.split_button).setOnClickListener(view -> split());
        findViewById(R.id.vocals_button).setOnClickListener(view -> playResult(true));
        findViewById(R.id.accomp_button).setOnClickListener(view -> playResult(false));

        serviceHelper = new ServiceHelper(this);
        // Opened once here and closed in onDestroy.
        serviceHelper.openProxyServiceChannel();

        // From TIRAMISU on only READ_MEDIA_AUDIO is asked for, before it the storage pair. Only
        // the first entry is checked, so on older versions a granted read permission alone is
        // enough to load.
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[] {Manifest.permission.READ_MEDIA_AUDIO}
                : new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (checkSelfPermission(permissions[0]) == PackageManager.PERMISSION_GRANTED)
        {
            loadSongs();
        }
        else
        {
            requestPermissions(permissions, REQUEST_READ_AUDIO);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // grantResults[0] answers the read permission; an empty array, as for a cancelled request,
        // loads nothing.
        if (requestCode == REQUEST_READ_AUDIO && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            loadSongs();
        }
    }

    @Override
    protected void onDestroy()
    {
        // The player is released before the channel closes, so no playback outlives the activity.
        stopPlaying();
        serviceHelper.closeServiceChannel();
        super.onDestroy();
    }

    private void loadSongs()
    {
        // Each song found is wrapped and added through the adapter; one notifyDataSetChanged then
        // redraws the rows.
        new AudioListLoader(this).loadAudio(audio -> songAdapter.addSong(new AudioItem(audio)));
        songAdapter.notifyDataSetChanged();
    }

    /**
     * A tap on a row, away from its play button, selects its song.
     */
    private void selectSongOnRowTap()
    {
        GestureDetector tapDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener()
        {
            @Override
            public boolean onSingleTapUp(@NonNull MotionEvent e)
            {
                View row = songList.findChildViewUnder(e.getX(), e.getY());
                if (row == null)
                {
                    return false;
                }
                SongListViewAdapter.SongViewHolder holder =
                        (SongListViewAdapter.SongViewHolder) songList.getChildViewHolder(row);
                // Raw screen coordinates go to the holder. A tap on the play button is not a
                // selection, so it is left to the button, as SongListTest checks.
                if (holder.isPlayPausePressed(e.getRawX(), e.getRawY()))
                {
                    return false;
                }
                songAdapter.unselectSong();
                songAdapter.selectSong(holder.getAdapterPosition());
                return true;
            }
        });
        songList.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener()
        {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView view, @NonNull MotionEvent e)
            {
                tapDetector.onTouchEvent(e);
                // Always false: the detector only observes, so the touch still reaches the row's
                // children such as the play button.
                return false;
            }
        });
    }

    /**
     * The play button of a row: stops the song when it is the one playing, else starts it in place
     * of any other.
     */
    private void togglePlaying(int position)
    {
        // Read before stopPlaying resets playingIndex to -1, so a tap on the playing row only
        // stops it.
        boolean wasPlaying = songAdapter.playingIndex == position;
        stopPlaying();
        if (!wasPlaying && startPlayer(songs.get(position).getAudio().getUri()))
        {
            // playingIndex and the icon change only after a successful start, so a failed start
            // leaves every row showing play.
            songAdapter.playingIndex = position;
            songAdapter.toggleItemPlayBtn(position);
        }
    }

    private boolean startPlayer(Uri uri)
    {
        player = new MediaPlayer();
        // Completion runs the same cleanup as a stop, which turns the row's icon back.
        player.setOnCompletionListener(mediaPlayer -> stopPlaying());
        try
        {
            player.setDataSource(this, uri);
            player.prepare();
            player.start();
            return true;
        }
        catch (IOException e)
        {
            // The half-made player is released and nulled before the error is shown.
            stopPlaying();
            showErrorAsync(e);
            return false;
        }
    }

    private void stopPlaying()
    {
        if (player != null)
        {
            player.release();
            player = null;
        }
        // -1 means no song row plays; results playback never sets it, so stopping a result touches
        // no icon.
        if (songAdapter.playingIndex >= 0)
        {
            songAdapter.toggleItemPlayBtn(songAdapter.playingIndex);
            songAdapter.playingIndex = -1;
        }
    }

    private void playResult(boolean vocals)
    {
        DirListingAdapter results = dirListingView.adapter;
        if (!results.isDirSelected())
        {
            Toast.makeText(this, R.string.no_result_selected, Toast.LENGTH_LONG).show();
            return;
        }
        StorageUtil.PathSplitterResult result = results.selectedResult;
        stopPlaying();
        // From Q on the result is read through its media store URIs, before that through file
        // paths.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            startPlayer(vocals ? result.uriVocal : result.uriAccomp);
        }
        else
        {
            startPlayer(Uri.fromFile(new File(vocals ? result.pathVocal : result.pathAccomp)));
        }
    }

    private void split()
    {
        // While ServiceHelper.isCallingService is set, a further tap on Split does nothing.
        if (ServiceHelper.isCallingService)
        {
            return;
        }
        Audio audio;
        try
        {
            // An IndexOutOfBoundsException from getSelectedSong, as when no song is selected, ends
            // the split with a toast of its message.
            audio = songAdapter.getSelectedSong();
        }
        catch (IndexOutOfBoundsException e)
        {
            showErrorAsync(e);
            return;
        }
        // From Q on, the result entries are made here and their URIs are passed on, since
        // MediaStore's RELATIVE_PATH exists only from Q.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            String title = audio.getTitle();
            // A song split before keeps its media store entries, which are written again.
            StorageUtil.PathSplitterResult earlier = StorageUtil.searchSplitterResult(this, title);
            if (earlier != null)
            {
                serviceHelper.callServiceAsyncQ(audio, earlier.uriVocal, earlier.uriAccomp);
            }
            else
            {
                serviceHelper.callServiceAsyncQ(audio, insertResultEntry("vocal_", title),
                        insertResultEntry("accomp_", title));
            }
        }
        else
        {
            serviceHelper.callServiceAsync(audio);
        }
    }

    /**
     * A new media store entry for one file of a split result, Music/Songsplitter/<title>/<prefix><title>.mp3.
     */
    private Uri insertResultEntry(String prefix, String title)
    {
        ContentValues values = new ContentValues();
        // Prefix vocal_ and title a song give the display name vocal_a song.mp3, the name the
        // tests look for.
        values.put(MediaStore.Audio.Media.DISPLAY_NAME, prefix + title + ".mp3");
        values.put(MediaStore.Audio.Media.RELATIVE_PATH, Environment.DIRECTORY_MUSIC + File.separator
                + StorageUtil.saveDirRoot + File.separator + title + File.separator);
        return getContentResolver().insert(MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL), values);
    }

    public void setTextViewProgressAsync(String text)
    {
        runOnUiThread(() -> progressLabel.setText(text));
    }

    public void showErrorAsync(String message)
    {
        runOnUiThread(() ->
        {
            // Clearing the label drops any progress text, so the label ends empty after a failed
            // call, as SplitTest checks.
            progressLabel.setText("");
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        });
    }

    public void showErrorAsync(Exception e)
    {
        // A null message falls back to toString, which at least names the exception class.
        showErrorAsync(e.getMessage() != null ? e.getMessage() : e.toString());
    }

    public void serviceResultReceivedAsync(ServiceHelper.SplitResult result)
    {
        runOnUiThread(() ->
        {
            // Dividing by 1e9 gives seconds, so 2,500,000,000 shows as 2.50 with the two decimals
            // SplitTest expects.
            progressLabel.setText(getString(R.string.split_done, result.serviceResponseTime / 1e9));
            // Each row's split mark is read from storage when it is bound again.
            songAdapter.notifyDataSetChanged();
            // Rescanning the default folder brings the new result into the results list.
            dirListingView.adapter.navigateDefaultDir();
        });
    }
}
