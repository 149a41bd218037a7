package stubserver.data;

/** A company's train-ticket sale rules: days sold ahead, service hours (HH:mm) and a no-sale period. */
public class TrainSaleTime {
    public long companyId;
    public Integer aheadSellDay;
    public String serviceStart;
    public String serviceEnd;
    public String bookTip;
    public String refundOrChangeTip;
    /** yyyy-MM-dd HH:mm:ss, both or neither. */
    public String notSellStart;
    public String notSellEnd;
    public String notSellTip;
}
