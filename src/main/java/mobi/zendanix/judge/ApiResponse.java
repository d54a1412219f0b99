/*
 * A plain holder for the judge's decoded answer; PayVerifier parses getData only when getCode is
 * 0, and otherwise falls back to channel pay.
 */
package mobi.zendanix.judge;

/**
 * 接口返回结构 {"code":0,"message":"","data":""}; data is the JSON text of the result.
 */
public class ApiResponse {
    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
