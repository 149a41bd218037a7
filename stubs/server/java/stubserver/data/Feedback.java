package stubserver.data;

import java.util.Date;

/** An opinion a user sent from FeedbackActivity, kept as the app sent it. */
public class Feedback {
    public long id;
    public long userId;
    public String userName;
    public String email;
    /** The app's feedback type ("2" from FeedbackActivity). */
    public String type;
    /** The body the app built (version, company, contact details and the text, joined by <br/>). */
    public String content;
    public Date time;
}
