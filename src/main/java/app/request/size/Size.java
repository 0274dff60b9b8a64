/*
 * Immutable width and height pair, whose scale and divide each return a new Size.
 */
package app.request.size;

public class Size {
    public static final Size ZERO = new Size(0, 0);
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public Size scale(float scale) {
        // The cast truncates toward zero: (3, 5) scaled by 0.5 gives (1, 2).
        return new Size((int) (width * scale), (int) (height * scale));
    }

    public Size divide(int divisor) {
        // Uses integer division, so a divisor of 0 throws ArithmeticException.
        return new Size(width / divisor, height / divisor);
    }

    @Override
    public String toString() {
        return "_" + width + "_" + height;
    }
}
