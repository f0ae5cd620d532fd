/*
 * Holds a label and an enabled flag tagged with an integer kind. The two-argument constructor sets
 * kind 1, and only kind 2 gets a custom text form.
 */
package app.network;

public final class LabelState {
    public final String label;
    public final boolean enabled;
    public final int kind;

    public LabelState(String label, boolean enabled) {
        super();
        this.kind = 1;
        this.enabled = enabled;
        this.label = label;
    }

    public LabelState(String label, int kind, boolean enabled) {
        super();
        this.kind = kind;
        this.label = label;
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 2: {
                String label = this.label;
                // The capacity covers the label plus 7 characters: two braces and up to five for
                // "false". Label "ab" with enabled true gives {ab}true.
                StringBuilder builder = new StringBuilder(String.valueOf(label).length() + 7);
                builder.append("{");
                builder.append(label);
                builder.append("}");
                builder.append(this.enabled);
                return builder.toString();
            }
            default:
                return super.toString();
        }
    }
}
