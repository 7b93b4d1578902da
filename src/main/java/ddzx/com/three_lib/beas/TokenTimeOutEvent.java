package ddzx.com.three_lib.beas;

/**
 * token失效重新登录
 * */
public class TokenTimeOutEvent {
}
