package unnamed;

/**
 * How a payment that PayManager started ended.
 */
public interface PayCallback {
    void onPaySuccess();

    void onPayError();

    void onAlipayError();

    void onWxError();
}
