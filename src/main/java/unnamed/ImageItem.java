package unnamed;

import java.io.Serializable;

/**
 * One tile of ImageLayout: a URL (or local path, or resource URI for the add tile) and its kind.
 */
public class ImageItem implements Serializable {

    private String url;
    private ImageType type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ImageType getType() {
        return type;
    }

    public void setType(ImageType type) {
        this.type = type;
    }
}
