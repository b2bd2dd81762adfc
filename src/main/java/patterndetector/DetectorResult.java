package patterndetector;

import java.util.List;

import m5.s_2;
import r5.b_2;

/**
 * Matrix the corner points were found in, plus eight corners per code; the list may be empty.
 */
public final class DetectorResult {

  public final b_2 bits;
  public final List<s_2[]> points;

  public DetectorResult(b_2 bits, List<s_2[]> points) {
    this.bits = bits;
    this.points = points;
  }

  public b_2 getBits() {
    return bits;
  }

  public List<s_2[]> getPoints() {
    return points;
  }

}
