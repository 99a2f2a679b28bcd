// Stand-in for the QQ platform module of the social SDK (share and sign-in through the QQ app).
package lib.social.qq;

public class QqPlatform {
}
