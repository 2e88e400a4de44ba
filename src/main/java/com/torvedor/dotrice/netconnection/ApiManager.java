/*
 * The server's calls. List calls take an offset and a count: ItemListFragment moves its offset by
 * 10 a page.
 */
package com.torvedor.dotrice.netconnection;

import com.torvedor.dotrice.App;
import com.torvedor.dotrice.convert.JsonConvert;
import com.torvedor.dotrice.model.torvedor.Business;
import com.torvedor.dotrice.model.torvedor.CategoryContent;
import com.torvedor.dotrice.model.torvedor.CoinDetailContent;
import com.torvedor.dotrice.model.torvedor.UserContent;
import com.torvedor.dotrice.model.torvedor.UserCreditModel;

/**
 * Each method builds a RequestPrepare and passes it with its callback to HttpRequest.doRequest.
 * Every call therefore returns at once, and the reply comes later through the given JsonConvert.
 */
public class ApiManager {

    /**
     * Every URL below starts with this prefix, and HttpRequest replaces exactly this prefix when
     * the dotrice.server property is set. A URL built any other way would not be redirected.
     */
    public static final String BASE_URL = "http://203.0.113.10:8080";
    /**
     * Built from BASE_URL, so it is redirected along with the API calls.
     */
    public static final String VERSION_URL = BASE_URL + "/api/app/v1/version";

    public static void requestCategory(JsonConvert<CategoryContent> convert) {
        HttpRequest.doRequest(new RequestPrepare(RequestPrepare.Type.GET, BASE_URL + "/api/news/v1/category"), convert);
    }

    /**
     * addParam turns every value into text with String.valueOf. A null categoryId is therefore
     * sent as the text "null", not left out.
     */
    public static void requestNewsAsync(int offset, int count, String categoryId, JsonConvert convert) {
        HttpRequest.doRequest(new RequestPrepare(RequestPrepare.Type.GET, BASE_URL + "/api/news/v1/list")
                .addParam("offset", offset).addParam("count", count).addParam("categoryId", categoryId), convert);
    }

    public static void requestVideoFeedsAsync(int offset, int count, JsonConvert convert) {
        HttpRequest.doRequest(new RequestPrepare(RequestPrepare.Type.GET, BASE_URL + "/api/video/v1/list")
                .addParam("offset", offset).addParam("count", count), convert);
    }

    public static void getUserCoin(JsonConvert<UserCreditModel> convert) {
        // Reads App.userInfo.userId with no check, so the caller must make sure App.isLogin is
        // true first.
        HttpRequest.doRequest(new RequestPrepare(RequestPrepare.Type.GET, BASE_URL + "/api/user/v1/coin")
                .addParam("userId", App.userInfo.userId), convert);
    }

    public static void getCoinDetail(JsonConvert<CoinDetailContent> convert) {
        HttpRequest.doRequest(new RequestPrepare(RequestPrepare.Type.GET, BASE_URL + "/api/user/v1/coin/detail")
                .addParam("userId", App.userInfo.userId), convert);
    }

    /**
     * POST, so userId and business.id travel as form fields, not in the URL.
     */
    public static void addCredit(String userId, Business business, JsonConvert<UserCreditModel> convert) {
        HttpRequest.doRequest(new RequestPrepare(RequestPrepare.Type.POST, BASE_URL + "/api/user/v1/credit")
                .addParam("userId", userId).addParam("businessId", business.id), convert);
    }

    /**
     * Register and new password both send the phone and the encoded password.
     */
    public static void sendAccount(String path, String phone, String encodedPassword, JsonConvert<UserContent> convert) {
        // path is appended to BASE_URL as given, so it must begin with "/". For example,
        // FindPasswordActivity passes "/api/user/v1/password".
        HttpRequest.doRequest(new RequestPrepare(RequestPrepare.Type.POST, BASE_URL + path)
                .addParam("userName", phone).addParam("userPwd", encodedPassword), convert);
    }

    public static void sendFeedback(String content, JsonConvert<UserContent> convert) {
        HttpRequest.doRequest(new RequestPrepare(RequestPrepare.Type.POST, BASE_URL + "/api/user/v1/feedback")
                .addParam("content", content)
                .addParam("userId", App.isLogin ? App.userInfo.userId : ""), convert);
    }
}
