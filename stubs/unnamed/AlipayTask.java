// Stand-in for the Alipay SDK's payment task, which no registry serves (the app names it
// unnamed.AlipayTask). Payment services are not rebuilt: every payment is answered as the SDK
// answers one the user cancelled (resultStatus 6001), so an order stays unpaid.
package unnamed;

import android.app.Activity;

public class AlipayTask {
    public AlipayTask(Activity activity) {
    }

    /** Blocks as the SDK does, and returns the SDK's result string. */
    public String pay(String orderInfo) {
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
