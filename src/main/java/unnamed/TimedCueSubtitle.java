/*
 * Works out which cues are showing at a given time and which time points change the display,
 * starting from a list of cues that each have a start and an end time. The times are kept in a
 * flat start/end array that runs parallel to the cue list, plus a sorted copy used for event
 * lookups.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** A subtitle built from a list of {@link CueInfo CueInfos}. */
public final class TimedCueSubtitle implements Subtitle {

  public final List<CueInfo> items;

  /**
   * Entry 2i is the start and 2i+1 the end of items[i]; cues [0,2000] and [1000,3000] give
   * {0,2000,1000,3000}, which sorts to {0,1000,2000,3000}.
   */
  public final long[] bounds;
  public final long[] sortedBounds;

  public TimedCueSubtitle(List<CueInfo> items) {
    this.items = Collections.unmodifiableList(new ArrayList<>(items));
    bounds = new long[items.size() * 2];
    for (int i = 0; i < items.size(); i++) {
      CueInfo cueInfo = items.get(i);
      int boundsIndex = i * 2;
      bounds[boundsIndex] = cueInfo.startTimeUs;
      bounds[boundsIndex + 1] = cueInfo.endTimeUs;
    }
    sortedBounds = Arrays.copyOf(bounds, bounds.length);
    Arrays.sort(sortedBounds);
  }

  public static int compareByStartTime(CueInfo first, CueInfo second) {
    return Long.compare(first.startTimeUs, second.startTimeUs);
  }

  @Override
  public List<Cue> getCues(long timeUs) {
    List<Cue> applicableCues = new ArrayList<>();
    List<CueInfo> belowCues = new ArrayList<>();

    for (int i = 0; i < items.size(); i++) {
      // The interval is half-open: a cue counts as active from its start time up to, but not
      // including, its end time.
      if (bounds[2 * i] <= timeUs && timeUs < bounds[2 * i + 1]) {
        CueInfo cueInfo = items.get(i);
        // line position not set
        if (cueInfo.cue.line == -3.4028235E38F) {
          belowCues.add(cueInfo);
        } else {
          applicableCues.add(cueInfo.cue);
        }
      }
    }

    // Scroll from bottom to top (negate number for cues below line 0, so start -> end).
    Collections.sort(belowCues, (c1, c2) -> compareByStartTime(c1, c2));
    for (int i = 0; i < belowCues.size(); i++) {
      // Cues with no line set are sorted by start and given lines -1, -2 and so on, so of two such
      // cues the earlier-starting one gets -1.
      applicableCues.add(
          belowCues.get(i).cue.buildUpon().setLine(-1 - i, 1).build());
    }

    return applicableCues;
  }

  @Override
  public int getEventTimeCount() {
    return sortedBounds.length;
  }

  @Override
  public long getEventTime(int index) {
    Assertions.checkArgument(index >= 0);
    Assertions.checkArgument(index < sortedBounds.length);
    return sortedBounds[index];
  }

  @Override
  public int getNextEventTimeIndex(long timeUs) {
    int index = BinarySearch.searchCeil(sortedBounds, timeUs, false, false);
    // A search index equal to the array length means no entry qualified, and that case is reported
    // as -1.
    return index < sortedBounds.length ? index : -1;
  }

}
