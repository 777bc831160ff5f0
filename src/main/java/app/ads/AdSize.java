package app.ads;

/**
 * Banner sizes to be used for banner ads.
 */
@Deprecated
public final class AdSize {

    /**
     * Width, height, equality, hash code and text form are all forwarded to this value.
     */
    private final com.google.android.gms.ads.AdSize delegate;

    /**
     * The string argument is never read; only width and height reach the delegate.
     */
    private AdSize(int width, int height, String ignored) {
        this(new com.google.android.gms.ads.AdSize(width, height));
    }

    public AdSize(com.google.android.gms.ads.AdSize adSize) {
        delegate = adSize;
    }

    /** Returns the width for this ad size. */
    public final int getWidth() {
        return delegate.getWidth();
    }

    /** Returns the height for this ad size. */
    public final int getHeight() {
        return delegate.getHeight();
    }

    /**
     * Two AdSizes are equal exactly when their delegates are equal, which keeps this consistent
     * with hashCode below.
     */
    @Override
    public final boolean equals(Object other) {
        if (other instanceof AdSize) {
            AdSize adSize = (AdSize) other;
            return delegate.equals(adSize.delegate);
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public final String toString() {
        return delegate.toString();
    }

    /** Mobile Marketplace Banner, 320x50 */
    public static final AdSize LARGE_BANNER = new AdSize(320, 50, "mb");

    /** Full-size banner, 468x60 */
    public static final AdSize FULL_BANNER = new AdSize(468, 60, "as");

    /** Leaderboard, 728x90 */
    public static final AdSize LEADERBOARD = new AdSize(728, 90, "as");

    /** Medium rectangle, 300x250 */
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250, "as");

    /** Wide skyscraper, 160x600 */
    public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600, "as");

    /** Mobile Marketplace Banner, -1x-2 */
    public static final AdSize BANNER = new AdSize(com.google.android.gms.ads.AdSize.FULL_WIDTH,
            com.google.android.gms.ads.AdSize.AUTO_HEIGHT, "mb");
}
