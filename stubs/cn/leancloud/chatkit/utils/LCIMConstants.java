// Local stand-in for cn.leancloud.chatkit.utils.LCIMConstants of LeanCloud ChatKit (not served).
package cn.leancloud.chatkit.utils;

public final class LCIMConstants {
    /** Intent extra: the client id (user objectId) of the chat peer. */
    public static final String PEER_ID = "peer_id";

    private LCIMConstants() {
    }
}
