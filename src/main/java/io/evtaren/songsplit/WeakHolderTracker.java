/*
 * A position-to-holder map, written on every bind and checked against the holder's current
 * position on every lookup.
 */
package io.evtaren.songsplit;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Remembers which view holder is bound to which adapter position. The holders are kept through
 * weak references, so the tracker never keeps a holder alive that the RecyclerView let go.
 */
public class WeakHolderTracker {
  private final HashMap<Integer, WeakReference<RecyclerView.ViewHolder>> holders = new HashMap<>();

  public void bindHolder(RecyclerView.ViewHolder holder, int position) {
    // A holder bound again leaves the position that it showed before.
    holders.values().removeIf(reference -> reference.get() == null || reference.get() == holder);
    holders.put(position, new WeakReference<>(holder));
  }

  /**
   * Null when no live holder shows the position now.
   */
  public RecyclerView.ViewHolder getHolder(int position) {
    WeakReference<RecyclerView.ViewHolder> reference = holders.get(position);
    RecyclerView.ViewHolder holder = reference == null ? null : reference.get();
    // The second check catches a holder that moved without a new bind: one mapped at 7 but now at
    // 8 gives null.
    if (holder == null || holder.getAdapterPosition() != position) {
      return null;
    }
    return holder;
  }
}
