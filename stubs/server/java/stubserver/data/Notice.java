package stubserver.data;

/** A message pushed to a user (noticeType UPUSH), read or not. */
public class Notice {
    public long id;
    public long userId;
    public String type;
    public String title;
    public String content;
    /** yyyy-MM-dd HH:mm:ss */
    public String time;
    public boolean read;
}
