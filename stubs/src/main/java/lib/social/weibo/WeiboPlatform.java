// Stand-in for the Weibo platform module of the social SDK (share and sign-in through the Weibo app).
package lib.social.weibo;

public class WeiboPlatform {
}
