package my.fireworks.pohkong.data.remote.model.transaction;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One month of transactions. Java, because callers call getData() and getMonth() by name.
 */
public class TransactionItem {
    @SerializedName("month")
    private String month;
    @SerializedName("data")
    private List<DataItem> data;

    public String getMonth() {
        return month;
    }

    public List<DataItem> getData() {
        return data;
    }
}
