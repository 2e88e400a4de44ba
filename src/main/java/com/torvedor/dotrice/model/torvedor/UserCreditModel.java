/*
 * Gson-mapped credit reply with a status, a message and a nested Result that carries the total and
 * current coin counts.
 */
package com.torvedor.dotrice.model.torvedor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserCreditModel {

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("result")
    public Result result;

    @Expose
    @SerializedName("status")
    public int status;

    /**
     * The int fields stay 0 when their keys are absent from the reply.
     */
    public class Result {

        @Expose
        @SerializedName("totalCoin")
        public int totalCoin;

        @Expose
        @SerializedName("currentCoin")
        public int currentCoin;




    }
}
