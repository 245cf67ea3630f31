package unnamed;

/**
 * Something shown with a caption, an optional one-line description and an icon path.
 */
public abstract class CaptionedItem {
    private String caption;
    private String description;
    private String iconUrl;

    /**
     * Caption, description and icon path all stay null.
     */
    public CaptionedItem() {
    }

    public CaptionedItem(String caption, String iconUrl) {
        // Built without a description; getDescription then returns null.
        this(caption, null, iconUrl);
    }

    public CaptionedItem(String caption, String description, String iconUrl) {
        this.caption = caption;
        this.description = description;
        this.iconUrl = iconUrl;
    }

    public String getCaption() {
        return caption;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
