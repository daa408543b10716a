/*
 * Payment keys and codes, reached through the single instance INSTANCE, whose getters return fixed
 * values. Only some constants have getters; the rest are private and reachable only inside this
 * class.
 */
package unnamed;

public final class PayConstants {
    private static final String wxPayName = "wxpay";
    private static final String alipayName = "alipay";

    //支付宝支付
    private static final int alipayType = 2;
    //微信支付
    private static final int wxPayType = 3;
    /**
     * The default is the Alipay code, 2.
     */
    private static final int defaultPayType = PayConstants.alipayType;

    //订单类型 identifier
    private static final String orderTypeKey = "order_type";
    /**
     * Intent extra key that PayViewModel reads for the pay source id; the order type uses
     * orderTypeKey.
     */
    private static final String paySourceIdKey = "pay_source_id";
    private static final String slugKey = "slug";
    private static final String moneyKey = "money";

    private static final String byproKey = "bypro";
    private static final String zyKey = "zy";
    private static final String ksdbKey = "ksdb";
    private static final String byVipKey = "by_vip";

    private static final String ljfKey = "ljf";
    private static final String paySuccessLjfKey = "pay_success_ljf";

    private static final int codeOne = 1;
    private static final int codeOneValue = 1;

    /**
     * The only instance, since the constructor is private.
     */
    public static final PayConstants INSTANCE = new PayConstants();

    private PayConstants() {
    }

    public final String getWxPayName() {
        return wxPayName;
    }

    public final int getAlipayType() {
        return alipayType;
    }

    public final int getWxPayType() {
        return wxPayType;
    }

    public final int getDefaultPayType() {
        return defaultPayType;
    }

    public final String getOrderTypeKey() {
        return orderTypeKey;
    }

    public final String getPaySourceIdKey() {
        return paySourceIdKey;
    }

}
