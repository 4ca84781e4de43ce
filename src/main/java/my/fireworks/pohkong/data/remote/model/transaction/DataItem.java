package my.fireworks.pohkong.data.remote.model.transaction;

import com.google.gson.annotations.SerializedName;

/**
 * One transaction. Java, because callers use both getters and the property form. expanded and
 * archived carry no annotation, so Gson matches them by field name and leaves them false when
 * absent.
 */
public class DataItem {
    @SerializedName("id")
    private String id;
    @SerializedName("reason")
    private String reason;
    @SerializedName("type")
    private String type;
    @SerializedName("status")
    private String status;
    @SerializedName("name")
    private String name;
    @SerializedName("date")
    private String date;
    @SerializedName("points")
    private String points;
    private boolean expanded;
    private boolean archived;

    public String getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getPoints() {
        return points;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean getArchived() {
        return archived;
    }

    public void setArchived(boolean archived) {
        this.archived = archived;
    }
}
