// Local stand-in for cn.leancloud.chatkit.event.LCIMAddContactEvent of LeanCloud ChatKit (not served).
package cn.leancloud.chatkit.event;

/** Posted on the EventBus when someone asks to add us as a contact. */
public class LCIMAddContactEvent {
    /** Client id (user objectId) of the one who asks. */
    public String userId;

    public LCIMAddContactEvent(String userId) {
        this.userId = userId;
    }
}
