/*
 * Names the four message operations: create, reply, reply to all and forward.
 */
package app.correspondence.message;

public enum MessageOperationType {
    TYPE_CREATE,
    TYPE_REPLY,
    TYPE_REPLY_TO_ALL,
    TYPE_FORWARD
}
