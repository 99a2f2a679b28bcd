// Stand-in for the WeChat platform module of the social SDK (share and sign-in through the WeChat app).
package lib.social.wechat;

public class WechatPlatform {
}
