// Local stand-in for cn.leancloud.chatkit.event.ContactListUpdateEvent of LeanCloud ChatKit (not served).
package cn.leancloud.chatkit.event;

/** Posted on the EventBus when a contact accepted our request, so the contact list reloads. */
public class ContactListUpdateEvent {
}
