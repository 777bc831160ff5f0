package app.adsize;

/**
 * A width and a height, equal to another with the same two values.
 */
public final class AdDimensions {

    private final int width;
    private final int height;

    public AdDimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AdDimensions)) {
            return false;
        }
        AdDimensions dimensions = (AdDimensions) other;
        return width == dimensions.width && height == dimensions.height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
