package my.fireworks.pohkong.data.remote.model;

import com.google.gson.annotations.SerializedName;

/**
 * The plain answer of most endpoints. Java, because callers use both getStatus() and the
 * status property form; img is the uploaded picture's address when there is one.
 */
public class CommonResponse {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("img")
    private String img;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getImg() {
        return img;
    }
}
