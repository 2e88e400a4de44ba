/*
 * Asks the server to credit the logged-in user with a business item's coins.
 */
package com.torvedor.dotrice.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.torvedor.dotrice.App;
import com.torvedor.dotrice.convert.ConvertCallback;
import com.torvedor.dotrice.convert.JsonConvert;
import com.torvedor.dotrice.model.torvedor.Business;
import com.torvedor.dotrice.model.torvedor.UserCreditModel;
import com.torvedor.dotrice.netconnection.ApiManager;
import com.torvedor.dotrice.utils.UnitUtils;

/**
 * IntentService runs onHandleIntent on its own worker thread, one intent after another.
 */
public class AddCreditService extends IntentService {

    private static final String EXTRA_BUSINESS = "business";

    public AddCreditService() {
        super("AddCreditService");
    }

    /**
     * The Business is carried as a Serializable extra and read back with getSerializableExtra.
     */
    public static void invoke(Context context, Business business) {
        Intent intent = new Intent(context, AddCreditService.class);
        intent.putExtra(EXTRA_BUSINESS, business);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final Business business = (Business) intent.getSerializableExtra(EXTRA_BUSINESS);
        // A guest, or an intent without the extra, ends here quietly: nothing is credited and no
        // toast is shown.
        if (!App.isLogin || business == null) {
            return;
        }
        // addCredit only queues the request, so onHandleIntent returns at once and the reply
        // arrives later through the ConvertCallback.
        ApiManager.addCredit(App.userInfo.userId, business, new JsonConvert<UserCreditModel>(
                new ConvertCallback<UserCreditModel>() {
                    @Override
                    public void onSuccessInMainThread(UserCreditModel response) {
                        // Status 200 means the coins were credited. For example, business.coin 5
                        // gives the toast "恭喜您获得5金币".
                        if (response.status == 200) {
                            UnitUtils.showShotBottomToast(String.format("恭喜您获得%d金币", business.coin));
                        } else {
                            // Any other status shows the server's own message.
                            UnitUtils.showShotBottomToast(response.message);
                        }
                    }

                    @Override
                    public void onErrorInMainThread(int code, String msg) {
                        // Every transport or conversion error shows the same fixed toast; code and
                        // msg are not used.
                        UnitUtils.showShotBottomToast("金币领取失败");
                    }

                    @Override
                    public void onProgressInMainThread(int progress, long currentAllRead, long contentLength) {
                    }
                }) {
        });
    }
}
