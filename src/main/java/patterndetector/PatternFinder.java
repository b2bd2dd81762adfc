package patterndetector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

/**
 * Destination slots in the eight-point result for the four points returned by findSidePatterns
 * (first-row left, first-row right, last-row left, last-row right). Pattern three fills 0,4,1,5
 * and pattern four fills 6,2,7,3.
 */
public abstract class PatternFinder {


  public static final int[] patternOne = {0, 4, 1, 5};
  public static final int[] patternTwo = {6, 2, 7, 3};
  /**
   * Alternating dark/light run-width ratios, starting with dark: pattern three totals 17 units and
   * pattern four totals 18.
   */
  public static final int[] patternThree = {8, 1, 1, 1, 1, 1,  1,  3};
  public static final int[] patternFour = {7, 1, 1, 3, 1, 1, 1, 2, 1};

  /**
   * 将扫描得到的点按索引写入结果数组
   * @param result 结果数组
   * @param patternPair 扫描得到的点
   * @param index 每个点在结果数组中的索引
   */
  public static void assignAt(ResultPoint[] result, ResultPoint[] patternPair, int[] index) {
    // index must be no longer than patternPair, and every entry must be a valid slot in result.
    // Null points are copied as they are.
    for(int i=0;i<index.length;i++){
      result[index[i]] = patternPair[i];
    }
  }
  /**
   * <p>在图像中检测条码的角点。</p>
   *
   * @param image image to detect the barcode in
   * @param hints 未使用
   * @param multi 是否寻找多个条码
   * @return {@link DetectorResult} encapsulating the matrix used and the corner points found
   */
  public static DetectorResult detect(BinaryBitmap image,Map hints,boolean multi) throws NotFoundException {

    // Detect in the matrix first; if nothing is found, retry on a transformed copy
    BitMatrix bits = image.getBlackMatrix();
    List<ResultPoint[]> points = findRows(multi,bits);
    if (points.isEmpty()) {
      // rotate180() runs on a clone, so the matrix held by image is not changed if rotate180() works in place.
      bits = bits.clone();
      bits.rotate180();
      points = findRows(multi,bits);
    }

    // Holds whichever matrix the points came from. If both attempts fail, this is the transformed
    // copy with an empty list.
    return new DetectorResult(bits, points);
  }

  /**
   * 逐行扫描寻找条码的角点，
   *   找到后以其底部角点作为下次扫描的起点继续寻找
   * @param multi 是否寻找多个条码
   * @param bits 二值矩阵
   * @return 每个条码的八个角点
   */
  public static List<ResultPoint[]> findRows(boolean multi, BitMatrix bits) {
    // Despite the names, startX walks rows (bounded by getHeight()) and startY is the column each row scan
    // starts from. Without multi, at most one entry is returned.
    List<ResultPoint[]> rows = new ArrayList<>();
    boolean first;
    int startX = 0;
    int startY = 0;
    while (true) {
      first = false;
      bigloop:
      {
        while (startX < bits.getHeight()) {
          ResultPoint[] points = findAllPatterns(bits, startX, startY);
          if (points[0] != null || points[3] != null) {
            rows.add(points);
            if (multi) {
              //以刚找到条码的底部角点作为新的扫描起点
              if (points[2] != null) {
                startY = (int) points[2].getX();
                startX = (int) points[2].getY();
              } else {
                startY = (int) points[4].getX();
                startX = (int) points[4].getY();
              }
              first = true;
              continue;
            }
          }
          // Reached on a miss or on a single-code hit. If an earlier pass in this round found
          // something, startX moves below it and a new round begins.
          break bigloop;
        }
        // Rows exhausted, so the whole search ends.
        break;
      }
      if (!(first)) {
        break;
      }
      //起点X移到已找到条码的最低点之下
      for (ResultPoint[] points : rows) {
        if (points[1] != null) {
          startX = (int) Math.max(startX, points[1].getY());
        }
        if (points[3] != null) {
          startX = Math.max(startX, (int) points[3].getY());
        }
      }
      // Step 5 rows past the lowest traced row of every code found, then rescan each row from
      // column 0.
      startX += 5;
      startY = 0;
      //...and ensure we pick a new Y

    }
    return rows;
  }

