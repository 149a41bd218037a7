package stubserver.data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A train order: one train, one seat type, its passengers' tickets. status is the tenant order
 * status as BillUtil.getTrainTicketSearchFilters codes it (1003 booked, 1005 waiting for payment,
 * 2003 cancelled, 3003 issued...); once issued each ticket carries its own status (5001 change
 * asked, 6001 refund asked...).
 */
public class TrainOrder {
    public long id;
    public String orderNum;
    public long userId;
    public String errandType;
    public String status;
    public String trainCode;
    /** Station codes where the passengers get on and off. */
    public String fromStation;
    public String toStation;
    /** yyyy-MM-dd the train leaves fromStation, or, in the seed, daysAhead from today. */
    public String date;
    public Integer daysAhead;
    public String seatType;
    public double price;
    public String contactName;
    public String contactPhone;
    public Long billId;
    public String acceptWz;
    /** yyyy-MM-dd HH:mm:ss */
    public String bookedTime;
    public Map<String, String> extInfo = new LinkedHashMap<String, String>();
    public List<Ticket> tickets = new ArrayList<Ticket>();

    public static class Ticket {
        public long id;
        public Long passengerId;
        public String passengerType;
        public String passengerName;
        public String cardType;
        public String cardNum;
        public String mobile;
        /** Null until the order is issued: the order's status stands for it. */
        public String status;
        public String carriage;
        public String seat;
        /** The train a change asks for (code, stations, yyyy-MM-dd, seat type and price) and why. */
        public String changeTrain;
        public String changeFrom;
        public String changeTo;
        public String changeDate;
        public String changeSeatType;
        public Double changePrice;
        public String changeReason;
        public String refundReason;
    }
}
