/*
 * Gson-mapped user reply with a status, a message and a nested Result holding the user's id, name,
 * phone, birthday, nickname and gender.
 */
package com.torvedor.dotrice.model.torvedor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserContent {

    @Expose
    @SerializedName("message")
    public String message;

    @Expose
    @SerializedName("result")
    public Result result;

    @Expose
    @SerializedName("status")
    public int status;

    public class Result {
        @Expose
        @SerializedName("userId")
        public String userId;

        @Expose
        @SerializedName("userName")
        public String userName;

        @Expose
        @SerializedName("tel")
        public String tel;

        /**
         * The JSON keys birthday and nickname map to fields spelled birthDay and nickName.
         * Renaming these fields keeps the mapping, but changing the annotation keys breaks it.
         */
        @Expose
        @SerializedName("birthday")
        public String birthDay;

        @Expose
        @SerializedName("nickname")
        public String nickName;

        @Expose
        @SerializedName("gender")
        public String gender;


    }

}
