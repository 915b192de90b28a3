package unnamed;

/**
 * Kind of a tile in ImageLayout: the add tile, a picked local file or an uploaded image.
 */
public enum ImageType {
    AddImage, LocalImage, NetImage
}
