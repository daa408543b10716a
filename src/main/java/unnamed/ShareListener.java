package unnamed;

/**
 * How a share of ShareHelper ended; type is the platform (2 for Weibo).
 */
public interface ShareListener {
    void onSuccess(int type);

    void onFail(int type);

    void onCancel(int type);
}
