/*
 * Lists the three draft actions, each holding a fixed string that getValue returns.
 */
package app.correspondence.draft;

public enum DraftAction {

    SEND("Send"),
    FORWARD("Forward"),
    REPLY("Reply");

    private final String value;

    DraftAction(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
