package stubserver;

import com.talletia.etc.model.mobile.MobileTimeOutException;

import java.lang.reflect.Method;

import stubserver.data.User;

/** One Hessian call as the app made it: the interface method and its arguments. */
public final class HessianCall {

    private final Class<?> api;
    private final Method method;
    private final Object[] args;
    private final String baseUrl;

    HessianCall(Class<?> api, Method method, Object[] args, String baseUrl) {
        this.api = api;
        this.method = method;
        this.args = args == null ? new Object[0] : args;
        this.baseUrl = baseUrl;
    }

    public Class<?> api() {
        return api;
    }

    public String method() {
        return method.getName();
    }

    public int argCount() {
        return args.length;
    }

    public Object arg(int i) {
        return args[i];
    }

    public String str(int i) {
        return args[i] == null ? null : args[i].toString();
    }

    public Long lng(int i) {
        return args[i] == null ? null : ((Number) args[i]).longValue();
    }

    public int num(int i) {
        return ((Number) args[i]).intValue();
    }

    @SuppressWarnings("unchecked")
    public <T> T arg(int i, Class<T> type) {
        return (T) args[i];
    }

    /** The server's own base URL as the app addressed it, e.g. http://127.0.0.1:PORT. */
    public String baseUrl() {
        return baseUrl;
    }

    /**
     * The signed-in user whose session token is argument i (the app passes
     * MyApplication.loginNewResult.getMessage()); an unknown or closed session fails the call with
     * the app's MobileTimeOutException.
     */
    public User user(int tokenArg) {
        User u = Store.get().sessionUser(str(tokenArg));
        if (u == null) {
            throw new MobileTimeOutException("会话已失效，请重新登录");
        }
        return u;
    }
}
