// Stand-in for the album picker's image-engine config (EasyPhotos' GlideEngine singleton under the name ImageUtils uses).
package unnamed;

public class PictureConfig {
    private static final PictureConfig INSTANCE = new PictureConfig();

    public static PictureConfig getInstance() {
        return INSTANCE;
    }
}