  /**
   * 从startX行开始每隔5行扫描，查找与pattern匹配的条纹，
   * 找到后向上回溯到条纹的第一行，再向下跟踪到条纹的最后一行。
   *
   * @param matrix  二值矩阵
   * @param width   扫描行的上限
   * @param height  每行扫描的终点
   * @param startX  开始扫描的行
   * @param centerY 每行扫描的起点
   * @param pattern 要匹配的条纹宽度比例
   * @return 条纹首行的左右两点和末行的左右两点；找不到或条纹不足10行时全部为null
   */
  public static ResultPoint[] findSidePatterns(BitMatrix matrix,
                                                int width, int height, int startX,int centerY, int[] pattern) {

    ResultPoint[] wallResultPoints = new ResultPoint[4];
    boolean isWallFound = false;
    // Scratch buffer reused by every findPatternRange call, which clears it first.
    int foundCounters[] = new int[pattern.length];
    int x = startX;
    while (x < width) {
      int[] range = findPatternRange(matrix, centerY, x, height, false, pattern, foundCounters);
      if (range != null) {
        isWallFound = true;
        //向上回溯到条纹出现的第一行
        while (x > 0) {
          int[] rangeNext = findPatternRange(matrix, centerY, x - 1, height, false, pattern, foundCounters);
          if (rangeNext == null) {
            break;
          }
          range = rangeNext;
          x--;
        }
        wallResultPoints[0] = new ResultPoint(range[0], (float) x);
        wallResultPoints[1] = new ResultPoint(range[1], (float) x);
        break;
      }
      // Coarse search tests only every fifth row; the walk above recovers the exact first row.
      x+=5;
    }


    int lastTrustY = x + 1;
    if (isWallFound) {
      // Each row scan starts at the previous match's start column, so the trace follows gradual
      // drift.
      int[] newRange = {(int) wallResultPoints[0].getX(), (int) wallResultPoints[1].getX()};
      int invalidCount = 0;
      for (; lastTrustY < width; ++lastTrustY) {
        int[] range = findPatternRange(matrix, newRange[0], lastTrustY, height, false, pattern, foundCounters);
        // A row counts only if both ends are within 4 columns of the last trusted range.
        if (range == null || Math.abs(newRange[0] - range[0]) >= 5 || Math.abs(newRange[1] - range[1]) >= 5) {
          if (invalidCount > 25) {
            break;
          }
          ++invalidCount;
          continue;
        }
        invalidCount = 0;
        newRange = range;
      }
      // Steps back to the last good row. Example: good row 100, rows 101..126 bad, row 127 also
      // bad, so the loop breaks there and 127 - 27 = 100.
      lastTrustY -= invalidCount + 1;
      wallResultPoints[2] = new ResultPoint(newRange[0], (float) lastTrustY);
      wallResultPoints[3] = new ResultPoint(newRange[1], (float) lastTrustY);
    }

    // Also covers the not-found case, where lastTrustY is x + 1.
    if (lastTrustY - x < 10) {
      Arrays.fill(wallResultPoints, null);
    }

    return wallResultPoints;
  }

