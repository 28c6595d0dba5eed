package app.model;

/**
 * Outcome of a service call: a status, a token and a message.
 */
public class ApiResult {
    private int status;
    private String token;
    private String message;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
