/*
 * Gson-mapped ad unit whose slot configs are split into a list of AdGroup entries, each with its
 * own timeout, plus a flag for the download confirm dialog.
 */
package ad.element;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdUnit {

    public static final int VERSION = 1;

    @SerializedName("unit_id")
    public int unitId;

    @SerializedName("unit_switch")
    public int unitSwitch;

    @SerializedName("group")
    public List<AdGroup> groups;

    @SerializedName("disable_download_confirm_dialog")
    public boolean disableDownloadConfirmDialog;

    public AdUnit() {
        // Gson runs this no-arg constructor before it fills fields, so the flag is true when the
        // JSON omits it and false only when the JSON says false.
        disableDownloadConfirmDialog = true;
    }

    public List<AdGroup> getGroups() {
        return groups;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setGroups(List<AdGroup> groups) {
        this.groups = groups;
    }

    public void setDisableDownloadConfirmDialog(boolean disableDownloadConfirmDialog) {
        this.disableDownloadConfirmDialog = disableDownloadConfirmDialog;
    }

    public int getUnitId() {
        return unitId;
    }

    public void setUnitSwitch(int unitSwitch) {
        this.unitSwitch = unitSwitch;
    }

    public int getUnitSwitch() {
        return unitSwitch;
    }

    public boolean isDisableDownloadConfirmDialog() {
        return disableDownloadConfirmDialog;
    }
}
