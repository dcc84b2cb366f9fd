// Local stand-in for cn.leancloud.chatkit.message.AddContactMessage of LeanCloud ChatKit (not served).
package cn.leancloud.chatkit.message;

import cn.leancloud.im.v2.AVIMTypedMessage;
import cn.leancloud.im.v2.annotation.AVIMMessageField;
import cn.leancloud.im.v2.annotation.AVIMMessageType;

/** Contact request ("addcontact") or its acceptance ("accept"), sent as a typed IM message. */
@AVIMMessageType(type = AddContactMessage.TYPE)
public class AddContactMessage extends AVIMTypedMessage {
    public static final int TYPE = 1;

    @AVIMMessageField(name = "text")
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
