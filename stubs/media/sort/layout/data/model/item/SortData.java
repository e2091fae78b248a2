// Stand-in for the media sort layout's item model (unpublished): an item shows the image at its url.
package media.sort.layout.data.model.item;

public interface SortData {
    String getUrl();
}
