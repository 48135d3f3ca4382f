/*
 * toExternalType and toInternalType are exact inverses over nine pairs, for example 6 to 18 and
 * back. Both return -1 for anything else, such as code 17 or index 9.
 */
package ad.element;

// Converts between internal ad type indexes (0..8) and external type codes.
public class AdTypeMapper {
  /**
   * Keeps 0 and 1 and maps every other value, including 2 or -1, to -1.
   */
  public static int normalizeBoolFlag(int i) {
    if (i == 0) {
      return 0;
    }
    return (1 == i) ? 1 : -1;
  }

  public static int toExternalType(int i) {
    if (i == 0) {
      return 11;
    }
    if (1 == i) {
      return 12;
    }
    if (2 == i) {
      return 13;
    }
    if (3 == i) {
      return 14;
    }
    if (4 == i) {
      return 15;
    }
    if (5 == i) {
      return 16;
    }
    if (6 == i) {
      return 18;
    }
    if (7 == i) {
      return 21;
    }
    if (8 == i) {
      return 23;
    }
    return -1;
  }

  public static int toInternalType(int i) {
    if (11 == i) {
      return 0;
    }
    if (12 == i) {
      return 1;
    }
    if (13 == i) {
      return 2;
    }
    if (14 == i) {
      return 3;
    }
    if (15 == i) {
      return 4;
    }
    if (16 == i) {
      return 5;
    }
    if (18 == i) {
      return 6;
    }
    if (21 == i) {
      return 7;
    }
    if (23 == i) {
      return 8;
    }
    return -1;
  }
}
