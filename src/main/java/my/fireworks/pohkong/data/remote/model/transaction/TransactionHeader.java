package my.fireworks.pohkong.data.remote.model.transaction;

import java.util.ArrayList;

/**
 * A month header with its transactions, built on the client, not a server response.
 */
public class TransactionHeader {
    private String header;
    private ArrayList<DataItem> dataItem;

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public ArrayList<DataItem> getDataItem() {
        return dataItem;
    }

    public void setDataItem(ArrayList<DataItem> dataItem) {
        this.dataItem = dataItem;
    }
}
