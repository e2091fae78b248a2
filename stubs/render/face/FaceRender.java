// Stand-in for the face render SDK (unidentified, unpublished): the listeners a host registers with the beauty renderer.
package render.face;

import beauty.render.BeautyRenderer;

public class FaceRender {
    public interface OnTrackStatusListener extends BeautyRenderer.EventListener {
    }

    public interface OnBundleLoadListener extends BeautyRenderer.VersionChecker {
    }
}
