package stubserver.data;

/** An access token DIDI_GetAuthorize gave a user; the other DIDI_* calls carry it. */
public class CarToken {
    public String token;
    public long userId;
}
