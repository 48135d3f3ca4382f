package app.content;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson wrapper for a JSON object holding an ids array; null when the key is absent.
 */
public class IdList {

    @SerializedName("ids")
    public List<String> ids;

    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }
}
