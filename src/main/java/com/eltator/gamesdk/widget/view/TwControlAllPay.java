/*
 * Fetches order data for several payment channels from the game server and builds the Alipay order
 * string. Each of the four server-facing methods creates a PayService and sends the global app id
 * and key, the agent, corps and site ids looked up through the stored context, and its own
 * arguments. Each returns the server's result, or null if the call throws. The alipayId field is
 * shared state: only setAlipayId writes it, while getAlipayOrderInfo and upmpPay read it, so it
 * must be set before either is called.
 */
package com.eltator.gamesdk.widget.view;

import android.app.Activity;
import android.content.Context;

import com.eltator.game.sdk.connect.TwConnectSDK;
import com.eltator.gamesdk.base.CommonFunctionUtils;
import com.eltator.gamesdk.log.Log;
import com.eltator.gamesdk.net.model.AlipayOrderResult;
import com.eltator.gamesdk.net.model.HeepayInfo;
import com.eltator.gamesdk.net.service.PayService;
import com.eltator.gamesdk.net.status.TwBaseInfo;
import com.eltator.gamesdk.utils.UnionpayUtils;
import com.eltator.gamesdk.widget.TwTransferInfo;

public class TwControlAllPay {

    /**
     * Static, so upmpPay calls on different instances still run one at a time.
     */
    private static final Object object = new Object();
    /**
     * Read by getAlipayOrderInfo and upmpPay. The four-argument getAlipayId returns its id without
     * storing it here.
     */
    private String alipayId = null;

    private static final String TAG = "TwControlAllPay";

    /**
     * Source for the agent, corps and site id lookups sent with every order request.
     */
    private Context mContext;

    public TwControlAllPay(Context context) {
        super();
        mContext = context;
    }

    public void alipay(String content) {
       
    }

    public String getAlipayId() {
        return alipayId;
    }

    // 获取支付宝订单号
    public String getAlipayId(String serverid, String roid,
                              String productId, String productcount) {
        // This local hides the field, so the fetched id reaches the field only if the caller
        // passes it to setAlipayId.
        String alipayId = null;
        String appid = TwBaseInfo.gAppId;
        String appKey = TwBaseInfo.gAppKey;
        PayService service = new PayService();
        try {
            alipayId = service.alipayUpload(appid, appKey, serverid, roid,
                    productId, CommonFunctionUtils.getAgentId(mContext),
                    CommonFunctionUtils.getCorpsId(mContext), productcount, CommonFunctionUtils.getSiteId(mContext));
        } catch (Exception e) {
            // The exception is swallowed and null is returned, so callers must check for null.
            Log.e(TAG, "getAlipayId exc:" + e.toString());
            e.printStackTrace();
        }
        return alipayId;
    }

    /**
     * create the order info. 创建订单信息
     */
    public String getAlipayOrderInfo(Context mContext, TwTransferInfo info, AlipayOrderResult orderResult) {

        // Each pair is appended as key="value", joined by &. Both partner and seller_id use
        // orderResult.getPartnerid(). out_trade_no is TwBaseInfo.gAppId, an underscore and the
        // alipayId field, so app id 10 and id A1 give "10_A1". An unset field is written as the
        // text null. total_fee comes from the TwConnectSDK pay params rather than from info, and
        // body is payDescription:productCount taken from info.
        String orderInfo = "";

        // 合作者身份ID
        orderInfo += "partner=" + "\"" + orderResult.getPartnerid()
                + "\"";

        // 卖家支付宝账号
        orderInfo += "&seller_id=" + "\""
                + orderResult.getPartnerid() + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + TwBaseInfo.gAppId + "_"
                + alipayId + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"虚拟币购买\"";

        // 商品详情
        orderInfo += "&body=" + "\""
                + info.getValueByKey("payDescription") + ":"
                + info.getValueByKey("productCount")
                + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\""
                + TwConnectSDK.getInstance().getPayParams().getPrice()
                + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + orderResult.getNotify_url()
                + "\"";

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";


        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";

        // 设置未付款交易的超时时间：30分钟
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
        orderInfo += "&return_url=\"m.alipay.com\"";

        Log.i(TAG, "alipay getOrderInfo:" + orderInfo);
        return orderInfo;
    }

    // 获取签名类型
    public String getSignType() {
        // Uses the same key="value" form as the pairs built by getAlipayOrderInfo.
        return "sign_type=\"RSA\"";
    }

    // 获取银联订单信息
    public AlipayOrderResult getUpmpOrderInfo(String serverid, String roid,
                                                 String productId, String productcount) {
        AlipayOrderResult upmpOrderResult = null;
        String appid = TwBaseInfo.gAppId;
        String appKey = TwBaseInfo.gAppKey;
        PayService service = new PayService();
        try {
            // The UnionPay reply comes back in the same AlipayOrderResult model the Alipay and
            // WeChat paths use.
            upmpOrderResult = service.UpmpUpload(appid, appKey, serverid, roid, productId
                    , CommonFunctionUtils.getAgentId(mContext)
                    ,  CommonFunctionUtils.getCorpsId(mContext)
                    , productcount, CommonFunctionUtils.getSiteId(mContext));
        } catch (Exception e) {
            Log.e(TAG, "getUpmpOrderInfo exc:" + e.toString());
            e.printStackTrace();
        }
        return upmpOrderResult;
    }

    // 获取微信订单号
    public AlipayOrderResult getWechatId(String serverid, String roid, String productId, String productcount) {
        AlipayOrderResult result = null;
        String appid = TwBaseInfo.gAppId;
        String appKey = TwBaseInfo.gAppKey;
        PayService service = new PayService();
        try {
            result = service.wechatUpload(appid, appKey, serverid, roid, productId,
                    CommonFunctionUtils.getAgentId(mContext),
                    CommonFunctionUtils.getCorpsId(mContext), productcount, CommonFunctionUtils.getSiteId(mContext));
        } catch (Exception e) {
            Log.e(TAG, "getAlipayId exc:" + e.toString());
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 汇付宝_微信获取订单号
     */
    public HeepayInfo heepayWechatUpload(String svrId, String souxiangId , String orderPrice, String buyer) {
        HeepayInfo heepayInfo = null;
        String appId = TwBaseInfo.gAppId;
        String appKey = TwBaseInfo.gAppKey;
        PayService service = new PayService();
        try {
            // Here buyer takes the slot between corps id and site id that the other uploads fill
            // with productcount.
            heepayInfo = service.heepayWechatUpload(appId, appKey, svrId , souxiangId,  orderPrice, CommonFunctionUtils.getAgentId(mContext),
                    CommonFunctionUtils.getCorpsId(mContext), buyer, CommonFunctionUtils.getSiteId(mContext));
        } catch (Exception e) {
            Log.e(TAG, "getAlipayId exc:" + e.toString());
            e.printStackTrace();
        }
        return heepayInfo;
    }

    public void setAlipayId(String alipayId) {
        this.alipayId = alipayId;
    }

    /**
     * The context must be an Activity. A failed cast is a ClassCastException, which the catch
     * block prints, so nothing is paid.
     */
    public void upmpPay(Context mContent) {
        synchronized (object) {
            try {
                // Sends the stored alipayId field, not an id fetched by getUpmpOrderInfo.
                UnionpayUtils
                        .pay((Activity) mContent, alipayId, "00");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
