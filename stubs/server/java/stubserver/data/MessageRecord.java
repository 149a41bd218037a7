package stubserver.data;

/**
 * A pushed message as the message records list it (AbstractPubUmengMsg): module Errand, Domair,
 * Train or Domhotel; display type "message" (an approval) or "notice"; status wait, agree or
 * disagree; custom the PushEntity JSON naming the bill or order it opens.
 */
public class MessageRecord {
    public long id;
    public long userId;
    public String title;
    public String content;
    public String module;
    public String displayType;
    public String status;
    public String custom;
    /** yyyy-MM-dd HH:mm:ss */
    public String time;
}
