/*
 * Binds a list of AudioItem objects to song_view rows in a RecyclerView and keeps row selection
 * and play-button state in step with those items. A tap on a row's play/pause button reports the
 * row's current adapter position to the OnItemClickListener, which each holder receives when it is
 * created. Each bind checks storage through StorageUtil.searchSplitterResult to mark whether the
 * title already has both split tracks. It then records the holder with holderTracker so
 * getSongViewHolder can look it up by position. selectSong and unselectSong keep selectedPosition,
 * -1 for none, together with each item's selection state and ask for the affected rows to be
 * redrawn.
 */
package io.evtaren.songsplit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class SongListViewAdapter extends RecyclerView.Adapter<SongListViewAdapter.SongViewHolder>
{
    private ArrayList<AudioItem> audioItemList;
    int playingIndex = -1;
    /**
     * -1 means nothing is selected; isSongSelected treats any value of 0 or more as selected,
     * including a position past the list end that selectSong can store.
     */
    int selectedPosition = -1;
    /**
     * Handed to each holder in onCreateViewHolder, so holders created before
     * setOnItemClickListener keep the listener that was set then, possibly null.
     */
    private OnItemClickListener mListener;
    // Context reference to call an internal function
    private Context context;
    private WeakHolderTracker holderTracker;
    // This class will allow us to make instance of ViewHolder class to access
    // its attributes in main classes
    static class SongViewHolder extends RecyclerView.ViewHolder
    {
        public TextView title;
        LinearLayout card_layout;
        boolean isSelected;
        public ImageButton play_pause;
        SongViewHolder(View itemView, OnItemClickListener listener)
        {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            play_pause = itemView.findViewById(R.id.play_pause);
            play_pause.setActivated(false);

            play_pause.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (listener != null)
                    {
                        // Read at click time rather than at bind time, so a row that has moved
                        // reports its current index; NO_POSITION, returned for instance once the
                        // item has been removed, is ignored.
                        int position = getAdapterPosition();

                        if (position != RecyclerView.NO_POSITION)
                        {
                            listener.onItemClick(position);
                        }
                    }
                }
            });
            isSelected = false;
            card_layout = itemView.findViewById(R.id.card_layout);
        }
        public void setTitle(String text)
        {
            this.title.setText(text);
        }
        // set and unset a picture to the Pause buttons
        public void setPlaying(boolean playing)
        {
            if (playing)
            {
                play_pause.setActivated(true);
            }
            else
            {
                play_pause.setActivated(false);
            }
        }
        private void setTintCompatible(Drawable dr, int color)
        {
            // Below API 21, mutate() gives this view its own drawable state so the color filter
            // does not also tint other views sharing the same drawable.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                dr.setTint(color);
            else
                dr.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        private int getColor(int id)
        {
            // Uses the theme-aware overload with a null theme from API 23, and the older overload
            // before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                return play_pause.getResources().getColor(id, null);
            }
            else
            {
                return play_pause.getResources().getColor(id);
            }
        }
        public void setSelected(boolean isSelected)
        {
            if(isSelected) {
                card_layout.setBackgroundColor(play_pause.getResources().getColor(R.color.colorSelection));
                this.isSelected = true;
            }
            else {
                card_layout.setBackgroundColor(Color.WHITE);
                this.isSelected = false;
            }
        }
        /**
         * True when the point lies within the button's bounds: a button at 900 px with width
         * 120 px accepts 900 <= x < 1020, and likewise for y and its height.
         */
        public boolean isPlayPausePressed(float xEvent, float yEvent)
        {
            // getLocationOnScreen gives screen coordinates, so the event point must be in screen
            // coordinates too, such as raw touch coordinates, not ones local to a view.
            int[] buttonLocation = new int[2];
            play_pause.getLocationOnScreen(buttonLocation);
            int x = buttonLocation[0];
            int y = buttonLocation[1];
            int w = play_pause.getWidth();
            int h = play_pause.getHeight();
            if(xEvent >= x && xEvent < x+w && yEvent >= y && yEvent < y+h){
                return true;
            }
            return false;
        }
    }
    public interface OnItemClickListener
    {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        mListener = listener;
    }
    public OnItemClickListener getOnItemClickListener()
    {
        return mListener;
    }

    public SongListViewAdapter(ArrayList<AudioItem> songList, Context context)
    {
        this.holderTracker = new WeakHolderTracker();
        this.audioItemList = songList;
        this.context = context;
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_view, parent, false);
        return new SongViewHolder(v, mListener);
    }
    @Override
    public void onBindViewHolder(SongViewHolder holder, int position)
    {
        AudioItem audioItem = audioItemList.get(position);
        holder.setTitle(audioItem.getTitle());
        // This lookup touches external storage every time a row is bound and, when the folder
        // exists on API 29 and above, also queries MediaStore.
        StorageUtil.PathSplitterResult pathSplitterResult = StorageUtil.searchSplitterResult(context, audioItem.getTitle());
        // if the directory found, check paths
        if (pathSplitterResult != null && pathSplitterResult.arePathsNotNull()) {
            // searchSplitterResult already returns null unless both paths are set, so a split is
            // marked only when both tracks were found.
            audioItem.markSplit(true);
        } else {
            audioItem.markSplit(false);
        }
        // getCurrentPlayingState supplies a drawable resource id, so the icon is rebuilt from the
        // item's own state on every bind.
        holder.play_pause.setImageResource(audioItem.getCurrentPlayingState());
        // Selection comes from the item's own flag, not from selectedPosition.
        holder.setSelected(audioItem.isSelected());
        // save holder to map
        holderTracker.bindHolder(holder, position);
    }
    @Override
    public int getItemCount()
    {
        return audioItemList.size();
    }
    /**
     * Null when nothing is selected, and also when selectedPosition lies past the list end,
     * because getSongTitleByIndex checks bounds.
     */
    public String getSelectedSongTitle()
    {
        String result = null;
        if(isSongSelected())
        {
            result = getSongTitleByIndex(selectedPosition);
        }
        return result;
    }
    public String getSongTitleByIndex(int index)
    {
        String result = null;
        if(index >=0 && index < audioItemList.size())
        {
            result = audioItemList.get(index).getTitle();
        }
        return result;
    }
    public boolean isSongSelected()
    {
        return selectedPosition >= 0;
    }
    /**
     * Throws IndexOutOfBoundsException when nothing is selected; a stored position past the list
     * end makes ArrayList.get throw the same type.
     */
    public Audio getSelectedSong()
    {
        Audio audio;
        if(selectedPosition >= 0)
        {
            audio = audioItemList.get(selectedPosition).getAudio();
        }
        else
        {
            throw new IndexOutOfBoundsException("No song is selected");
        }
        return audio;
    }
    public int getSongCount()
    {
        return this.getItemCount();
    }
    public void addSong(AudioItem audioItem)
    {
        // Appends to the list without notifying the RecyclerView.
        audioItemList.add(audioItem);
    }
    // get holder by position
    public SongViewHolder getSongViewHolder(int position)
    {
        return (SongViewHolder) holderTracker.getHolder(position);
    }
    // select song and call callback for redraw
    public void selectSong(int position)
    {
        // check if this position already selected or an invalid position
        if(this.selectedPosition == position)
        {
            return;
        }
        // Stored before the range checks: selectSong(-1) only records -1 and leaves the old item's
        // selection state and row untouched; unselectSong is what clears an item.
        this.selectedPosition = position;
        if(position < 0)
        {
            return;
        }
        // With 5 items, selectSong(5) stores 5 and sends notifyItemInserted(5) without adding or
        // marking any item; positions 0 to 4 mark the item and redraw its row.
        if(position >= audioItemList.size())
        {
            // if selected song is not found in adapter's list
            notifyItemInserted(position);
        }
        else
        {
            // in case that this position belongs to song list and notify that it has to be redrawn
            audioItemList.get(position).setSelectionState(true);
            notifyItemChanged(position);
        }
    }
    // unselect song ans call callback for redraw
    public void unselectSong()
    {
        // check if indexes are valid position
        if(selectedPosition >= 0 && selectedPosition < audioItemList.size())
        {
            //deselect it
            audioItemList.get(selectedPosition).setSelectionState(false);
            // notify that it has to be redrawn
            // we can call notifyItemChanged only for views in list
            notifyItemChanged(selectedPosition);
            // set unselected position
            selectedPosition = -1;
        }
    }
    public int indexOf(AudioItem audioItem)
    {
        // Relies on AudioItem's equals and gives -1 when the item is absent.
        return audioItemList.indexOf(audioItem);
    }
    // find the position of a track by its title
    public int findTrackPositionByName(String title)
    {
        // The first match wins, and the result is -1 if none; title.equals means a null title
        // throws NullPointerException, while null titles in the list are simply skipped.
        int result = -1;
        for (int i = 0; i < audioItemList.size(); i++)
        {
            if(title.equals(audioItemList.get(i).getTitle())){
                result = i;
                break;
            }
        }
        return result;
    }
    public void toggleItemPlayBtn(int position)
    {
        // Out-of-range positions are ignored; otherwise the item flips its own play state and its
        // row is rebound, which reloads the icon in onBindViewHolder.
        if(position>=0 && position < audioItemList.size())
        {
            audioItemList.get(position).togglePlayBtn();
            notifyItemChanged(position);
        }
    }
}
