/*
 * Gson-mapped reply holding a status, a message and the list of coin income records found under
 * the data key.
 */
package com.torvedor.dotrice.model.torvedor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CoinDetailContent {

    @Expose
    @SerializedName("data")
    public List<CoinDetail> coinDetailList;

    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("message")
    public String message;


    /**
     * This is a non-static inner class, so each CoinDetail belongs to an enclosing
     * CoinDetailContent instance.
     */
    public class CoinDetail {

        @Expose
        @SerializedName("incomeTag")
        public String incomeTag;

        @Expose
        @SerializedName("income")
        public int income;

        @Expose
        @SerializedName("createTime")
        public long createTime;
    }
}
