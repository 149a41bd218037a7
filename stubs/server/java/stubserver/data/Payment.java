package stubserver.data;

import java.util.Date;

/** A payment the pay screen started for an order (table payments); the pay stand-ins never complete one. */
public class Payment {
    /** The pay number the app hands to the pay plugin (UnionPay's tn). */
    public String payNo;
    public String orderNum;
    public long userId;
    /** UNIONPAY */
    public String channel;
    public double amount;
    public boolean paid;
    public Date created;
}
