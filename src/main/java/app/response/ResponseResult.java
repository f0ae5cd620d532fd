package app.response;

/**
 * What the server answered to a check made before an action: data holds the answer and
 * referenceCode the server's reference code (for a forward, 27 and 28 mark duplicate staffs or
 * staff groups).
 */
public class ResponseResult {
    public Object data;
    public int referenceCode;
}
