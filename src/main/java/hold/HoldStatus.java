/*
 * Maps hold states to and from their lowercase text form, and picks the icon and label resources
 * the UI shows for each state.
 */
package hold;

import es.velvitro.savia.R;

public enum HoldStatus {
  WAITING("waiting"),
  INFORMED("informed"),
  DOWNLOADED("downloaded"),
  EXPIRED("expired"),
  CANCELED("canceled");

  private final String status;

  HoldStatus(String status) {
    this.status = status;
  }

  @Override
  public String toString() {
    return status;
  }

  /**
   * The match ignores case against each constant's string, so "Informed" gives INFORMED. Null or
   * unknown text falls back to WAITING instead of failing.
   */
  public static HoldStatus fromString(String status) {
    for (HoldStatus holdStatus : HoldStatus.values()) {
      if (holdStatus.toString().equalsIgnoreCase(status)) {
        return holdStatus;
      }
    }

    return WAITING;
  }

  /**
   * DOWNLOADED and CANCELED have no icon and return -1. Callers must check for -1 before using the
   * result as a resource id.
   */
  public int getIconResource() {

    switch (this) {
      case INFORMED:
        return R.drawable.circle_color_green;
      case EXPIRED:
        return R.drawable.circle_color_grey;
      case WAITING:
        return R.drawable.circle_color_waiting;
      case DOWNLOADED:
      case CANCELED:
      default:
        return -1;
    }
  }

  public int getLabelResource() {
    switch (this) {
      case INFORMED:
        return R.string.STRING_HOLD_STATUS_INFORMED;
      case DOWNLOADED:
        return R.string.STRING_HOLD_STATUS_DOWNLOADED;
      case EXPIRED:
        return R.string.STRING_HOLD_STATUS_EXPIRED;
      case CANCELED:
        return R.string.STRING_HOLD_STATUS_CANCELED;
      case WAITING:
      default:
        return R.string.STRING_HOLD_STATUS_WAITING;
    }
  }
}
