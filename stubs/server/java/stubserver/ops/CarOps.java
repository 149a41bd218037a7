package stubserver.ops;

import com.talletia.bee2c.rentcar.entity.DidiCarCurrentOrder;

import stubserver.JsonCall;
import stubserver.Registry;
import stubserver.Reply;
import stubserver.Store;
import stubserver.data.CarOrder;
import stubserver.data.User;

/** Ride hailing (the DIDI_* flags of RentParamsUtil). */
public final class CarOps {

    /** DidiConfig's states of an order still under way: waiting for a driver, driver coming or arrived, travelling. */
    private static final int[] ACTIVE = {300, 400, 410, 500};

    private CarOps() {
    }

    public static void register(Registry r) {
        r.json("DIDI_GetCurrentOrder", CarOps::currentOrder);
    }

    /** The main screens ask on start: the user's latest order still under way, else a refusal. */
    static Reply currentOrder(JsonCall call) {
        User u = call.user();
        CarOrder current = null;
        for (CarOrder o : Store.get().table("carOrders", CarOrder.class)) {
            if (o.userId == u.id && active(o.status)) {
                current = o;
            }
        }
        if (current == null) {
            return Reply.refused("没有进行中的订单");
        }
        DidiCarCurrentOrder d = new DidiCarCurrentOrder();
        d.setOrderId(current.orderId);
        d.setType(current.type);
        d.setStatus(String.valueOf(current.status));
        d.setEmployeeName(current.passengerName);
        d.setPhone(current.phone);
        d.setDepartureTime(current.departureTime);
        d.setStartName(current.startName);
        d.setEndName(current.endName);
        return Reply.ok(d);
    }

    private static boolean active(int status) {
        for (int s : ACTIVE) {
            if (s == status) {
                return true;
            }
        }
        return false;
    }
}