  /**
   * 扫描查找条码的八个角点。
   */
  public static ResultPoint[] findAllPatterns(BitMatrix matrix,
                                                int leftXStart,
                                                int y) {
    int width = matrix.getHeight();
    int height = matrix.getWidth();
    ResultPoint[] result = new ResultPoint[8];
    assignAt(
        result,
        findSidePatterns(matrix, width, height, leftXStart, y, patternThree),
        patternOne);
    // The second pattern is searched from result[4]'s position rather than from the original
    // start.
    if (result[4] != null) {
      y = (int) result[4].getX();
      leftXStart = (int) result[4].getY();
    }
    assignAt(result, findSidePatterns(matrix, width, height, leftXStart, y, patternFour), patternTwo);
    return result;
  }
  /**
   * 计算counters与pattern的差异程度
   *
   * @param counters first counters
   * @param pattern  second counters
   * @param maxIndividualVariance indiviual variance that is allowed to be consider matching
   * @return ratio of total variance between both of counters
   */
  public static float patternMatchVariance(int[] counters, int[] pattern,
                                           float maxIndividualVariance) {
    int patternLength = counters.length;
    int totalCounters = 0;
    int patternCounters = 0;
    for (int i = 0; i < patternLength; i++) {
      totalCounters += counters[i];
      patternCounters += pattern[i];
    }
    // If there are fewer pixels than pattern units, a unit would be narrower than one pixel; this
    // also prevents dividing by zero.
    if (totalCounters < patternCounters) {
      return Float.POSITIVE_INFINITY;
    }
    float unitBarWidth = (float) totalCounters / (float) patternCounters;
    // The per-bar limit is converted to pixels. Example: counters {16,2,2,2,2,2,2,6} against
    // pattern three give 34/17 = 2.0 px per unit, a 1.6 px limit, and a variance of 0.
    maxIndividualVariance *= unitBarWidth;

    float totalVariance = 0.0f;
    for (int x = 0; x < patternLength; x++) {
      int counter = counters[x];
      float scaledPattern = pattern[x] * unitBarWidth;
      float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
      if (variance > maxIndividualVariance) {
        return Float.POSITIVE_INFINITY;
      }
      totalVariance += variance;
    }
    // Mean deviation per pixel; callers accept below 0.42.
    return totalVariance / totalCounters;
  }

  /**
   * 在一行中查找与pattern匹配的条纹，返回其起止位置；找不到时返回null
   */
  public static int[] findPatternRange(BitMatrix matrix, int startLeft, int centerY, int right, boolean whiteTopLeft,  int[] pattern, int[] counters) {
    int patternLength = pattern.length;
    Arrays.fill(counters,0,counters.length,0);

    //起点为黑色时最多向左回退3格
    int xStart = startLeft;
    int trustY;
    // A dark start pixel steps left at most 3 times, to catch the start of the dark run.
    for (trustY = 0; matrix.get(xStart, centerY) && xStart > 0; xStart--) {
      if (trustY++ >= 3) {
        break;
      }
    }

    int counterPosition = 0;
    int patternStart = xStart;
    int x;
    for (x = xStart; x < right; ++x) {
      // Counts the current run. whiteTopLeft flips at each colour change, so the first slot is
      // always a dark run.
      if (matrix.get(x, centerY) != whiteTopLeft) {
        ++counters[counterPosition];
        continue;
      }
      // All slots are filled. On a mismatch, the first dark/light pair is dropped and the window
      // slides, so it still begins with a dark run.
      if (counterPosition == patternLength - 1) {
        if (patternMatchVariance(counters, pattern, 0.8f) < 0.42f) {
          // The end is the first pixel after the last run.
          return new int[]{patternStart, x};
        }
        patternStart += counters[0] + counters[1];
        System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
        counters[counterPosition - 1] = 0;
        counters[counterPosition] = 0;
        --counterPosition;
      } else {
        ++counterPosition;
      }
      // The pixel that ended the previous run is the first pixel of the new run.
      counters[counterPosition] = 1;
      whiteTopLeft = !whiteTopLeft;
    }
    // A pattern that runs to the row limit has no closing colour change, so it is tested once
    // more. Here the end is the last column scanned.
    if (counterPosition == patternLength - 1 && patternMatchVariance(counters, pattern, 0.8f) < 0.42f) {
      return new int[]{patternStart, x - 1};
    }
    return null;
  }

}
