/*
 * Stand-in for a payment service (not a real one): the app's code names no payment SDK, so the cashier
 * screen hands the order to this class. It never takes money and always answers "unpaid", so the order
 * stays unpaid on the server.
 */
package pay;

public class PayStandIn {

    public interface Callback {
        void onResult(boolean paid, String message);
    }

    public static void pay(String orderId, String price, Callback callback) {
        callback.onResult(false, "支付服务暂不可用，订单未支付");
    }
}
