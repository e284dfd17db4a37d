package unnamed;

/**
 * A legend entry of the learning report: its colour and text.
 */
public class ColorInfo {
    private final int color;
    private final String text;

    public ColorInfo(int color, String text) {
        this.color = color;
        this.text = text;
    }

    public int getColor() {
        return color;
    }

    public String getText() {
        return text;
    }
}
