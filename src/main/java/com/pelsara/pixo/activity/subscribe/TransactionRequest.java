package com.pelsara.pixo.activity.subscribe;

/**
 * Request body reporting a store purchase (receipt) for a product, or a free-text Hello note in
 * data.
 */
public class TransactionRequest {

    private String action;
    private String os;
    private String product_id;
    private String receipt_data;
    private String data;

    public void setAction(String action) {
        this.action = action;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public void setReceipt_data(String receipt_data) {
        this.receipt_data = receipt_data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
