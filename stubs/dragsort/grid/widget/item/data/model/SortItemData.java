// Stand-in for the drag-sort grid's item model (unpublished): an image url that can be replaced.
package dragsort.grid.widget.item.data.model;

import media.sort.layout.data.model.item.SortData;

public class SortItemData implements SortData {
    private String url;

    public SortItemData(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
