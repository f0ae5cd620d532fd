/*
 * Recipient kinds TO, CC and BCC, each carrying an ARGB colour int returned by getColor.
 */
package correspondence.recipient;

public enum RecipientType {

    TO(0xFF0E8F04), CC(0xFFE78402), BCC(0xFFE61010);
    private final int mColor;

    RecipientType(int color) {
        mColor = color;
    }

    public int getColor() {
        return mColor;
    }
}
