/*
 * Reads an active DRM session's key-status map and turns its remaining license and playback
 * durations into a pair of longs; parseLongOrDefault maps a null map, a missing key or a
 * non-numeric value to C.TIME_UNSET.
 */
package unnamed;

import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmSession;

import java.util.Map;

/**
 * DRM许可信息工具
 */
public final class DrmLicenseUtils {

  /**
   * 解析数字，获取颁发、播放的剩余时长
   */
  public static Pair<Long, Long> getDurationsRemaining(DrmSession session) {
    Map<String, String> schemeInfo = session.queryKeyStatus();
    // A null status map yields null rather than a pair, so callers must handle both a null result
    // and TIME_UNSET entries inside a pair.
    if (schemeInfo == null) {
      return null;
    }
    return new Pair<>(
        parseLongOrDefault(schemeInfo, "LicenseDurationRemaining"),
        parseLongOrDefault(schemeInfo, "PlaybackDurationRemaining"));
  }

  /**
   * 解析数字，否则采用默认值
   */
  public static long parseLongOrDefault(Map<String, String> map, String key) {
    if (map != null) {
      try {
        String value = map.get(key);
        if (value != null) {
          return Long.parseLong(value);
        }
      } catch (NumberFormatException e) {
        // 无法解析时采用默认值
      }
    }
    return C.TIME_UNSET;
  }
}
